// Stand-in of the host bill platform: the plug-in to tell, and the callback id, when a confirmation is answered.
package kd.bos.form;

import kd.bos.bill.AbstractBillPlugIn;

public class ConfirmCallBackListener {
	private final String callBackId;
	private final AbstractBillPlugIn plugin;

	public ConfirmCallBackListener(String callBackId, AbstractBillPlugIn plugin) {
		this.callBackId = callBackId;
		this.plugin = plugin;
	}

	public String getCallBackId() {
		return callBackId;
	}

	public AbstractBillPlugIn getPlugin() {
		return plugin;
	}
}
