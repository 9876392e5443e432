/* Stand-in for the host IDE (CDT core): the settings of one configuration of a project. */
package org.eclipse.cdt.core.settings.model;

public interface ICConfigurationDescription {
	String getId();

	String getName();

	boolean isActive();

	ICProjectDescription getProjectDescription();

	ICResourceDescription getRootFolderDescription();

	ICBuildSetting getBuildSetting();
}
