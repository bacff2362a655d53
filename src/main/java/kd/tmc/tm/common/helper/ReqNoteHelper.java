/*
 * Finds a request note entry by scanning ReqNoteEnum for the product type id. Ids 1001 to 1004
 * match an entry, so a rate swap, 1005, gives null.
 */
package kd.tmc.tm.common.helper;

import kd.tmc.tm.common.enums.ReqNoteEnum;

public class ReqNoteHelper {

	/**
	 * 产品类型id对应的申请单分录，无对应时返回null
	 */
	public static String entryEntityProp(String productTypeId) {
		for (ReqNoteEnum value : ReqNoteEnum.values()) {
			if (value.getProductType().getId().equals(productTypeId)) {
				return value.getEntry();
			}
		}
		return null;
	}
}
