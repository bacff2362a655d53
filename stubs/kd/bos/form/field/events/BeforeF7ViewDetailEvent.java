// Stand-in of the host bill platform: a base-data field's detail view about to open.
package kd.bos.form.field.events;

import kd.bos.form.events.CancelEvent;

public class BeforeF7ViewDetailEvent extends CancelEvent {
	private final Object pkId;

	public BeforeF7ViewDetailEvent(Object source, Object pkId) {
		super(source);
		this.pkId = pkId;
	}

	public Object getPkId() {
		return pkId;
	}
}
