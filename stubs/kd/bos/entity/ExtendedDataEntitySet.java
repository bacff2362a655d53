// Stand-in of the host bill platform: the target bills of a conversion.
package kd.bos.entity;

import java.util.List;

public class ExtendedDataEntitySet {
	private final List<ExtendedDataEntity> entities;

	public ExtendedDataEntitySet(List<ExtendedDataEntity> entities) {
		this.entities = entities;
	}

	public ExtendedDataEntity[] FindByEntityKey(String entityKey) {
		return entities.stream().filter(e -> e.getDataEntity().getDataEntityType().getName().equals(entityKey))
				.toArray(ExtendedDataEntity[]::new);
	}
}
