// Stand-in of the host bill platform: a value the user posts to a field, before the model takes it.
package kd.bos.form.events;

import kd.bos.form.control.Control;

public class BeforeFieldPostBackEvent extends CancelEvent {
	private final Object value;

	public BeforeFieldPostBackEvent(Control source, Object value) {
		super(source);
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
