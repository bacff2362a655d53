/*
 * Decides emptiness by checking the type in a fixed order, and isNoEmpty is simply its negation.
 */
package kd.tmc.fbp.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 空值判断：null、空白字符串、空集合、空Map、空数组及数值0均视为空
 */
public class EmptyUtil {

	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			// String.trim removes only characters up to U+0020, so a string made of non-breaking
			// spaces is not empty.
			return obj.toString().trim().isEmpty();
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		// Any other object, such as a Date or a DynamicObject, is never empty. A number is empty
		// only when its double value is zero, so BigDecimal 0.00 and -0.0 both count as empty.
		return obj instanceof Number && ((Number) obj).doubleValue() == 0;
	}

	public static boolean isNoEmpty(Object obj) {
		return !isEmpty(obj);
	}
}
