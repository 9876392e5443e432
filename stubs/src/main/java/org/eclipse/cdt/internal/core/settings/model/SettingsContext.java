/* Stand-in for the host IDE (CDT core): the context in which a description's data is applied. */
package org.eclipse.cdt.internal.core.settings.model;

import org.eclipse.core.resources.IProject;

public class SettingsContext {
	/** Nothing in the stand-in reads the project back. */
	public SettingsContext(IProject project) {
	}
}
