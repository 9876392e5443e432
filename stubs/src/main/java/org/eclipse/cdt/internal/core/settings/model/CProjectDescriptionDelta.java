/* Stand-in for the host IDE (CDT core): the change between two project descriptions. */
package org.eclipse.cdt.internal.core.settings.model;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;

public class CProjectDescriptionDelta {
	private final ICProjectDescription newDescription;
	private final ICProjectDescription oldDescription;

	public CProjectDescriptionDelta(ICProjectDescription newDescription, ICProjectDescription oldDescription) {
		this.newDescription = newDescription;
		this.oldDescription = oldDescription;
	}
}
