// Stand-in of the host bill platform: the field whose value changed.
package kd.bos.entity.datamodel.events;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class PropertyChangedArgs {
	private final DynamicProperty property;

	public PropertyChangedArgs(DynamicProperty property) {
		this.property = property;
	}

	public DynamicProperty getProperty() {
		return property;
	}
}
