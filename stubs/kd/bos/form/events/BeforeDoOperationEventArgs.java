// Stand-in of the host bill platform: an operation about to run; its source is the operation.
package kd.bos.form.events;

import kd.bos.form.operate.FormOperate;

public class BeforeDoOperationEventArgs extends CancelEvent {
	public BeforeDoOperationEventArgs(FormOperate operate) {
		super(operate);
	}
}
