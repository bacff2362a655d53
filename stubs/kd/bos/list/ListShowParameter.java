// Stand-in of the host bill platform: how a list form is to be opened, with its filters.
package kd.bos.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.FormShowParameter;
import kd.bos.orm.query.QFilter;

public class ListShowParameter extends FormShowParameter {
	private final ListFilterParameter listFilterParameter = new ListFilterParameter();

	public ListFilterParameter getListFilterParameter() {
		return listFilterParameter;
	}

	public static class ListFilterParameter {
		private final List<QFilter> qFilters = new ArrayList<>();

		public List<QFilter> getQFilters() {
			return qFilters;
		}
	}
}
