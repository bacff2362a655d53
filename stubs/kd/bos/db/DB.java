// Stand-in of the host bill platform: new primary keys from a counter.
package kd.bos.db;

import java.util.concurrent.atomic.AtomicLong;

public class DB {
	private static final AtomicLong NEXT_ID = new AtomicLong(100000L);

	public static long genLongId(String entityName) {
		return NEXT_ID.incrementAndGet();
	}
}
