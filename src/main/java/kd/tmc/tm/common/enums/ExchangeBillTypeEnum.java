/*
 * Exchange bill business types with their codes. The tests expect purchase, settlement or exchange
 * in biztype, depending on which side is in the base currency.
 */
package kd.tmc.tm.common.enums;

/**
 * 外汇兑换单业务类型：兑换、结汇、购汇
 */
public enum ExchangeBillTypeEnum {
	EXCHANGEBILL("exchange"), EXCHANGESETTLEMENTBILL("settlement"), EXCHANGPAYEBILL("purchase");

	private final String value;

	ExchangeBillTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
