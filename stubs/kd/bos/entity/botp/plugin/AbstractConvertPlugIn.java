// Stand-in of the host bill platform: the base of a conversion plug-in and its events.
package kd.bos.entity.botp.plugin;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.botp.plugin.args.AfterFieldMappingEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeBuildRowConditionEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeGetSourceDataEventArgs;

public abstract class AbstractConvertPlugIn {
	private DynamicObjectType srcMainType;
	private DynamicObjectType tgtMainType;
	private OperateOption option;

	/** Host side: what the conversion runs from, to and with. */
	public void initialize(String srcEntity, String tgtEntity, OperateOption option) {
		this.srcMainType = new DynamicObjectType(srcEntity);
		this.tgtMainType = new DynamicObjectType(tgtEntity);
		this.option = option;
	}

	public OperateOption getOption() {
		return option;
	}

	public DynamicObjectType getSrcMainType() {
		return srcMainType;
	}

	public DynamicObjectType getTgtMainType() {
		return tgtMainType;
	}

	public void beforeBuildRowCondition(BeforeBuildRowConditionEventArgs e) {
	}

	public void beforeGetSourceData(BeforeGetSourceDataEventArgs e) {
	}

	public void afterFieldMapping(AfterFieldMappingEventArgs e) {
	}
}
