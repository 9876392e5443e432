/* Stand-in for the host IDE (CDT core): apply events of project descriptions; no listener is registered. */
package org.eclipse.cdt.internal.core.settings.model;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;

public abstract class AbstractCProjectDescriptionStorage {
	public static void fireAboutToApplyEvent(ICProjectDescription newDes, ICProjectDescription oldDes) {
	}

	public static void fireDataAppliedEvent(ICProjectDescription newDes, ICProjectDescription oldDes,
			ICProjectDescription appliedDes, CProjectDescriptionDelta delta) {
	}
}
