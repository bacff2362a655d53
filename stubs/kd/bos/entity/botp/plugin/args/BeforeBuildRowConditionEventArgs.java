// Stand-in of the host bill platform: the row condition a conversion plug-in adds.
package kd.bos.entity.botp.plugin.args;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class BeforeBuildRowConditionEventArgs {
	private final List<QFilter> custQFilters = new ArrayList<>();
	private String custFilterExpression;
	private String custFilterDesc;

	public void setCustFilterExpression(String custFilterExpression) {
		this.custFilterExpression = custFilterExpression;
	}

	public List<QFilter> getCustQFilters() {
		return custQFilters;
	}

	public void setCustFilterDesc(String custFilterDesc) {
		this.custFilterDesc = custFilterDesc;
	}

	public String getCustFilterDesc() {
		return custFilterDesc;
	}
}
