// Stand-in of the host bill platform: queries on the stored bills.
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
	public static boolean exists(String entityName, QFilter[] filters) {
		return !BusinessDataServiceHelper.query(entityName, filters).isEmpty();
	}

	/**
	 * The selectFields argument is ignored here, and the whole stored row comes back, unlike the
	 * platform, which returns only the selected fields.
	 */
	public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
		List<DynamicObject> rows = BusinessDataServiceHelper.query(entityName, filters);
		return rows.isEmpty() ? null : rows.get(0);
	}
}
