/*
 * Bill states with their codes A, B and C. RequestNoteEdit compares AUDIT's code C against
 * billstatus.
 */
package kd.tmc.fbp.common.enums;

/**
 * 单据状态：暂存、已提交、已审核
 */
public enum TcBillStatusEnum {
	SAVE("A"), SUBMIT("B"), AUDIT("C");

	private final String value;

	TcBillStatusEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
