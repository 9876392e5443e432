/* Stand-in for the host IDE (CDT managed builder): the build information of a project. */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedBuildInfo {
	IManagedProject getManagedProject();
}
