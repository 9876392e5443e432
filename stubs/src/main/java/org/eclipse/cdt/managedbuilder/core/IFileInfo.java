/* Stand-in for the host IDE (CDT managed builder): the build settings of a file. */
package org.eclipse.cdt.managedbuilder.core;

public interface IFileInfo extends IResourceInfo {
}
