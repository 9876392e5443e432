/* Stand-in for the host IDE (CDT managed builder): a managed-build project. */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedProject {
	String getId();

	IConfiguration[] getConfigurations();
}
