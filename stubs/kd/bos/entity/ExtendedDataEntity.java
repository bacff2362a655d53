// Stand-in of the host bill platform: a target bill of a conversion with the source rows it came from.
package kd.bos.entity;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class ExtendedDataEntity {
	private final DynamicObject dataEntity;
	private final List<DynamicObject> convertSource;

	public ExtendedDataEntity(DynamicObject dataEntity, List<DynamicObject> convertSource) {
		this.dataEntity = dataEntity;
		this.convertSource = convertSource;
	}

	public DynamicObject getDataEntity() {
		return dataEntity;
	}

	public Object getValue(String key) {
		return "ConvertSource".equals(key) ? convertSource : null;
	}
}
