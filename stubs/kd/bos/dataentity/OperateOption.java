// Stand-in of the host bill platform: the named variables handed to an operation or a conversion.
package kd.bos.dataentity;

import java.util.HashMap;
import java.util.Map;

public class OperateOption {
	private final Map<String, String> variables = new HashMap<>();

	public static OperateOption create() {
		return new OperateOption();
	}

	public boolean containsVariable(String name) {
		return variables.containsKey(name);
	}

	public void setVariableValue(String name, String value) {
		variables.put(name, value);
	}
}
