/* Stand-in for the host IDE (CDT core): the plug-in that hands out the build console. */
package org.eclipse.cdt.core;

import org.eclipse.cdt.core.resources.IConsole;
import org.eclipse.core.resources.IProject;

public class CCorePlugin {
	private static final CCorePlugin plugin = new CCorePlugin();

	public static CCorePlugin getDefault() {
		return plugin;
	}

	/** A console whose output goes to standard output. */
	public IConsole getConsole() {
		return new IConsole() {
			public void start(IProject project) {
			}

			public ConsoleOutputStream getOutputStream() {
				return new ConsoleOutputStream();
			}
		};
	}
}
