/*
 * Names the option trade types, and getValue returns the constant's own name.
 */
package kd.tmc.fbp.common.enums;

/**
 * 期权交易类型：看涨、看跌
 */
public enum OptionsTradeTypeEnum {
	call, put;

	public String getValue() {
		return name();
	}
}
