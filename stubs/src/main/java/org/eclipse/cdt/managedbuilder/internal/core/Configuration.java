/*
 * Stand-in for the host IDE (CDT managed builder): a build configuration, either an extension one
 * of a project type or one of a project, with its root folder and tool-chain.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IResourceInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.runtime.IPath;

public class Configuration implements IConfiguration {
	private final String id;
	private String name;
	private final FolderInfo rootFolderInfo;
	private final Configuration base;
	private IConfiguration parent;
	private String[] errorParserList;
	private ICConfigurationDescription configurationDescription;
	private final IBuilder builder = new IBuilder() {
		private boolean managedBuildOn;

		public void setManagedBuildOn(boolean on) {
			managedBuildOn = on;
		}

		public boolean isManagedBuildOn() {
			return managedBuildOn;
		}
	};

	/** An extension configuration, as a tool-chain plug-in defines it for a project type. */
	public Configuration(String id, String name, ToolChain toolChain) {
		this(null, id, name, null, toolChain, null);
	}

	/** A configuration of a project, on a new tool-chain under the one of its extension configuration. */
	public Configuration(ManagedProject managedProject, String id, String name, Configuration parent) {
		this(managedProject, id, name, parent, new ToolChain((ToolChain) parent.getRootFolderInfo().getToolChain(),
				ManagedBuildManager.calculateChildId(parent.getRootFolderInfo().getToolChain().getId(), null), null,
				null), null);
	}

	/** A copy of base in managedProject: its name, error parsers and a copy of its tool-chain. */
	public Configuration(ManagedProject managedProject, Configuration base, String id, boolean cloneChildren,
			boolean temporary) {
		this(managedProject, id, base.name, null, ((ToolChain) base.getRootFolderInfo().getToolChain()).copy(), base);
		errorParserList = base.errorParserList;
	}

	private Configuration(ManagedProject managedProject, String id, String name, IConfiguration parent,
			ToolChain toolChain, Configuration base) {
		this.id = id;
		this.name = name;
		this.parent = parent;
		this.base = base;
		this.rootFolderInfo = new FolderInfo(toolChain);
		if (managedProject != null)
			managedProject.addConfiguration(this);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ITool[] getTools() {
		return rootFolderInfo.getToolChain().getTools();
	}

	public ITool[] getToolsBySuperClassId(String superId) {
		List<ITool> tools = new ArrayList<ITool>();
		for (ITool tool : getTools())
			if (((Tool) tool).isUnder(superId))
				tools.add(tool);
		return tools.toArray(new ITool[tools.size()]);
	}

	public IFolderInfo getRootFolderInfo() {
		return rootFolderInfo;
	}

	/** The root folder info for the root path; no other folder has settings of its own. */
	public IResourceInfo getResourceInfo(IPath path, boolean exactPath) {
		return path.segmentCount() == 0 ? rootFolderInfo : null;
	}

	public IOption setOption(ITool tool, IOption option, String[] value) throws BuildException {
		return ((Tool) tool).setOption(option, value);
	}

	public void setParent(IConfiguration parent) {
		this.parent = parent;
	}

	public CConfigurationData getConfigurationData() {
		return new CConfigurationData(id, this);
	}

	/** Links the configuration and its description for ManagedBuildManager.getConfigurationForDescription. */
	public void setConfigurationDescription(ICConfigurationDescription cfgDes) {
		configurationDescription = cfgDes;
		ManagedBuildManager.setConfigurationForDescription(cfgDes, this);
	}

	public ICConfigurationDescription getConfigurationDescription() {
		return configurationDescription;
	}

	/** The configuration this one was copied from, or null. */
	public Configuration getBase() {
		return base;
	}

	/** The build artifact is named by the tools' settings, which the configuration already holds. */
	public void exportArtifactInfo() {
	}

	public IBuilder getEditableBuilder() {
		return builder;
	}

	public void setErrorParserList(String[] ids) {
		errorParserList = ids.clone();
	}

	/** The list set on the configuration, else its tool-chain's error parsers. */
	public String[] getErrorParserList() {
		if (errorParserList != null)
			return errorParserList.clone();
		String ids = ((ToolChain) rootFolderInfo.getToolChain()).getErrorParserIdsAttribute();
		return ids == null ? new String[0] : ids.split(";"); //$NON-NLS-1$
	}
}
