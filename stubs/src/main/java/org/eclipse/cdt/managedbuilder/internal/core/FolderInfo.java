/* Stand-in for the host IDE (CDT managed builder): the build settings of a folder, with its tool-chain. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

public class FolderInfo implements IFolderInfo {
	private ToolChain toolChain;

	FolderInfo(ToolChain toolChain) {
		setToolChain(toolChain);
	}

	private void setToolChain(ToolChain toolChain) {
		this.toolChain = toolChain;
		toolChain.folderInfo = this;
	}

	public IToolChain getToolChain() {
		return toolChain;
	}

	/** Puts a new tool-chain under superClass in the folder, with one new tool under each of its tools. */
	public IToolChain changeToolChain(IToolChain superClass, String id, String name) throws BuildException {
		setToolChain(new ToolChain((ToolChain) superClass, id, name, null));
		return toolChain;
	}

	/** The tools of its tool-chain that are filtered out of the folder. */
	public ITool[] getFilteredTools() {
		List<ITool> filtered = new ArrayList<ITool>();
		for (ITool tool : toolChain.getTools())
			if (((Tool) tool).isFilteredOut())
				filtered.add(tool);
		return filtered.toArray(new ITool[filtered.size()]);
	}
}
