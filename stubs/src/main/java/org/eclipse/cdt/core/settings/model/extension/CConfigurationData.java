/* Stand-in for the host IDE (CDT core): the data behind a configuration description. */
package org.eclipse.cdt.core.settings.model.extension;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

public class CConfigurationData {
	private final String id;
	private final IConfiguration configuration;

	public CConfigurationData(String id, IConfiguration configuration) {
		this.id = id;
		this.configuration = configuration;
	}

	public String getId() {
		return id;
	}

	/** The configuration's name now. */
	public String getName() {
		return configuration.getName();
	}

	public IConfiguration getConfiguration() {
		return configuration;
	}
}
