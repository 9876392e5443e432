/* Stand-in for the host IDE (CDT managed builder): the builder of a configuration. */
package org.eclipse.cdt.managedbuilder.core;

public interface IBuilder {
	void setManagedBuildOn(boolean on);

	boolean isManagedBuildOn();
}
