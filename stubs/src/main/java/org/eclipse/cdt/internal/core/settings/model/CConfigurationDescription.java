/* Stand-in for the host IDE (CDT core): the description of one configuration, over its data. */
package org.eclipse.cdt.internal.core.settings.model;

import org.eclipse.cdt.core.settings.model.ICBuildSetting;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class CConfigurationDescription implements ICConfigurationDescription {
	private final CProjectDescription projectDescription;
	private final CConfigurationData data;

	CConfigurationDescription(CProjectDescription projectDescription, CConfigurationData data) {
		this.projectDescription = projectDescription;
		this.data = data;
	}

	public String getId() {
		return data.getId();
	}

	public String getName() {
		return data.getName();
	}

	public boolean isActive() {
		// Active here just means first created, because this stub has no way to change it; CDT
		// follows the project description's setActiveConfiguration.
		return projectDescription.getActiveConfiguration() == this;
	}

	public ICProjectDescription getProjectDescription() {
		return projectDescription;
	}

	public ICResourceDescription getRootFolderDescription() {
		return new ICResourceDescription() {
			public ICConfigurationDescription getConfiguration() {
				return CConfigurationDescription.this;
			}

			public IPath getPath() {
				return Path.EMPTY;
			}
		};
	}

	public ICBuildSetting getBuildSetting() {
		return () -> ((Configuration) data.getConfiguration()).getErrorParserList();
	}
}
