/* Stand-in for the host IDE (CDT core): the settings of a project, with their XML storage. */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public interface ICProjectDescription {
	IProject getProject();

	ICConfigurationDescription[] getConfigurations();

	ICConfigurationDescription getActiveConfiguration();

	ICConfigurationDescription getConfigurationByName(String name);

	ICStorageElement getStorage(String moduleId, boolean create) throws CoreException;

	ICStorageElement getRootStorageElement() throws CoreException;

	ICConfigurationDescription createConfiguration(String buildSystemId, CConfigurationData data)
			throws CoreException, WriteAccessException;
}
