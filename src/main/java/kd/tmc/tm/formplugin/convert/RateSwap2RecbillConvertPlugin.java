/*
 * Limits which rate swap documents can be converted into receipt documents. Only rows pass that
 * are audited, not yet buy-settled and not historical, whose swap type equals the currency value
 * of SwapTypeEnum, and whose initial principal exchange type is Actual.
 */
package kd.tmc.tm.formplugin.convert;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.botp.plugin.AbstractConvertPlugIn;
import kd.bos.entity.botp.plugin.args.BeforeBuildRowConditionEventArgs;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.tm.common.enums.SwapTypeEnum;

/**
 * @描述 : 利率互换单据投放收款单
 */
public class RateSwap2RecbillConvertPlugin extends AbstractConvertPlugIn {

    @Override
    public void beforeBuildRowCondition(BeforeBuildRowConditionEventArgs e) {
        QFilter defQF = new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getValue());
        defQF.and(new QFilter("isbuysettle", "=", Boolean.FALSE));
        defQF.and(new QFilter("rateswaptype", "=", SwapTypeEnum.currency.getValue()));
        // "Actual" is compared as a literal string, so rows with any other initial principal
        // exchange value are excluded.
        defQF.and(new QFilter("initpriextype", "=", "Actual"));
        defQF.and(new QFilter("ishis", "=", Boolean.FALSE));
        // As in the other conversion plugins, the same filter goes in both as an expression string
        // and as a QFilter object.
        e.setCustFilterExpression(defQF.toString());
        e.getCustQFilters().add(defQF);
        e.setCustFilterDesc(ResManager.loadKDString("互换交易单据需符合如下条件才能进行买入结算操作：“单据状态”为“已审核”， “买入结算”为“否”，且“期初本金交换”为“实际本金”。", "RateSwap2RecbillConvertPlugin_0", "tmc-fca-formplugin", new Object[]{}));
    }
}
