// Stand-in of the host bill platform: a bill or base-data row, its values kept by field name.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject {
	private final DynamicObjectType type;
	private final Map<String, Object> values = new HashMap<>();

	public DynamicObject(String entityName) {
		this.type = new DynamicObjectType(entityName);
	}

	public DynamicObjectType getDataEntityType() {
		return type;
	}

	public Object get(String key) {
		return values.get(key);
	}

	/** A plain list of rows is kept as an entry collection. */
	public void set(String key, Object value) {
		if (value instanceof List && !(value instanceof DynamicObjectCollection)) {
			DynamicObjectCollection rows = getDynamicObjectCollection(key);
			rows.clear();
			rows.addAll((List<DynamicObject>) value);
			return;
		}
		values.put(key, value);
	}

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : String.valueOf(value);
	}

	public int getInt(String key) {
		Object value = get(key);
		return value == null ? 0 : ((Number) value).intValue();
	}

	public long getLong(String key) {
		Object value = get(key);
		return value == null ? 0L : ((Number) value).longValue();
	}

	public BigDecimal getBigDecimal(String key) {
		Object value = get(key);
		return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(get(key));
	}

	public DynamicObject getDynamicObject(String key) {
		return (DynamicObject) get(key);
	}

	public DynamicObjectCollection getDynamicObjectCollection(String key) {
		return (DynamicObjectCollection) values.computeIfAbsent(key, DynamicObjectCollection::new);
	}

	public Object getPkValue() {
		return get("id");
	}
}
