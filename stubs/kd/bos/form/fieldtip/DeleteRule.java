// Stand-in of the host bill platform: the fields whose change clears a field tip.
package kd.bos.form.fieldtip;

import java.util.List;

public class DeleteRule {
	private List<String> fields;

	public void setFields(List<String> fields) {
		this.fields = fields;
	}
}
