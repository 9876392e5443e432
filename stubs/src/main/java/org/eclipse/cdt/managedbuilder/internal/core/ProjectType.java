/* Stand-in for the host IDE (CDT managed builder): a project type, as a tool-chain plug-in defines it. */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IProjectType;

public class ProjectType implements IProjectType {
	private final String id;
	private final Configuration[] configurations;

	public ProjectType(String id, Configuration... configurations) {
		this.id = id;
		this.configurations = configurations;
	}

	public String getId() {
		return id;
	}

	public IConfiguration getConfiguration(String cfgId) {
		for (Configuration configuration : configurations)
			if (configuration.getId().equals(cfgId))
				return configuration;
		return null;
	}
}
