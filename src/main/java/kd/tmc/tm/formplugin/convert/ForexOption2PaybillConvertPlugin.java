/*
 * Restricts which forex option bills may be converted into payment bills for premium settlement.
 */
package kd.tmc.tm.formplugin.convert;

import java.math.BigDecimal;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.botp.plugin.AbstractConvertPlugIn;
import kd.bos.entity.botp.plugin.args.BeforeBuildRowConditionEventArgs;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.enums.BillStatusEnum;

public class ForexOption2PaybillConvertPlugin extends AbstractConvertPlugIn {

    @Override
    public void beforeBuildRowCondition(BeforeBuildRowConditionEventArgs e) {
        // Combined condition: audited, not yet buy-settled, buysettleamt below zero and not
        // historical. It is set both as the expression text and as a QFilter, with a description
        // shown to users explaining why rows are excluded.
        QFilter defQF = new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getValue());
        defQF.and(new QFilter("isbuysettle", "=", Boolean.FALSE));
        defQF.and(new QFilter("buysettleamt", "<", BigDecimal.ZERO));
        defQF.and(new QFilter("ishis", "=", Boolean.FALSE));
        e.setCustFilterExpression(defQF.toString());
        e.getCustQFilters().add(defQF);
        e.setCustFilterDesc(ResManager.loadKDString("外汇期权单据需符合如下条件才能进行期权费结算生成付款单：“单据状态”为“已审核”，“期权费结算”为“否”且“结算金额”小于0。",
                "ForexOption2PaybillConvertPlugin_1", "tmc-tm-formplugin"));
    }
}
