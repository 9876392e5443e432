/* Stand-in for the host IDE (CDT core): the build settings of a configuration description. */
package org.eclipse.cdt.core.settings.model;

public interface ICBuildSetting {
	String[] getErrorParserIDs();
}
