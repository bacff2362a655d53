/*
 * Guards and filters the business bill to receipt bill conversion. beforeBuildRowCondition lets
 * the conversion run only when the options carry "call_by_settle" and throws otherwise.
 * beforeGetSourceData limits source rows to push entries whose target bill type is the receipt
 * bill.
 */
package kd.tmc.tm.formplugin.convert;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.botp.plugin.AbstractConvertPlugIn;
import kd.bos.entity.botp.plugin.args.BeforeBuildRowConditionEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeGetSourceDataEventArgs;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 交易业务单 -> 收款单
 */
public class BizBill2RecBillConvertPlugin extends AbstractConvertPlugIn {

    @Override
    public void beforeBuildRowCondition(BeforeBuildRowConditionEventArgs e) {
        super.beforeBuildRowCondition(e);
        // 来自交易业务处理
        if (EmptyUtil.isNoEmpty(getOption()) && getOption().containsVariable("call_by_settle")) {
            // The settlement path adds no extra row condition beyond what the superclass call
            // built.
            return;
        } else {
            throw new KDBizException(ResManager.loadKDString("只能通过结算生成收款单。", "BizBill2RecBillConvertPlugin_0", "tmc-tm-formplugin"));
        }
    }

    @Override
    public void beforeGetSourceData(BeforeGetSourceDataEventArgs e){
        e.getQFilters().add(new QFilter("settlepushentry.e_targetbilltype", "=", "cas_recbill"));
    }
}
