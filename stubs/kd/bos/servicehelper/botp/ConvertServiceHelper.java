// Stand-in of the host bill platform: runs a conversion from the stored source bills to new
// target bills through a conversion plug-in. No field-mapping rules.
package kd.bos.servicehelper.botp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.entity.botp.plugin.AbstractConvertPlugIn;
import kd.bos.entity.botp.plugin.args.AfterFieldMappingEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeBuildRowConditionEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeGetSourceDataEventArgs;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ConvertServiceHelper {
	/** One target bill a source bill that passes every condition; none passing reports the condition's description. */
	public static List<ExtendedDataEntity> push(AbstractConvertPlugIn plugIn, String srcEntity, String tgtEntity, OperateOption option) {
		plugIn.initialize(srcEntity, tgtEntity, option);
		BeforeBuildRowConditionEventArgs rowArgs = new BeforeBuildRowConditionEventArgs();
		plugIn.beforeBuildRowCondition(rowArgs);
		BeforeGetSourceDataEventArgs sourceArgs = new BeforeGetSourceDataEventArgs();
		plugIn.beforeGetSourceData(sourceArgs);
		List<QFilter> filters = new ArrayList<>(rowArgs.getCustQFilters());
		filters.addAll(sourceArgs.getQFilters());
		List<ExtendedDataEntity> targets = new ArrayList<>();
		for (DynamicObject source : BusinessDataServiceHelper.query(srcEntity, filters.toArray(new QFilter[0]))) {
			targets.add(new ExtendedDataEntity(new DynamicObject(tgtEntity), Collections.singletonList(source)));
		}
		if (targets.isEmpty() && rowArgs.getCustFilterDesc() != null) {
			throw new KDBizException(rowArgs.getCustFilterDesc());
		}
		plugIn.afterFieldMapping(new AfterFieldMappingEventArgs(new ExtendedDataEntitySet(targets),
				Collections.singletonMap("id", new DynamicProperty("id"))));
		return targets;
	}
}
