/* Stand-in for the host IDE (CDT managed builder): the build settings of a folder. */
package org.eclipse.cdt.managedbuilder.core;

public interface IFolderInfo extends IResourceInfo {
	IToolChain getToolChain();
}
