/* Stand-in for the host IDE (CDT core): makes project descriptions and storages over elements. */
package org.eclipse.cdt.internal.core.settings.model;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSettingsStorage;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.internal.core.settings.model.xml.InternalXmlStorageElement;
import org.eclipse.cdt.internal.core.settings.model.xml.XmlStorage;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class CProjectDescriptionManager {
	private static final CProjectDescriptionManager instance = new CProjectDescriptionManager();

	public static CProjectDescriptionManager getInstance() {
		return instance;
	}

	/** A new, empty description of the project. */
	public ICProjectDescription createProjectDescription(IProject project, boolean loadIfExists, boolean creating)
			throws CoreException {
		// The loadIfExists and creating arguments are ignored and nothing is read from disk,
		// unlike CDT, which loads a stored description when one exists and loadIfExists is true.
		return new CProjectDescription(project);
	}

	public ICSettingsStorage getStorageForElement(IProject project, ICStorageElement element) throws CoreException {
		return new XmlStorage((InternalXmlStorageElement) element);
	}
}
