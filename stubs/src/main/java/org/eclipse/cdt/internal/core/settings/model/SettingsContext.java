/* Stand-in for the host IDE (CDT core): the context in which a description's data is applied. */
package org.eclipse.cdt.internal.core.settings.model;

import org.eclipse.core.resources.IProject;

public class SettingsContext {
	private final IProject project;

	public SettingsContext(IProject project) {
		this.project = project;
	}
}
