/*
 * Limits the source rows a bill conversion may take to those whose billstatus equals the audited
 * status value.
 */
package kd.tmc.tm.formplugin.helper;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.botp.plugin.args.BeforeBuildRowConditionEventArgs;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.enums.BillStatusEnum;

public class ConvertPluginHelper {
    public static void beforeBuildRowCondition(BeforeBuildRowConditionEventArgs e) {
        QFilter qFilter = new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getValue());
        // The same filter is set twice, as expression text and as a QFilter object, plus a
        // description.
        e.setCustFilterExpression(qFilter.toString());
        e.getCustQFilters().add(qFilter);
        e.setCustFilterDesc(ResManager.loadKDString("单据状态=＂已审核＂", "ConvertPluginHelper_1", "tmc-tm-formplugin", new Object[0]));
    }
}
