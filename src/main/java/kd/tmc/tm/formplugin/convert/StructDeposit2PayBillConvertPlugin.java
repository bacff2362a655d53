/*
 * Converts structured deposit documents into payment documents, handing the whole row filter to
 * the shared ConvertPluginHelper.beforeBuildRowCondition.
 */
package kd.tmc.tm.formplugin.convert;

import kd.bos.entity.botp.plugin.AbstractConvertPlugIn;
import kd.bos.entity.botp.plugin.args.BeforeBuildRowConditionEventArgs;
import kd.tmc.tm.formplugin.helper.ConvertPluginHelper;

/**
 * 结构存款单据投放付款单的转单规则插件
 */
public class StructDeposit2PayBillConvertPlugin extends AbstractConvertPlugIn {

    @Override
    public void beforeBuildRowCondition(BeforeBuildRowConditionEventArgs e) {
        ConvertPluginHelper.beforeBuildRowCondition(e);
    }

}
