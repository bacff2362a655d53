/*
 * Links each request note entry to the trade bill entity that it leads to, and to the field on the
 * entry row that holds that bill's id. The entry names match those in ReqNoteEnum.
 */
package kd.tmc.tm.common.enums;

/**
 * 申请单分录与关联交易单：分录、交易单据、分录行上的交易单id字段
 */
public enum CombReqNoteEnum {
	SPOT("spotinfo", "tm_forex", "spotbillid"),
	FORWARD("forwardinfo", "tm_forex_forward", "forwardbillid"),
	SWAPS("swapsinfo", "tm_forex_swaps", "swapsbillid"),
	OPTIONS("optionsinfo", "tm_forex_options", "optionsbillid");

	private final String entryName;
	private final String billType;
	private final String billIdName;

	CombReqNoteEnum(String entryName, String billType, String billIdName) {
		this.entryName = entryName;
		this.billType = billType;
		this.billIdName = billIdName;
	}

	public String getBillType() {
		return billType;
	}

	public String getBillIdName() {
		return billIdName;
	}

	/**
	 * Returns null for an unknown entry name. A null argument also returns null, because equals
	 * runs on the constant's name.
	 */
	public static CombReqNoteEnum getByEntryName(String entryName) {
		for (CombReqNoteEnum value : values()) {
			if (value.entryName.equals(entryName)) {
				return value;
			}
		}
		return null;
	}
}
