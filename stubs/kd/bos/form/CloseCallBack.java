// Stand-in of the host bill platform: the plug-in to tell, and the action id, when a shown form closes.
package kd.bos.form;

import kd.bos.bill.AbstractBillPlugIn;

public class CloseCallBack {
	private final AbstractBillPlugIn plugin;
	private final String actionId;

	public CloseCallBack(AbstractBillPlugIn plugin, String actionId) {
		this.plugin = plugin;
		this.actionId = actionId;
	}

	public AbstractBillPlugIn getPlugin() {
		return plugin;
	}

	public String getActionId() {
		return actionId;
	}
}
