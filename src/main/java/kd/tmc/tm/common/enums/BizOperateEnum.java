/*
 * Business bill operations; getValue is the constant name, as stored in the operate field.
 */
package kd.tmc.tm.common.enums;

/**
 * 交易业务处理操作：交割、到期交割、付息、还本、行权
 */
public enum BizOperateEnum {
	bdelivery, bdelivery_n, bdelivery_f, expiredey, expiredey_f, expiredey_n, interestpay, capitalpay, exercise;

	public String getValue() {
		return name();
	}
}
