// Stand-in of the host bill platform: an org's accounting info, from the stored bos_org row.
package kd.bos.servicehelper.basedata;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class BaseDataServiceHelper {
	public static Map<String, Long> getBaseAccountingInfo(Long orgId) {
		DynamicObject org = BusinessDataServiceHelper.loadSingleFromCache(orgId, "bos_org");
		DynamicObject currency = org == null ? null : org.getDynamicObject("basecurrency");
		Map<String, Long> info = new HashMap<>();
		info.put("baseCurrencyID", currency == null ? null : currency.getLong("id"));
		return info;
	}
}
