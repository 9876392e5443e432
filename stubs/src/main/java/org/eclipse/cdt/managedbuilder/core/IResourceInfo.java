/* Stand-in for the host IDE (CDT managed builder): the build settings of a folder or file. */
package org.eclipse.cdt.managedbuilder.core;

public interface IResourceInfo {
}
