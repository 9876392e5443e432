/* Stand-in for the host IDE (CDT managed builder): a managed-build project of a project type. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;

public class ManagedProject implements IManagedProject {
	private final String id;
	private final List<IConfiguration> configurations = new ArrayList<IConfiguration>();

	/** Its id is a child id of the project type's; it becomes the managed project of the project's build info. */
	public ManagedProject(IProject project, IProjectType projectType) {
		this.id = ManagedBuildManager.calculateChildId(projectType.getId(), null);
		ManagedBuildManager.setManagedProject(project, this);
	}

	void addConfiguration(IConfiguration configuration) {
		configurations.add(configuration);
	}

	public String getId() {
		return id;
	}

	public IConfiguration[] getConfigurations() {
		return configurations.toArray(new IConfiguration[configurations.size()]);
	}
}
