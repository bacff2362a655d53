/*
 * Restricts which forex option documents a conversion rule may turn into receipt documents, by
 * adding a row filter when the conversion builds its source rows.
 */
package kd.tmc.tm.formplugin.convert;

import java.math.BigDecimal;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.botp.plugin.AbstractConvertPlugIn;
import kd.bos.entity.botp.plugin.args.BeforeBuildRowConditionEventArgs;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.enums.BillStatusEnum;

/**
 * @Description 外汇期权期权费单据投放收款单的转单规则插件
 */
public class ForexOption2RecbillConvertPlugin extends AbstractConvertPlugIn {

    @Override
    public void beforeBuildRowCondition(BeforeBuildRowConditionEventArgs e) {
        QFilter defQF = new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getValue());
        defQF.and(new QFilter("isbuysettle", "=", Boolean.FALSE));
        defQF.and(new QFilter("buysettleamt", ">", BigDecimal.ZERO));
        defQF.and(new QFilter("ishis", "=", Boolean.FALSE));
        // The filter is handed to the event twice, once as its string form and once as a QFilter
        // object in the custom filter list.
        e.setCustFilterExpression(defQF.toString());
        e.getCustQFilters().add(defQF);// 只保留已审核、未结算、结算金额大于0且非历史的数据。
        // The shown description is a localized resource keyed ForexOption2RecbillConvertPlugin_0
        // and explains the condition to the user.
        e.setCustFilterDesc(ResManager.loadKDString("外汇期权单据需符合如下条件才能进行期权费结算生成收款单：“单据状态”为“已审核”，“期权费结算”为“否”且“结算金额”大于0。", "ForexOption2RecbillConvertPlugin_0", "tmc-fca-formplugin", new Object[] {}));
    }
}
