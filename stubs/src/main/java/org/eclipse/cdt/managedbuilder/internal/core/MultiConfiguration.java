/*
 * Stand-in for the host IDE (CDT managed builder): several configurations edited together; it reads
 * from the first and sets options on the tool it is given.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IResourceInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.runtime.IPath;

public class MultiConfiguration implements IConfiguration {
	private final IConfiguration first;

	public MultiConfiguration(ICConfigurationDescription[] cfgDescriptions) {
		// Only the first description's configuration is kept, so every call acts on that one
		// alone, unlike CDT, which applies a setting to each configuration.
		first = ManagedBuildManager.getConfigurationForDescription(cfgDescriptions[0]);
	}

	public String getId() {
		return first.getId();
	}

	public String getName() {
		return first.getName();
	}

	public ITool[] getTools() {
		return first.getTools();
	}

	public ITool[] getToolsBySuperClassId(String id) {
		return first.getToolsBySuperClassId(id);
	}

	public IFolderInfo getRootFolderInfo() {
		return first.getRootFolderInfo();
	}

	public IResourceInfo getResourceInfo(IPath path, boolean exactPath) {
		return first.getResourceInfo(path, exactPath);
	}

	public IOption setOption(ITool tool, IOption option, String[] value) throws BuildException {
		return first.setOption(tool, option, value);
	}
}
