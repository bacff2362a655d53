/*
 * Swap types; getValue gives currency, the rateswaptype value that the tests store.
 */
package kd.tmc.tm.common.enums;

/**
 * 互换类型：货币互换
 */
public enum SwapTypeEnum {
	currency;

	public String getValue() {
		return name();
	}
}
