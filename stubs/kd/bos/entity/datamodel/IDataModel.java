// Stand-in of the host bill platform: the data of an open form: its bill, loaded base data, entries, the
// data-changed flag, and propertyChanged fired to the plug-ins when a value changes.
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class IDataModel {
	private final String entityName;
	private final Map<String, Object> fieldDefaults;
	private final Map<String, String> basedataEntities;
	private final Map<String, List<String>> entries;
	private final List<AbstractBillPlugIn> plugins;
	private DynamicObject dataEntity;
	private boolean dataChanged;

	public IDataModel(String entityName, Map<String, Object> fieldDefaults, Map<String, String> basedataEntities,
			Map<String, List<String>> entries, List<AbstractBillPlugIn> plugins) {
		this.entityName = entityName;
		this.fieldDefaults = fieldDefaults;
		this.basedataEntities = basedataEntities;
		this.entries = entries;
		this.plugins = plugins;
	}

	/** Host side: a stored bill, or a new one without pk; fields it lacks take their defaults. */
	public void load(Object pkId) {
		dataEntity = pkId == null ? new DynamicObject(entityName) : BusinessDataServiceHelper.loadSingle(pkId, entityName, null);
		fieldDefaults.forEach((key, value) -> {
			if (dataEntity.get(key) == null) {
				dataEntity.set(key, value);
			}
		});
	}

	/** Host side: a new bill holding the fields and entry rows of this one, without its id. */
	public void copy() {
		DynamicObject copy = new DynamicObject(entityName);
		fieldDefaults.keySet().forEach(key -> copy.set(key, dataEntity.get(key)));
		entries.keySet().forEach(key -> copy.set(key, new ArrayList<>(dataEntity.getDynamicObjectCollection(key))));
		copy.set("id", null);
		dataEntity = copy;
	}

	public String getBasedataEntity(String key) {
		return basedataEntities.get(key);
	}

	public Object getValue(String key) {
		return dataEntity.get(key);
	}

	public Object getValue(String key, int row) {
		String entry = entries.entrySet().stream().filter(e -> e.getValue().contains(key)).findFirst().get().getKey();
		return getEntryEntity(entry).get(row).get(key);
	}

	/** A base-data field set by id loads that row; a changed value fires propertyChanged. */
	public void setValue(String key, Object value) {
		String basedataEntity = basedataEntities.get(key);
		if (basedataEntity != null && value != null && !(value instanceof DynamicObject)) {
			value = BusinessDataServiceHelper.loadSingleFromCache(value, basedataEntity);
		}
		if (Objects.equals(dataEntity.get(key), value)) {
			return;
		}
		dataEntity.set(key, value);
		dataChanged = true;
		PropertyChangedArgs args = new PropertyChangedArgs(new DynamicProperty(key));
		plugins.forEach(p -> p.propertyChanged(args));
	}

	public DynamicObject getDataEntity() {
		return dataEntity;
	}

	public DynamicObjectType getDataEntityType() {
		return dataEntity.getDataEntityType();
	}

	public DynamicObjectCollection getEntryEntity(String key) {
		return dataEntity.getDynamicObjectCollection(key);
	}

	public boolean getDataChanged() {
		return dataChanged;
	}

	public void setDataChanged(boolean dataChanged) {
		this.dataChanged = dataChanged;
	}
}
