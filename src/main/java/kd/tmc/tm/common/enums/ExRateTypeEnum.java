/*
 * Quotation types with code 0 for direct and 1 for indirect, as the exchange bills carry them.
 */
package kd.tmc.tm.common.enums;

/**
 * 报价方式：直接标价、间接标价
 */
public enum ExRateTypeEnum {
	direct("0"), indirect("1");

	private final String value;

	ExRateTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
