// Stand-in of the host bill platform: a query condition (=, in, <, >, joined by and). A dotted
// path reads a base-data field or any row of an entry.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
	private final String property;
	private final String cp;
	private final Object value;
	private final List<QFilter> ands = new ArrayList<>();

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	public QFilter and(QFilter filter) {
		ands.add(filter);
		return this;
	}

	public QFilter and(String property, String cp, Object value) {
		return and(new QFilter(property, cp, value));
	}

	public QFilter[] toArray() {
		return new QFilter[] {this};
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(property + " " + cp + " " + (value instanceof String ? "'" + value + "'" : value));
		ands.forEach(f -> text.append(" AND ").append(f));
		return text.toString();
	}

	/** Host side: whether a stored row passes this condition and all joined to it. */
	public boolean test(DynamicObject row) {
		return matches(row, property.split("\\."), 0) && ands.stream().allMatch(f -> f.test(row));
	}

	private boolean matches(Object current, String[] path, int depth) {
		if (current instanceof Collection) {
			return ((Collection<?>) current).stream().anyMatch(r -> matches(r, path, depth));
		}
		if (depth == path.length) {
			if ("in".equals(cp)) {
				Collection<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
				return values.stream().anyMatch(v -> Integer.valueOf(0).equals(compare(current, v)));
			}
			Integer c = compare(current, value);
			// Any comparison other than <, > and in is treated as equality in this stub, so >=, <=
			// or != act as =, unlike the platform's QFilter, which applies each one.
			return c != null && ("<".equals(cp) ? c < 0 : ">".equals(cp) ? c > 0 : c == 0);
		}
		return current instanceof DynamicObject && matches(((DynamicObject) current).get(path[depth]), path, depth + 1);
	}

	private static Integer compare(Object stored, Object wanted) {
		if (stored instanceof DynamicObject) {
			stored = ((DynamicObject) stored).getPkValue();
		}
		if (stored instanceof Number && wanted instanceof Number) {
			return new BigDecimal(stored.toString()).compareTo(new BigDecimal(wanted.toString()));
		}
		return Objects.equals(stored, wanted) ? 0 : null;
	}
}
