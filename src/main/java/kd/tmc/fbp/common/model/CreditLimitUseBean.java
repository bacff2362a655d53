/*
 * Gathers the parameters of one credit limit use as fields that can only be written: it has
 * setters and no getters. The tests read it by serializing its fields with Jackson and matching
 * runs of fields in this declaration order, so reordering the fields breaks those assertions. In
 * the tests, a forward of 1000 gives maxAmt 1000, bizAmt 1000 and creditRatio 100, while a swap
 * with both legs ticked gives 2000.
 */
package kd.tmc.fbp.common.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 授信占用参数
 */
public class CreditLimitUseBean {
	private Long pkId;
	private String entityName;
	private Long orgId;
	/**
	 * Holds the id of the counterparty's financial institution, for example party 20 of
	 * counterparty 30.
	 */
	private Long finOrgId;
	private Long currencyId;
	/**
	 * Receives the id of the form's creditvariety, 40 in the tests.
	 */
	private Long creditTypeId;
	private Long creditVariety;
	/**
	 * Is a primitive, so it is false unless it is set.
	 */
	private boolean preOccupy;
	private Long sourceBillId;
	private String sourceType;
	private Date startDate;
	private Date endDate;
	private BigDecimal maxAmt;
	private BigDecimal creditRatio;
	private BigDecimal bizAmt;
	private BigDecimal realScale;
	/**
	 * Holds the limit already chosen on the form, 77 in the swap test, or null when none has been
	 * chosen.
	 */
	private Long creditLimitId;

	public void setPkId(Long pkId) {
		this.pkId = pkId;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public void setFinOrgId(Long finOrgId) {
		this.finOrgId = finOrgId;
	}

	public void setCurrencyId(Long currencyId) {
		this.currencyId = currencyId;
	}

	public void setCreditTypeId(Long creditTypeId) {
		this.creditTypeId = creditTypeId;
	}

	public void setCreditVariety(Long creditVariety) {
		this.creditVariety = creditVariety;
	}

	public void setPreOccupy(boolean preOccupy) {
		this.preOccupy = preOccupy;
	}

	public void setSourceBillId(Long sourceBillId) {
		this.sourceBillId = sourceBillId;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setMaxAmt(BigDecimal maxAmt) {
		this.maxAmt = maxAmt;
	}

	public void setCreditRatio(BigDecimal creditRatio) {
		this.creditRatio = creditRatio;
	}

	public void setBizAmt(BigDecimal bizAmt) {
		this.bizAmt = bizAmt;
	}

	public void setRealScale(BigDecimal realScale) {
		this.realScale = realScale;
	}

	public void setCreditLimitId(Long creditLimitId) {
		this.creditLimitId = creditLimitId;
	}
}
