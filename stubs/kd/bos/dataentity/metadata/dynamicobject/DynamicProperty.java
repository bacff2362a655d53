// Stand-in of the host bill platform: a field of an entity, read from a row by its name.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.DynamicObject;

public class DynamicProperty {
	private final String name;

	public DynamicProperty(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Object getValue(Object row) {
		return ((DynamicObject) row).get(name);
	}
}
