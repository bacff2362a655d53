/*
 * Pairs each status with a one-letter code, B or C, which getValue returns.
 */
package kd.tmc.fbp.common.enums;

/**
 * 单据状态：已提交、已审核
 */
public enum BillStatusEnum {
	SUBMIT("B"), AUDIT("C");

	private final String value;

	BillStatusEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
