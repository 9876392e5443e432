/*
 * Stand-in for the host IDE (CDT managed builder): keeps what the host registers (extension project
 * types and tool-chains, each project's managed project, the configuration behind each description)
 * and sets options.
 */
package org.eclipse.cdt.managedbuilder.core;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.cdt.managedbuilder.tcmodification.IFolderInfoModification;
import org.eclipse.cdt.managedbuilder.tcmodification.IToolChainModificationManager;
import org.eclipse.cdt.managedbuilder.tcmodification.IToolListModification;
import org.eclipse.core.resources.IProject;

public class ManagedBuildManager {
	public static final String CFG_DATA_PROVIDER_ID = "org.eclipse.cdt.managedbuilder.core.configurationDataProvider"; //$NON-NLS-1$
	private static final Map<String, IProjectType> projectTypes = new HashMap<String, IProjectType>();
	private static final SortedMap<String, IToolChain> toolChains = new TreeMap<String, IToolChain>();
	private static final Map<IProject, IManagedProject> managedProjects = new HashMap<IProject, IManagedProject>();
	private static final Map<ICConfigurationDescription, IConfiguration> configurations = new HashMap<ICConfigurationDescription, IConfiguration>();
	private static final IToolChainModificationManager modificationManager = new IToolChainModificationManager() {
		public IFolderInfoModification createModification(IFolderInfo folderInfo) {
			return folderInfo::getToolChain;
		}

		public IToolListModification createModification(IFileInfo fileInfo) {
			// This modification is empty, so nothing can be read from it or applied through it,
			// unlike CDT's, which lists and changes the file's tools.
			return new IToolListModification() {
			};
		}
	};

	public static void addExtensionProjectType(IProjectType projectType) {
		projectTypes.put(projectType.getId(), projectType);
	}

	public static void addExtensionToolChain(IToolChain toolChain) {
		toolChains.put(toolChain.getId(), toolChain);
	}

	public static void setManagedProject(IProject project, IManagedProject managedProject) {
		managedProjects.put(project, managedProject);
	}

	public static void setConfigurationForDescription(ICConfigurationDescription cfgDes, IConfiguration cfg) {
		configurations.put(cfgDes, cfg);
	}

	/** The build info of the project's registered managed project, or null. */
	public static IManagedBuildInfo getBuildInfo(IProject project) {
		IManagedProject managedProject = managedProjects.get(project);
		return managedProject == null ? null : () -> managedProject;
	}

	public static IConfiguration getConfigurationForDescription(ICConfigurationDescription cfgDes) {
		return configurations.get(cfgDes);
	}

	public static IProjectType getProjectType(String id) {
		return projectTypes.get(id);
	}

	public static SortedMap<String, IToolChain> getExtensionToolChainMap() {
		return toolChains;
	}

	/** The id plus "." and a fresh number. */
	public static String calculateChildId(String superId, String suffix) {
		// The suffix argument is ignored here: every child id gets a generated number, unlike CDT,
		// which puts a given suffix in place of that number.
		return CDataUtil.genId(superId);
	}

	public static IToolChainModificationManager getToolChainModificationManager() {
		return modificationManager;
	}

	public static IOption setOption(IResourceInfo resourceInfo, ITool tool, IOption option, String[] value)
			throws BuildException {
		// The resource info is ignored here, and the option is set straight on the tool, unlike
		// CDT, which sets it through the resource info.
		return ((Tool) tool).setOption(option, value);
	}

	public static IOption setOption(IResourceInfo resourceInfo, ITool tool, IOption option, boolean value)
			throws BuildException {
		return ((Tool) tool).setOption(option, value);
	}

	public static IOption setOption(IResourceInfo resourceInfo, ITool tool, IOption option, String value)
			throws BuildException {
		return ((Tool) tool).setOption(option, value);
	}
}
