/*
 * Trade directions whose getValue is the constant name, buy or sell.
 */
package kd.tmc.fbp.common.enums;

/**
 * 交易方向：买入、卖出
 */
public enum TradeDirectionEnum {
	buy, sell;

	public String getValue() {
		return name();
	}
}
