// Stand-in of the host bill platform: bills and base data kept in memory by entity name and id.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
	private static final Map<String, Map<String, DynamicObject>> STORE = new HashMap<>();

	/** Saves a row of the entity built from field names and values; a list value is an entry. */
	public static DynamicObject save(String entityName, Object... fieldValues) {
		DynamicObject row = new DynamicObject(entityName);
		for (int i = 0; i < fieldValues.length; i += 2) {
			row.set((String) fieldValues[i], fieldValues[i + 1]);
		}
		STORE.computeIfAbsent(entityName, k -> new LinkedHashMap<>()).put(String.valueOf(row.getPkValue()), row);
		return row;
	}

	public static void clear() {
		STORE.clear();
	}

	public static DynamicObject loadSingle(Object pk, String entityName, String selectProperties) {
		return loadSingleFromCache(pk, entityName);
	}

	public static DynamicObject loadSingleFromCache(Object pk, String entityName) {
		return STORE.getOrDefault(entityName, new HashMap<>()).get(String.valueOf(pk));
	}

	public static List<DynamicObject> query(String entityName, QFilter... filters) {
		List<DynamicObject> rows = new ArrayList<>();
		for (DynamicObject row : STORE.getOrDefault(entityName, new HashMap<>()).values()) {
			if (Arrays.stream(filters).allMatch(f -> f.test(row))) {
				rows.add(row);
			}
		}
		return rows;
	}
}
