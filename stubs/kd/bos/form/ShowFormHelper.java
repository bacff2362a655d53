// Stand-in of the host bill platform: builds the parameter of a list form.
package kd.bos.form;

import kd.bos.list.ListShowParameter;

public class ShowFormHelper {
	public static ListShowParameter createShowListForm(String formId, boolean isLookUp, int f7Style, boolean multiSelect) {
		ListShowParameter parameter = new ListShowParameter();
		parameter.setFormId(formId);
		return parameter;
	}
}
