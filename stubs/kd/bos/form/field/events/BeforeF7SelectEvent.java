// Stand-in of the host bill platform: a base-data field's F7 lookup about to open its list.
package kd.bos.form.field.events;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.form.FormShowParameter;
import kd.bos.form.events.CancelEvent;

public class BeforeF7SelectEvent extends CancelEvent {
	private final DynamicProperty property;
	private final String sourceMethod;
	private final FormShowParameter formShowParameter;

	public BeforeF7SelectEvent(Object source, DynamicProperty property, String sourceMethod, FormShowParameter formShowParameter) {
		super(source);
		this.property = property;
		this.sourceMethod = sourceMethod;
		this.formShowParameter = formShowParameter;
	}

	public DynamicProperty getProperty() {
		return property;
	}

	public String getSourceMethod() {
		return sourceMethod;
	}

	public FormShowParameter getFormShowParameter() {
		return formShowParameter;
	}
}
