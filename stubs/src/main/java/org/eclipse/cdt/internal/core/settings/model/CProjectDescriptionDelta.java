/* Stand-in for the host IDE (CDT core): the change between two project descriptions. */
package org.eclipse.cdt.internal.core.settings.model;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;

public class CProjectDescriptionDelta {
	/** No listener is registered in the stand-in, so nothing reads the two descriptions back. */
	public CProjectDescriptionDelta(ICProjectDescription newDescription, ICProjectDescription oldDescription) {
	}
}
