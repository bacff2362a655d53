/*
 * Gives thin entry points over the platform's data services. The two loaders pass their arguments
 * unchanged to BusinessDataServiceHelper. exists asks QueryServiceHelper whether any row of the
 * named entity matches a single id equality filter built from the given pk.
 */
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class TmcDataServiceHelper {

	public static DynamicObject loadSingle(Object pk, String entityName, String selectProperties) {
		return BusinessDataServiceHelper.loadSingle(pk, entityName, selectProperties);
	}

	public static DynamicObject loadSingleFromCache(Object pk, String entityName) {
		return BusinessDataServiceHelper.loadSingleFromCache(pk, entityName);
	}

	public static boolean exists(Object pk, String entityName) {
		return QueryServiceHelper.exists(entityName, new QFilter("id", "=", pk).toArray());
	}
}
