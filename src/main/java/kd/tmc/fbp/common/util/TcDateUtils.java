/*
 * Gives today's date at local midnight in the system default time zone.
 */
package kd.tmc.fbp.common.util;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public class TcDateUtils {

	/**
	 * 当前日期，不含时分秒
	 */
	public static Date getCurrentDate() {
		return Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
	}
}
