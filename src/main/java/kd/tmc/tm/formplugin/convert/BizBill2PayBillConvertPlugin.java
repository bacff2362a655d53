/*
 * Guards and filters the business bill to payment bill conversion: row conditions are built only
 * when settlement started the conversion, and source data is limited to push entries whose target
 * type is the pay bill.
 */
package kd.tmc.tm.formplugin.convert;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.botp.plugin.AbstractConvertPlugIn;
import kd.bos.entity.botp.plugin.args.AfterFieldMappingEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeBuildRowConditionEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeGetSourceDataEventArgs;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.tm.formplugin.helper.ConvertPluginHelper;

/**
 * 交易业务单 -> 付款单
 */
public class BizBill2PayBillConvertPlugin extends AbstractConvertPlugIn {

    @Override
    public void beforeBuildRowCondition(BeforeBuildRowConditionEventArgs e) {
        super.beforeBuildRowCondition(e);
        // 来自交易业务处理
        if (EmptyUtil.isNoEmpty(getOption()) && getOption().containsVariable("call_by_settle")) {
            // The shared helper builds the row condition only on the settlement path; any other
            // caller gets a business exception instead.
            ConvertPluginHelper.beforeBuildRowCondition(e);
        } else {
            throw new KDBizException(ResManager.loadKDString("只能通过结算生成付款单。", "BizBill2PayBillConvertPlugin_0", "tmc-tm-formplugin"));
        }
    }

    @Override
    public void beforeGetSourceData(BeforeGetSourceDataEventArgs e){
        // Adds the filter to the existing list rather than replacing it, so other source filters
        // still apply.
        e.getQFilters().add(new QFilter("settlepushentry.e_targetbilltype", "=", "cas_paybill"));
    }

    /**
     * Reloads each target's source business bill (first ConvertSource row's id) and hands it to
     * the setValue, addEntry and setSource hooks, which subclasses override.
     */
    @Override
    public void afterFieldMapping(AfterFieldMappingEventArgs e) {
        for (ExtendedDataEntity dataEntity : e.getTargetExtDataEntitySet().FindByEntityKey(this.getTgtMainType().getName())) {
            DynamicObject payBill = dataEntity.getDataEntity();
            List<DynamicObject> srcRows = (List<DynamicObject>) dataEntity.getValue("ConvertSource");
            Object srcId = e.getFldProperties().get("id").getValue(srcRows.get(0));
            DynamicObject bizBill = TmcDataServiceHelper.loadSingle(srcId, this.getSrcMainType().getName(), "id,billno,settlecurrency,bizdate,settleamount");
            BigDecimal amount = bizBill.getBigDecimal("settleamount");
            this.setValue(payBill, bizBill.getDynamicObject("settlecurrency"), (Date) bizBill.get("bizdate"), amount);
            this.addEntry(amount, bizBill, payBill);
            this.setSource(payBill, bizBill);
        }
    }

    protected void setValue(DynamicObject payBill, DynamicObject currency, Date expectdate, BigDecimal amount) {
    }

    protected void addEntry(BigDecimal amount, DynamicObject bizBill, DynamicObject payBill) {
    }

    protected void setSource(DynamicObject payBill, DynamicObject bizBill) {
    }

}
