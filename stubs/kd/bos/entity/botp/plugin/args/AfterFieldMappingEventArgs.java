// Stand-in of the host bill platform: the target bills after field mapping, and the source fields.
package kd.bos.entity.botp.plugin.args;

import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.ExtendedDataEntitySet;

public class AfterFieldMappingEventArgs {
	private final ExtendedDataEntitySet targetExtDataEntitySet;
	private final Map<String, DynamicProperty> fldProperties;

	public AfterFieldMappingEventArgs(ExtendedDataEntitySet targetExtDataEntitySet, Map<String, DynamicProperty> fldProperties) {
		this.targetExtDataEntitySet = targetExtDataEntitySet;
		this.fldProperties = fldProperties;
	}

	public ExtendedDataEntitySet getTargetExtDataEntitySet() {
		return targetExtDataEntitySet;
	}

	public Map<String, DynamicProperty> getFldProperties() {
		return fldProperties;
	}
}
