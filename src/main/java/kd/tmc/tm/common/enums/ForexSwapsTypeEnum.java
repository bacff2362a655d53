/*
 * Forex swap types; getValue returns the lower-case code, such as spottofwd.
 */
package kd.tmc.tm.common.enums;

/**
 * 外汇掉期类型：即期对即期、即期对远期
 */
public enum ForexSwapsTypeEnum {
	SPOTTOSPOT("spottospot"), SPOTTOFWD("spottofwd");

	private final String value;

	ForexSwapsTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
