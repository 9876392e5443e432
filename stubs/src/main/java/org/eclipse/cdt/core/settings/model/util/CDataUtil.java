/* Stand-in for the host IDE (CDT core): fresh ids. */
package org.eclipse.cdt.core.settings.model.util;

public class CDataUtil {
	private static int lastNumber;

	/** The base plus "." and a number not handed out before. */
	public static synchronized String genId(String base) {
		return base + "." + ++lastNumber;
	}
}
