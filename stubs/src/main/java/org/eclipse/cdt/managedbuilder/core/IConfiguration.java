/* Stand-in for the host IDE (CDT managed builder): a build configuration. */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.runtime.IPath;

public interface IConfiguration {
	String getId();

	String getName();

	/** The tools of the root folder's tool-chain. */
	ITool[] getTools();

	/** The tools whose own id or a superclass's id is the given one. */
	ITool[] getToolsBySuperClassId(String id);

	IFolderInfo getRootFolderInfo();

	IResourceInfo getResourceInfo(IPath path, boolean exactPath);

	IOption setOption(ITool tool, IOption option, String[] value) throws BuildException;
}
