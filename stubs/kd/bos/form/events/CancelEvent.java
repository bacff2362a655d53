// Stand-in of the host bill platform: an event that a plug-in may cancel.
package kd.bos.form.events;

import java.util.EventObject;

public class CancelEvent extends EventObject {
	private boolean cancel;

	public CancelEvent(Object source) {
		super(source);
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
}
