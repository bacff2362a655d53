/*
 * Base of the request note form plug-ins: shows the entry of the note's product type, keeps the
 * business date from the apply date, shows the deal-info pane once audited, takes the quote from
 * the price rule and refuses negative posted numbers.
 */
package kd.tmc.tm.formplugin.requestnote;

import java.util.Date;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.events.BeforeFieldPostBackEvent;
import kd.bos.form.field.DateEdit;
import kd.tmc.fbp.common.enums.TcBillStatusEnum;
import kd.tmc.tm.common.enums.ReqNoteEnum;
import kd.tmc.tm.common.helper.ReqNoteHelper;

/**
 * 申请单基础插件
 */
public class RequestNoteEdit extends AbstractBillPlugIn {

	/**
	 * 只显示申请单产品类型对应的分录
	 */
	protected void setListVisible() {
		DynamicObject productType = (DynamicObject) this.getModel().getValue("producttype");
		String entry = productType == null ? null : ReqNoteHelper.entryEntityProp(productType.getString("id"));
		for (ReqNoteEnum value : ReqNoteEnum.values()) {
			this.getView().setVisible(value.getEntry().equals(entry), value.getEntry());
		}
	}

	/**
	 * 业务日期默认为申请日期
	 */
	protected void setDeftBizdate() {
		this.getModel().setValue("bizdate", this.getModel().getValue("applydate"));
	}

	/**
	 * 业务日期不早于申请日期
	 */
	protected void setDateStart() {
		DateEdit bizdate = this.getControl("bizdate");
		bizdate.setMinDate((Date) this.getModel().getValue("applydate"));
	}

	/**
	 * 成交信息面板审核后才显示
	 */
	protected void initDealInfoPane() {
		this.getView().setVisible(TcBillStatusEnum.AUDIT.getValue().equals(this.getModel().getValue("billstatus")), "dealinfopane");
	}

	/**
	 * 报价取计价规则的报价
	 */
	protected void updateQuotePR() {
		DynamicObject pricerule = (DynamicObject) this.getModel().getValue("pricerule");
		this.getModel().setValue("quote", pricerule == null ? null : pricerule.get("quote"));
	}

	/**
	 * 回传的数值不能为负数
	 */
	protected void verifyInput(String key, Object value, BeforeFieldPostBackEvent e) {
		if (value instanceof Number && ((Number) value).doubleValue() < 0) {
			e.setCancel(true);
			this.getView().showTipNotification(String.format(ResManager.loadKDString("%s不能为负数。", "RequestNoteEdit_0", "tmc-tm-formplugin", new Object[0]), key));
		}
	}
}
