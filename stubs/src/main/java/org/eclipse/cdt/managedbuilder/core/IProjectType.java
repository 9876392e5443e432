/* Stand-in for the host IDE (CDT managed builder): a project type that a tool-chain plug-in defines. */
package org.eclipse.cdt.managedbuilder.core;

public interface IProjectType {
	String getId();

	/** Its own configuration with that id, or null. */
	IConfiguration getConfiguration(String id);
}
