/*
 * Lets forex trade forms (forward, spot, option and swap entities) occupy a credit limit through
 * the credituse field. Selecting that field runs beforeF7Select, which validates the trade with
 * checkCreditlimitParams, builds a CreditLimitUseBean in getUseBean and opens the limit list
 * non-modally. closedCallBack then writes the chosen limit back. propertyChanged, afterCopyData
 * and beforeBindData keep the credit switches enabled, visible and consistent: a counterparty that
 * is not a financial institution disables them, and changing any value the usage bean depends on
 * clears the chosen limit.
 */
package kd.tmc.tm.formplugin.forexward;

import java.math.BigDecimal;
import java.util.EventObject;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.enums.ProductTypeEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.model.CreditLimitF7ResBean;
import kd.tmc.fbp.common.model.CreditLimitUseBean;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * @描述 : 外汇远期、掉期、期权授信使用插件
 */
public class ForexCreditUsePlugin extends AbstractBillPlugIn implements BeforeF7SelectListener {

	/**
	 * Without this registration beforeF7Select would never run for credituse.
	 */
	@Override
	public void registerListener(EventObject e) {
		BasedataEdit credituse = super.getView().getControl("credituse");
		credituse.addBeforeF7SelectListener(this);
	}

	@Override
	public void beforeF7Select(BeforeF7SelectEvent e) {
		String key = e.getProperty().getName();
		if (StringUtils.equals(key, "credituse")) {
			
			// Only the full list form receives the usage bean built below, so selection through
			// getLookUpList is cancelled with a hint.
			if ("getLookUpList".equals(e.getSourceMethod())) {
				getView().showTipNotification(ResManager.loadKDString("请打开列表选择。", "ForexCreditUsePlugin_4", "tmc-tm-formplugin", new Object[0]));
				e.setCancel(true);
				return;
			}
			
			Long id = (Long) this.getModel().getValue("id");
			// A new, unsaved trade has no id yet, so one is generated for its entity and stored in
			// the model. This gives the usage bean a primary key before the document is saved.
			if (id == null || id.equals(0L)) {
				id = DB.genLongId(getModel().getDataEntityType().getName());
				getModel().setValue("id", id);
			}
			// Validation must come before getUseBean, which dereferences org, counterparty, its
			// party, currency and creditvariety without null checks.
			if (!checkCreditlimitParams()) {
				e.setCancel(true);
				return;
			}
			CreditLimitUseBean useBean = getUseBean(id);
			FormShowParameter showParameter = e.getFormShowParameter();
			// The action id "creditlimit" is what closedCallBack matches to recognise the list's
			// answer.
			showParameter.setCustomParam("KEY_F7PARAM", useBean);
			showParameter.getOpenStyle().setShowType(ShowType.NonModal);
			showParameter.setCloseCallBack(new CloseCallBack(this, "creditlimit"));
		}
	}

	// 授信占用初始化
	private CreditLimitUseBean getUseBean(Long id) {
		// Fills the bank from the counterparty's party, not from the counterparty itself.
		CreditLimitUseBean useBean = new CreditLimitUseBean();
		useBean.setPkId(id);
		String entityName = getModel().getDataEntityType().getName();
		useBean.setEntityName(entityName);

		useBean.setOrgId(((DynamicObject) getModel().getValue("org")).getLong("id"));
		DynamicObject counterparty = (DynamicObject) getModel().getValue("counterparty");
		DynamicObject bank = counterparty.getDynamicObject("party");
		useBean.setFinOrgId(bank.getLong("id"));
		DynamicObject currency = (DynamicObject) getModel().getValue("currency");
		useBean.setCurrencyId((Long) currency.getPkValue());
		DynamicObject creditvariety = (DynamicObject) getModel().getValue("creditvariety");
		useBean.setCreditTypeId(creditvariety.getLong("id"));
		// Variety, pre-occupation, source bill and dates are left unset; only org, bank, currency,
		// credit type, amounts and the current limit are filled.
		useBean.setCreditVariety(null);
		useBean.setPreOccupy(false);
		useBean.setSourceBillId(null);
		useBean.setSourceType(null);
		useBean.setStartDate(null);
		useBean.setEndDate(null);
		BigDecimal amount = (BigDecimal) getModel().getValue("amount");

		// A swap with both legs ticked occupies twice the amount. For example, 1,000,000 becomes
		// 2,000,000, while a single leg keeps 1,000,000.
		if ("tm_forex_swaps".equals(entityName)) {
			boolean near = (boolean) getModel().getValue("nearend");
			boolean far = (boolean) getModel().getValue("farend");
			if (near && far) {
				amount = amount.add(amount);
			}
		}

		useBean.setMaxAmt(amount);
		// MaxAmt and BizAmt are both the same amount, and the ratio is one hundred.
		useBean.setCreditRatio(Constants.ONE_HUNDRED);
		useBean.setBizAmt(amount);
		useBean.setRealScale(null);
		useBean.setCreditLimitId(null);
		
		// The limit already chosen, if any, replaces the null set just above.
		DynamicObject creditLimit = (DynamicObject) getModel().getValue("credituse");
		if (null != creditLimit) {
			useBean.setCreditLimitId((Long) creditLimit.getPkValue());
		}else {
			useBean.setCreditLimitId(null);
		}

		return useBean;
	}

	private boolean checkCreditlimitParams() {
		// Checks run in a fixed order (variety, counterparty, org, currency), and only the first
		// failure is shown.
		if (EmptyUtil.isEmpty(getModel().getValue("creditvariety"))) {
			this.getView().showTipNotification(
					ResManager.loadKDString("请先选择授信类别。", "ForexCreditUsePlugin_0", "tmc-tm-formplugin", new Object[0]));
			return false;
		}
		if (EmptyUtil.isEmpty(this.getModel().getValue("counterparty"))) {
			this.getView().showTipNotification(
					ResManager.loadKDString("请先选择交易对手。", "ForexCreditUsePlugin_1", "tmc-tm-formplugin", new Object[0]));
			return false;
		}
		if (EmptyUtil.isEmpty(this.getModel().getValue("org"))) {
			this.getView().showTipNotification(
					ResManager.loadKDString("请填写交易信息基本信息组织。", "ForexCreditUsePlugin_2", "tmc-tm-formplugin", new Object[0]));
			return false;
		}
		if (EmptyUtil.isEmpty(this.getModel().getValue("currency"))) {
			this.getView().showTipNotification(
					ResManager.loadKDString("请填写买入币种。", "ForexCreditUsePlugin_3", "tmc-tm-formplugin", new Object[0]));
			return false;
		}
		
		DynamicObject counterparty = (DynamicObject) getModel().getValue("counterparty");
		String partytype = counterparty.getString("partytype");
		// The counterparty must be a financial institution, and its party must also exist as a
		// bd_finorginfo record.
		if(!"bd_finorginfo".equals(partytype)){
			this.getView().showTipNotification(ResManager.loadKDString("请选择类型为合作金融机构的交易对手。", "ForexCreditUsePlugin_5", "tmc-tm-formplugin", new Object[] {}));
			return false;
		}else {
			DynamicObject bank = counterparty.getDynamicObject("party");
			if (bank == null || !TmcDataServiceHelper.exists(bank.getLong("id"), "bd_finorginfo")) {
				this.getView().showTipNotification(ResManager.loadKDString("“交易对手”数据有异常：“交易对手”对应的“合作金融机构”不存在，请检查。",
						"ForexCreditUsePlugin_6", "tmc-tm-formplugin", new Object[] {}));
				return false;
			}
		}

		return true;
	}
	
	// 授信额度选择后回写“授信使用”
	@Override
	public void closedCallBack(ClosedCallBackEvent event) {
		Object returnData = event.getReturnData();
		// Any other action, or a return value that is not a String, such as closing the list
		// without a choice, leaves credituse untouched.
		if ("creditlimit".equals(event.getActionId()) && returnData instanceof String) {
			CreditLimitF7ResBean res = (CreditLimitF7ResBean) SerializationUtils.fromJsonString((String) returnData,
					CreditLimitF7ResBean.class);
			getModel().setValue("credituse", res.getCreditLimitId());
		}
	}

	// 属性改变时，判断是否可使用授信
	@Override
	public void propertyChanged(PropertyChangedArgs args) {
		String propName = args.getProperty().getName();
		switch (propName) {
		case "counterparty":
			setEnableIsCredit();
			break;
		case "iscredituse":
			// Turning credit use off clears both the variety and the chosen limit before the
			// fields are hidden.
			boolean isCreditUse = (boolean) this.getModel().getValue("iscredituse");
			if (isCreditUse != true) {
				this.getModel().setValue("creditvariety", null);
				this.getModel().setValue("credituse", null);
			}
			setCMVisible();
			break;
		// The swap legs decide the doubled amount in getUseBean, and amount feeds BizAmt. Changing
		// either one, or the pair, clears a limit chosen for the old values.
		case "farend":
		case "nearend":
			setCMVisible();// 控制授信字段显示
			this.getModel().setValue("credituse", null);
			break;
		case "pair":
			this.getModel().setValue("credituse", null);
			break;
		case "amount":
			this.getModel().setValue("credituse", null);
			break;
		case "creditvariety":
			// Clearing the variety or choosing another one clears the limit chosen for the old one.
			this.getModel().setValue("credituse", null);
			break;
		default:
			break;
		}

	}

	// 根据交易对手类型来有条件使用授信
	private void setEnableIsCredit() {
		// A missing counterparty gives an empty party type and is treated like a non-financial
		// one. Both branches clear credituse.
		DynamicObject counterparty = (DynamicObject) this.getModel().getValue("counterparty");
		String partytype = EmptyUtil.isNoEmpty(counterparty) ? counterparty.getString("partytype") : "";
		String entityName = getModel().getDataEntityType().getName();
		if (!"bd_finorginfo".equals(partytype)) {
			getModel().setValue("credituse", null);
			closeCredit(entityName);
		} else {
			getModel().setValue("credituse", null);
			getView().setEnable(true, "credituse");
			openCredit(entityName);
		}

	}

	// 复制交易后是否使用授信是根据交易对手来禁用的
	@Override
	public void afterCopyData(EventObject e) {
		// A copied trade would otherwise carry over the source's chosen limit and switch states.
		// Re-running the counterparty check clears the limit and resets the switches.
		setEnableIsCredit();
	}
	
	// 根据交易对手类型来有条件使用授信
	private void openCredit(String entityName) {
		// Forward, spot and option entities use the single iscredituse switch; swaps use the
		// nearend and farend legs instead.
		if (ProductTypeEnum.FOREXFORWARD.getEntity().equals(entityName)
				|| ProductTypeEnum.FOREXSPOT.getEntity().equals(entityName)
				|| ProductTypeEnum.FOREXOPTION.getEntity().equals(entityName)) {
			getView().setEnable(true, "iscredituse");
		} else if (ProductTypeEnum.FOREXSWAPS.getEntity().equals(entityName)) {
			getView().setEnable(true, "nearend");
			getView().setEnable(true, "farend");
		}

	}

	/**
	 * Values are reset to false before the switches are disabled, so a locked switch never stays
	 * on.
	 */
	private void closeCredit(String entityName) {
		if (ProductTypeEnum.FOREXFORWARD.getEntity().equals(entityName)
				|| ProductTypeEnum.FOREXSPOT.getEntity().equals(entityName)
				|| ProductTypeEnum.FOREXOPTION.getEntity().equals(entityName)) {
			this.getModel().setValue("iscredituse", false);
			getView().setEnable(false, "iscredituse");
		} else if (ProductTypeEnum.FOREXSWAPS.getEntity().equals(entityName)) {
			this.getModel().setValue("nearend", false);
			this.getModel().setValue("farend", false);
			getView().setEnable(false, "farend");
			getView().setEnable(false, "nearend");
		}
	}

	/**
	 * Visibility is set from the loaded values before the form is displayed.
	 */
	@Override
	public void beforeBindData(EventObject e) {
		setCMVisible();
	}

	private void setCMVisible() {
		String entityName = getModel().getDataEntityType().getName();
		// Entity names are literal strings here, whereas openCredit and closeCredit use
		// ProductTypeEnum. Entities matching neither branch keep their current visibility.
		if(StringUtils.equals("tm_forex_forward", entityName) ||StringUtils.equals("tm_forex", entityName) || StringUtils.equals("tm_forex_options", entityName)){
			boolean iscredituse = (boolean) getModel().getValue("iscredituse");
			if (iscredituse) {
				getView().setVisible(true,new String[]{"credituse","cm_org","cmcounterparty","creditvariety"});
			}else {
				getView().setVisible(false, new String[]{"credituse","cm_org","cmcounterparty","creditvariety"});
			}
		}else if(StringUtils.equals("tm_forex_swaps", entityName)){
			boolean farend = (boolean) getModel().getValue("farend");
			boolean nearend = (boolean) getModel().getValue("nearend");
			// For swaps, the four credit fields show when at least one leg is ticked.
			if(!farend && !nearend){
				getView().setVisible(false, new String[]{"credituse","cm_org","cmcounterparty","creditvariety"});
			}else {
				getView().setVisible(true,new String[]{"credituse","cm_org","cmcounterparty","creditvariety"});
			}
		}
		
	}
}
