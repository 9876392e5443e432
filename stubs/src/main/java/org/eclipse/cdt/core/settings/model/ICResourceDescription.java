/* Stand-in for the host IDE (CDT core): the settings of a folder of a configuration. */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.IPath;

public interface ICResourceDescription {
	ICConfigurationDescription getConfiguration();

	IPath getPath();
}
