// Stand-in of the host bill platform: a tip shown at a field.
package kd.bos.form;

import kd.bos.form.fieldtip.DeleteRule;

public class FieldTip {
	private String fieldKey;
	private FieldTipsLevel level;
	private String tip;
	private DeleteRule deleteRule;

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public void setLevel(FieldTipsLevel level) {
		this.level = level;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setDeleteRule(DeleteRule deleteRule) {
		this.deleteRule = deleteRule;
	}

	public enum FieldTipsLevel {
		Info, Warning, Error
	}
}
