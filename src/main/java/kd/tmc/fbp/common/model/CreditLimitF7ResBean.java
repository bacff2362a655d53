/*
 * Its one field matches the creditLimitId key returned by the limit list.
 */
package kd.tmc.fbp.common.model;

/**
 * 授信额度列表选择返回结果
 */
public class CreditLimitF7ResBean {
	private Long creditLimitId;

	public Long getCreditLimitId() {
		return creditLimitId;
	}
}
