/* Stand-in for the host IDE (CDT core): a plug-in that converts a project when it is opened. */
package org.eclipse.cdt.core.settings.model.extension;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;

public interface ICProjectConverter {
	ICProjectDescription convertProject(IProject project, IProjectDescription oldDes, String oldOwnerId,
			ICProjectDescription newDes) throws CoreException;

	boolean canConvertProject(IProject project, String oldOwnerId, ICProjectDescription des);
}
