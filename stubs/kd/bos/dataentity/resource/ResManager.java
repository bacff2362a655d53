// Stand-in of the host bill platform: resource strings, answered in the text the code gives.
package kd.bos.dataentity.resource;

public class ResManager {
	public static String loadKDString(String text, String resourceId, String project, Object... args) {
		return text;
	}
}
