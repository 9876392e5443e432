/* Stand-in for the host IDE (CDT managed builder): the plug-in's log, printed to standard error. */
package org.eclipse.cdt.managedbuilder.core;

public class ManagedBuilderCorePlugin {
	public static void log(Throwable e) {
		e.printStackTrace();
	}
}
