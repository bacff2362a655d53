/*
 * Exchange rate calculation methods; getValue gives Rate, the value the tests store in
 * exratecalmtd.
 */
package kd.tmc.tm.common.enums;

/**
 * 汇率计算方式
 */
public enum ExRateCalMethodEnum {
	Rate;

	public String getValue() {
		return name();
	}
}
