/*
 * Converts a managed-build C/C++ project between its mingw-based and linux-based project types
 * when the project id names a different system than the host's os.name. convertProject fills the
 * lookup maps from the static string tables and fixes target options for opencl or openvx
 * configurations. If a destination system is chosen, convertProject2 builds a new description with
 * one configuration per old one, swapping tool-chains and carrying over tool settings, paths,
 * library names and binary parsers, then renames configuration ids in scanner and module storage.
 * Per-conversion state lives in instance fields, so the steps must run in this order on one
 * instance.
 */
package org.eclipse.cdt.managedbuilder.internal.dataprovider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.ConsoleOutputStream;
import org.eclipse.cdt.core.TargetsManager;
import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.resources.IConsole;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICMultiConfigDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.core.settings.model.ICSettingsStorage;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.core.settings.model.WriteAccessException;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.core.settings.model.extension.ICProjectConverter;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.cdt.internal.core.envvar.EnvironmentVariableManager;
import org.eclipse.cdt.internal.core.settings.model.AbstractCProjectDescriptionStorage;
import org.eclipse.cdt.internal.core.settings.model.CExternalSettingsManager;
import org.eclipse.cdt.internal.core.settings.model.CProjectDescription;
import org.eclipse.cdt.internal.core.settings.model.CProjectDescriptionDelta;
import org.eclipse.cdt.internal.core.settings.model.CProjectDescriptionManager;
import org.eclipse.cdt.internal.core.settings.model.CRefSettingsHolder;
import org.eclipse.cdt.internal.core.settings.model.SettingsContext;
import org.eclipse.cdt.internal.core.settings.model.xml.InternalXmlStorageElement;
import org.eclipse.cdt.internal.core.settings.model.xml.XmlStorage;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFileInfo;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.cdt.managedbuilder.core.IResourceInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.core.ManagedBuilderCorePlugin;
import org.eclipse.cdt.managedbuilder.internal.core.BuildSettingsUtil;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.FolderInfo;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.cdt.managedbuilder.internal.core.MultiConfiguration;
import org.eclipse.cdt.managedbuilder.internal.core.TargetPlatform;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.cdt.managedbuilder.internal.core.ToolChain;
import org.eclipse.cdt.managedbuilder.tcmodification.IFolderInfoModification;
import org.eclipse.cdt.managedbuilder.tcmodification.IToolChainModificationManager;
import org.eclipse.cdt.managedbuilder.tcmodification.IToolListModification;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Project converter whose canConvertProject accepts any import target containing "adapter";
 * convertProject then decides from the host OS and the managed project id whether a real type
 * conversion is needed or only path and target clean-up.
 */
public class VivanteIDEProjectConverter implements ICProjectConverter {

	/**
	 * Storage names matched in checkRemovedScannerConfigBuildInfo and checkModulesUnderCconfig;
	 * the cconfiguration element is located by comparing its id attribute with a configuration id.
	 */
	private static final String ATTRIBUTE_CS_INFO_INSTANCE_ID = "instanceId"; //$NON-NLS-1$
	private static final String ELEMENT_CS_INFO = "scannerConfigBuildInfo"; //$NON-NLS-1$
	private static final String SCANNER_CONFIG = "scannerConfiguration"; //$NON-NLS-1$
	private static final String CCONFIGURATION = "cconfiguration"; //$NON-NLS-1$
	private static final String ID = "id"; //$NON-NLS-1$


	/**
	 * Shared by all instances; getModification asks it for a tool-list modification of the
	 * resource info held in fRi.
	 */
	private static final IToolChainModificationManager tcmmgr = ManagedBuildManager.getToolChainModificationManager();
	/**
	 * fConfig, fRi and fModi describe the configuration created last; updateData sets them, and
	 * changeToolChainInFolder, convertPathSettings and convertLibName read them, so updateData
	 * must run first for each configuration.
	 */
	private IConfiguration fConfig;
	private IResourceInfo fRi;
	private IToolListModification fModi;
	private IProject fProject;
	/**
	 * Captured in convertProject2 and iterated again in checkRemovedScannerConfigBuildInfo after
	 * the new description has been applied.
	 */
	private ICConfigurationDescription[] fOldConfigurationDes;
	/**
	 * Set only in the OS-mismatch branch of convertProject; convertProject2 uses it both to create
	 * the ManagedProject and as the key into configurationTableMap.
	 */
	private String fToProjectType;
	/**
	 * Holds "linux", "windows" or null; null means no type conversion, and every later branch
	 * compares against the "linux" literal to choose a direction.
	 */
	private String fToSystem;
	/**
	 * Maps each old configuration id to the child id generated for it in createConfiguration;
	 * scanner info, external settings and language mappings are renamed through it.
	 */
	private final Map<String,String> configurationIdTableMap = new HashMap<String,String>(); 
	private final Map<String,ConfigurationInfo> configurationTableMap = new HashMap<String,ConfigurationInfo>();
	/**
	 * Each row is project type id, debug configuration id, release configuration id;
	 * initConfigurationTable keys the map by the first column, and every row must have three
	 * columns.
	 */
	private static final String[][] configurationTable = { 
		{"cdt.managedbuild.target.gnu.mingw.exe", "cdt.managedbuild.config.gnu.mingw.exe.debug", "cdt.managedbuild.config.gnu.mingw.exe.release"}, 
		{"cdt.managedbuild.target.gnu.mingw.so", "cdt.managedbuild.config.gnu.mingw.so.debug", "cdt.managedbuild.config.gnu.mingw.so.release"},
		{"cdt.managedbuild.target.gnu.mingw.lib", "cdt.managedbuild.config.gnu.mingw.lib.debug", "cdt.managedbuild.config.gnu.mingw.lib.release"}, 
		{"cdt.managedbuild.target.gnu.linux.exe", "cdt.managedbuild.config.gnu.linux.exe.debug", "cdt.managedbuild.config.gnu.linux.exe.release"}, 
		{"cdt.managedbuild.target.gnu.linux.so", "cdt.managedbuild.config.gnu.linux.so.debug", "cdt.managedbuild.config.gnu.linux.so.release"},
		{"cdt.managedbuild.target.gnu.linux.lib", "cdt.managedbuild.config.gnu.linux.lib.debug", "cdt.managedbuild.config.gnu.linux.lib.release"},
		{"cdt.managedbuild.target.gnu.mingw.native.exe", "cdt.managedbuild.config.gnu.mingw.native.exe.debug", "cdt.managedbuild.config.gnu.mingw.native.exe.release"},
		{"cdt.managedbuild.target.gnu.mingw.native.so", "cdt.managedbuild.config.gnu.mingw.native.so.debug", "cdt.managedbuild.config.gnu.mingw.native.so.release"},
		{"cdt.managedbuild.target.gnu.mingw.native.lib", "cdt.managedbuild.config.gnu.mingw.native.lib.debug", "cdt.managedbuild.config.gnu.mingw.native.lib.release"},
		{"cdt.managedbuild.target.gnu.linux.native.exe", "cdt.managedbuild.config.gnu.linux.native.exe.debug", "cdt.managedbuild.config.gnu.linux.native.exe.release"},
		{"cdt.managedbuild.target.gnu.linux.native.so", "cdt.managedbuild.config.gnu.linux.native.so.debug", "cdt.managedbuild.config.gnu.linux.native.so.release"},
		{"cdt.managedbuild.target.gnu.linux.native.lib", "cdt.managedbuild.config.gnu.linux.native.lib.debug", "cdt.managedbuild.config.gnu.linux.native.lib.release"},
		{"cdt.managedbuild.target.gnu.mingw.openvx.exe", "cdt.managedbuild.config.gnu.mingw.openvx.exe.debug", "cdt.managedbuild.config.gnu.mingw.openvx.exe.release"},
		{"cdt.managedbuild.target.gnu.mingw.openvx.so", "cdt.managedbuild.config.gnu.mingw.openvx.so.debug", "cdt.managedbuild.config.gnu.mingw.openvx.so.release"},
		{"cdt.managedbuild.target.gnu.mingw.openvx.lib", "cdt.managedbuild.config.gnu.mingw.openvx.lib.debug", "cdt.managedbuild.config.gnu.mingw.openvx.lib.release"},
		{"cdt.managedbuild.target.gnu.linux.openvx.exe", "cdt.managedbuild.config.gnu.linux.openvx.exe.debug", "cdt.managedbuild.config.gnu.linux.openvx.exe.release"},
		{"cdt.managedbuild.target.gnu.linux.openvx.so", "cdt.managedbuild.config.gnu.linux.openvx.so.debug", "cdt.managedbuild.config.gnu.linux.openvx.so.release"},
		{"cdt.managedbuild.target.gnu.linux.openvx.lib", "cdt.managedbuild.config.gnu.linux.openvx.so.debug", "cdt.managedbuild.config.gnu.linux.openvx.lib.release"},
		{"cdt.managedbuild.target.gnu.mingw.opencl.exe", "cdt.managedbuild.config.gnu.mingw.opencl.exe.debug", "cdt.managedbuild.config.gnu.mingw.opencl.exe.release"},
		{"cdt.managedbuild.target.gnu.mingw.opencl.so", "cdt.managedbuild.config.gnu.mingw.opencl.so.debug", "cdt.managedbuild.config.gnu.mingw.opencl.so.release"},
		{"cdt.managedbuild.target.gnu.mingw.opencl.lib", "cdt.managedbuild.config.gnu.mingw.opencl.lib.debug", "cdt.managedbuild.config.gnu.mingw.opencl.lib.release"},
		{"cdt.managedbuild.target.gnu.linux.opencl.exe", "cdt.managedbuild.config.gnu.linux.opencl.exe.debug", "cdt.managedbuild.config.gnu.linux.opencl.exe.release"},
		{"cdt.managedbuild.target.gnu.linux.opencl.so", "cdt.managedbuild.config.gnu.linux.opencl.so.debug", "cdt.managedbuild.config.gnu.linux.opencl.so.release"},
		{"cdt.managedbuild.target.gnu.linux.opencl.lib", "cdt.managedbuild.config.gnu.linux.opencl.so.debug", "cdt.managedbuild.config.gnu.linux.opencl.lib.release"},
		{"cdt.managedbuild.target.gnu.mingw.opengl.exe", "cdt.managedbuild.config.gnu.mingw.opengl.exe.debug", "cdt.managedbuild.config.gnu.mingw.opengl.exe.release"},
		{"cdt.managedbuild.target.gnu.mingw.opengl.so", "cdt.managedbuild.config.gnu.mingw.opengl.so.debug", "cdt.managedbuild.config.gnu.mingw.opengl.so.release"},
		{"cdt.managedbuild.target.gnu.mingw.opengl.lib", "cdt.managedbuild.config.gnu.mingw.opengl.lib.debug", "cdt.managedbuild.config.gnu.mingw.opengl.lib.release"},
		{"cdt.managedbuild.target.gnu.linux.opengl.exe", "cdt.managedbuild.config.gnu.linux.opengl.exe.debug", "cdt.managedbuild.config.gnu.linux.opengl.exe.release"},
		{"cdt.managedbuild.target.gnu.linux.opengl.so", "cdt.managedbuild.config.gnu.linux.opengl.so.debug", "cdt.managedbuild.config.gnu.linux.opengl.so.release"},
		{"cdt.managedbuild.target.gnu.linux.opengl.lib", "cdt.managedbuild.config.gnu.linux.opengl.so.debug", "cdt.managedbuild.config.gnu.linux.opengl.lib.release"},
		{"cdt.managedbuild.target.gnu.mingw.vulkan.exe", "cdt.managedbuild.config.gnu.mingw.vulkan.exe.debug", "cdt.managedbuild.config.gnu.mingw.vulkan.exe.release"},
		{"cdt.managedbuild.target.gnu.mingw.vulkan.so", "cdt.managedbuild.config.gnu.mingw.vulkan.so.debug", "cdt.managedbuild.config.gnu.mingw.vulkan.so.release"},
		{"cdt.managedbuild.target.gnu.mingw.vulkan.lib", "cdt.managedbuild.config.gnu.mingw.vulkan.lib.debug", "cdt.managedbuild.config.gnu.mingw.vulkan.lib.release"},
		{"cdt.managedbuild.target.gnu.linux.vulkan.exe", "cdt.managedbuild.config.gnu.linux.vulkan.exe.debug", "cdt.managedbuild.config.gnu.linux.vulkan.exe.release"},
		{"cdt.managedbuild.target.gnu.linux.vulkan.so", "cdt.managedbuild.config.gnu.linux.vulkan.so.debug", "cdt.managedbuild.config.gnu.linux.vulkan.so.release"},
		{"cdt.managedbuild.target.gnu.linux.vulkan.lib", "cdt.managedbuild.config.gnu.linux.vulkan.so.debug", "cdt.managedbuild.config.gnu.linux.vulkan.lib.release"},
		{"cdt.managedbuild.target.gnu.mingw.vulkan.lunarg.exe", "cdt.managedbuild.config.gnu.mingw.vulkan.lunarg.exe.debug", "cdt.managedbuild.config.gnu.mingw.vulkan.lunarg.exe.release"},
		{"cdt.managedbuild.target.gnu.mingw.vulkan.lunarg.so", "cdt.managedbuild.config.gnu.mingw.vulkan.lunarg.so.debug", "cdt.managedbuild.config.gnu.mingw.vulkan.lunarg.so.release"},
		{"cdt.managedbuild.target.gnu.mingw.vulkan.lunarg.lib", "cdt.managedbuild.config.gnu.mingw.vulkan.lunarg.lib.debug", "cdt.managedbuild.config.gnu.mingw.vulkan.lunarg.lib.release"},
		{"cdt.managedbuild.target.gnu.linux.vulkan.lunarg.exe", "cdt.managedbuild.config.gnu.linux.vulkan.lunarg.exe.debug", "cdt.managedbuild.config.gnu.linux.vulkan.lunarg.exe.release"},
		{"cdt.managedbuild.target.gnu.linux.vulkan.lunarg.so", "cdt.managedbuild.config.gnu.linux.vulkan.lunarg.so.debug", "cdt.managedbuild.config.gnu.linux.vulkan.lunarg.so.release"},
		{"cdt.managedbuild.target.gnu.linux.vulkan.lunarg.lib", "cdt.managedbuild.config.gnu.linux.vulkan.lunarg.so.debug", "cdt.managedbuild.config.gnu.linux.vulkan.lunarg.lib.release"},
		
	};
	/**
	 * Keyed by the mingw tool-chain id with the linux id as value; changeToolChainInFolder
	 * searches keys when converting to linux and values when converting back.
	 */
	private final Map<String,String> toolchainTableMap = new HashMap<String,String>();
	private static final String[][] toolchainTable = {
		{"cdt.managedbuild.toolchain.gnu.mingw.base", "cdt.managedbuild.toolchain.gnu.linux.base"},
		{"cdt.managedbuild.toolchain.gnu.mingw.exe.debug", "cdt.managedbuild.toolchain.gnu.linux.exe.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.exe.release", "cdt.managedbuild.toolchain.gnu.linux.exe.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.so.debug", "cdt.managedbuild.toolchain.gnu.linux.so.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.so.release", "cdt.managedbuild.toolchain.gnu.linux.so.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.lib.debug", "cdt.managedbuild.toolchain.gnu.linux.lib.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.lib.release", "cdt.managedbuild.toolchain.gnu.linux.lib.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.native", "cdt.managedbuild.toolchain.gnu.linux.native"},
		{"cdt.managedbuild.toolchain.gnu.mingw.native.exe.debug", "cdt.managedbuild.toolchain.gnu.linux.native.exe.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.native.exe.release", "cdt.managedbuild.toolchain.gnu.linux.native.exe.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.native.so.debug", "cdt.managedbuild.toolchain.gnu.linux.native.so.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.native.so.release", "cdt.managedbuild.toolchain.gnu.linux.native.so.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.native.lib.debug", "cdt.managedbuild.toolchain.gnu.linux.native.lib.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.native.lib.release", "cdt.managedbuild.toolchain.gnu.linux.native.lib.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.openvx", "cdt.managedbuild.toolchain.gnu.linux.openvx"},
		{"cdt.managedbuild.toolchain.gnu.mingw.openvx.exe.debug", "cdt.managedbuild.toolchain.gnu.linux.openvx.exe.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.openvx.exe.release", "cdt.managedbuild.toolchain.gnu.linux.openvx.exe.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.openvx.so.debug", "cdt.managedbuild.toolchain.gnu.linux.openvx.so.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.openvx.so.release", "cdt.managedbuild.toolchain.gnu.linux.openvx.so.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.openvx.lib.debug", "cdt.managedbuild.toolchain.gnu.linux.openvx.lib.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.openvx.lib.release", "cdt.managedbuild.toolchain.gnu.linux.openvx.lib.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.opencl", "cdt.managedbuild.toolchain.gnu.linux.opencl"},
		{"cdt.managedbuild.toolchain.gnu.mingw.opencl.exe.debug", "cdt.managedbuild.toolchain.gnu.linux.opencl.exe.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.opencl.exe.release", "cdt.managedbuild.toolchain.gnu.linux.opencl.exe.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.opencl.so.debug", "cdt.managedbuild.toolchain.gnu.linux.opencl.so.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.opencl.so.release", "cdt.managedbuild.toolchain.gnu.linux.opencl.so.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.opencl.lib.debug", "cdt.managedbuild.toolchain.gnu.linux.opencl.lib.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.opencl.lib.release", "cdt.managedbuild.toolchain.gnu.linux.opencl.lib.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.opengl", "cdt.managedbuild.toolchain.gnu.linux.opengl"},
		{"cdt.managedbuild.toolchain.gnu.mingw.opengl.exe.debug", "cdt.managedbuild.toolchain.gnu.linux.opengl.exe.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.opengl.exe.release", "cdt.managedbuild.toolchain.gnu.linux.opengl.exe.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.opengl.so.debug", "cdt.managedbuild.toolchain.gnu.linux.opengl.so.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.opengl.so.release", "cdt.managedbuild.toolchain.gnu.linux.opengl.so.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.opengl.lib.debug", "cdt.managedbuild.toolchain.gnu.linux.opengl.lib.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.opengl.lib.release", "cdt.managedbuild.toolchain.gnu.linux.opengl.lib.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.vulkan", "cdt.managedbuild.toolchain.gnu.linux.vulkan"},
		{"cdt.managedbuild.toolchain.gnu.mingw.vulkan.exe.debug", "cdt.managedbuild.toolchain.gnu.linux.vulkan.exe.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.vulkan.exe.release", "cdt.managedbuild.toolchain.gnu.linux.vulkan.exe.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.vulkan.so.debug", "cdt.managedbuild.toolchain.gnu.linux.vulkan.so.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.vulkan.so.release", "cdt.managedbuild.toolchain.gnu.linux.vulkan.so.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.vulkan.lib.debug", "cdt.managedbuild.toolchain.gnu.linux.vulkan.lib.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.vulkan.lib.release", "cdt.managedbuild.toolchain.gnu.linux.vulkan.lib.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.vulkan.lunarg", "cdt.managedbuild.toolchain.gnu.linux.vulkan.lunarg"},
		{"cdt.managedbuild.toolchain.gnu.mingw.vulkan.lunarg.exe.debug", "cdt.managedbuild.toolchain.gnu.linux.vulkan.lunarg.exe.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.vulkan.lunarg.exe.release", "cdt.managedbuild.toolchain.gnu.linux.vulkan.lunarg.exe.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.vulkan.lunarg.so.debug", "cdt.managedbuild.toolchain.gnu.linux.vulkan.lunarg.so.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.vulkan.lunarg.so.release", "cdt.managedbuild.toolchain.gnu.linux.vulkan.lunarg.so.release"},
		{"cdt.managedbuild.toolchain.gnu.mingw.vulkan.lunarg.lib.debug", "cdt.managedbuild.toolchain.gnu.linux.vulkan.lunarg.lib.debug"},
		{"cdt.managedbuild.toolchain.gnu.mingw.vulkan.lunarg.lib.release", "cdt.managedbuild.toolchain.gnu.linux.vulkan.lunarg.lib.release"}
	};
	/**
	 * Keyed by mingw project type id; convertProject looks for either side as a substring of the
	 * managed project id rather than as an exact match.
	 */
	private final Map<String,String> ProjectTypeTableMap = new HashMap<String,String>();
	private static final String[][] ProjectTypeTable = {
		{"cdt.managedbuild.target.gnu.mingw.so", "cdt.managedbuild.target.gnu.linux.so"},
		{"cdt.managedbuild.target.gnu.mingw.exe", "cdt.managedbuild.target.gnu.linux.exe"},
		{"cdt.managedbuild.target.gnu.mingw.lib", "cdt.managedbuild.target.gnu.linux.lib"},
		{"cdt.managedbuild.target.gnu.mingw.openvx.exe", "cdt.managedbuild.target.gnu.linux.openvx.exe"},
		{"cdt.managedbuild.target.gnu.mingw.openvx.so", "cdt.managedbuild.target.gnu.linux.openvx.so"},
		{"cdt.managedbuild.target.gnu.mingw.openvx.lib", "cdt.managedbuild.target.gnu.linux.openvx.lib"},
		{"cdt.managedbuild.target.gnu.mingw.native.exe", "cdt.managedbuild.target.gnu.linux.native.exe"},
		{"cdt.managedbuild.target.gnu.mingw.native.so", "cdt.managedbuild.target.gnu.linux.native.so"},
		{"cdt.managedbuild.target.gnu.mingw.native.lib", "cdt.managedbuild.target.gnu.linux.native.lib"},
		{"cdt.managedbuild.target.gnu.mingw.opencl.exe", "cdt.managedbuild.target.gnu.linux.opencl.exe"},
		{"cdt.managedbuild.target.gnu.mingw.opencl.so", "cdt.managedbuild.target.gnu.linux.opencl.so"},
		{"cdt.managedbuild.target.gnu.mingw.opencl.lib", "cdt.managedbuild.target.gnu.linux.opencl.lib"},
		{"cdt.managedbuild.target.gnu.mingw.opengl.exe", "cdt.managedbuild.target.gnu.linux.opengl.exe"},
		{"cdt.managedbuild.target.gnu.mingw.opengl.so", "cdt.managedbuild.target.gnu.linux.opengl.so"},
		{"cdt.managedbuild.target.gnu.mingw.opengl.lib", "cdt.managedbuild.target.gnu.linux.opengl.lib"},
		{"cdt.managedbuild.target.gnu.mingw.vulkan.exe", "cdt.managedbuild.target.gnu.linux.vulkan.exe"},
		{"cdt.managedbuild.target.gnu.mingw.vulkan.so", "cdt.managedbuild.target.gnu.linux.vulkan.so"},
		{"cdt.managedbuild.target.gnu.mingw.vulkan.lib", "cdt.managedbuild.target.gnu.linux.vulkan.lib"},
		{"cdt.managedbuild.target.gnu.mingw.vulkan.lunarg.exe", "cdt.managedbuild.target.gnu.linux.vulkan.lunarg.exe"},
		{"cdt.managedbuild.target.gnu.mingw.vulkan.lunarg.so", "cdt.managedbuild.target.gnu.linux.vulkan.lunarg.so"},
		{"cdt.managedbuild.target.gnu.mingw.vulkan.lunarg.lib", "cdt.managedbuild.target.gnu.linux.vulkan.lunarg.lib"}
	};
	/**
	 * Linker "other options" option ids per system; convertOtherOptionsOptionInTool uses this one
	 * for tools whose name contains "GCC C++ Linker".
	 */
	private final Map<String,String> cppOtherOptionsOptionTableMap = new HashMap<String,String>();
	private static final String[][] cppOtherOptionsOptionTable = {
		{"gnu.cpp.link.option.native.other", "gnu.linux.cpp.link.option.native.other"},
		{"gnu.cpp.link.option.opencl.other", "gnu.linux.cpp.link.option.opencl.other"},
		{"gnu.cpp.link.option.openvx.other", "gnu.linux.cpp.link.option.openvx.other"},
		{"gnu.cpp.link.option.opengl.other", "gnu.linux.cpp.link.option.opengl.other"},
		{"gnu.cpp.link.option.vulkan.other", "gnu.linux.cpp.link.option.vulkan.other"},
		{"gnu.cpp.link.option.vulkan.lunarg.other", "gnu.linux.cpp.link.option.vulkan.lunarg.other"}
	};
	/**
	 * Same pairing as the C++ table, used for tools whose name contains "GCC C Linker".
	 */
	private final Map<String,String> cOtherOptionsOptionTableMap = new HashMap<String,String>();
	private static final String[][] cOtherOptionsOptionTable = {
		{"gnu.c.link.option.native.other", "gnu.linux.c.link.option.native.other"},
		{"gnu.c.link.option.opencl.other", "gnu.linux.c.link.option.opencl.other"},
		{"gnu.c.link.option.openvx.other", "gnu.linux.c.link.option.openvx.other"},
		{"gnu.c.link.option.opengl.other", "gnu.linux.c.link.option.opengl.other"},
		{"gnu.c.link.option.vulkan.other", "gnu.linux.c.link.option.vulkan.other"},
		{"gnu.c.link.option.vulkan.lunarg.other", "gnu.linux.c.link.option.vulkan.lunarg.other"}
	};
	/**
	 * Library base names found in the SDK lib directories, refilled by getLibNameList for each old
	 * configuration and consulted by convertLibName to restore letter case.
	 */
	private final List<String> libNameList = new ArrayList<String>();
	/**
	 * Tool name to the option superclass ids whose list values get separator conversion in
	 * convertPathSettings; names must equal ITool.getName exactly.
	 */
	private final Map<String,List<String>> pathIdConversionTableMap = new HashMap<String,List<String>>();
	private static final String[][] pathIdConversionTable = {
		{"GCC Assembler", "gnu.both.asm.option.include.paths"},
		{"GCC C Compiler", "gnu.c.compiler.option.include.paths", "gnu.c.compiler.option.include.files"},
		{"GCC C++ Compiler", "gnu.cpp.compiler.option.include.paths"},
		{"GCC C++ Linker", "gnu.cpp.link.option.paths", "gnu.cpp.link.option.userobjs", "gnu.linux.cpp.link.option.native.other", "gnu.cpp.link.option.native.other", "gnu.linux.cpp.link.option.opencl.other", "gnu.cpp.link.option.opencl.other", "gnu.linux.cpp.link.option.openvx.other", "gnu.cpp.link.option.openvx.other", "gnu.linux.cpp.link.option.opengl.other", "gnu.cpp.link.option.opengl.other", "gnu.linux.cpp.link.option.vulkan.other", "gnu.cpp.link.option.vulkan.other", "gnu.linux.cpp.link.option.vulkan.lunarg.other", "gnu.cpp.link.option.vulkan.lunarg.other"},
		{"GCC C Linker", "gnu.c.link.option.paths", "gnu.c.link.option.userobjs", "gnu.linux.c.link.option.native.other", "gnu.c.link.option.native.other", "gnu.linux.c.link.option.opencl.other", "gnu.c.link.option.opencl.other", "gnu.linux.c.link.option.openvx.other", "gnu.c.link.option.openvx.other", "gnu.linux.c.link.option.opengl.other", "gnu.c.link.option.opengl.other", "gnu.linux.c.link.option.vulkan.other", "gnu.c.link.option.vulkan.other", "gnu.linux.c.link.option.vulkan.lunarg.other", "gnu.c.link.option.vulkan.lunarg.other"},
		{"OpenVX Compiler", "vip.vc.compiler.option.include.paths"},
		{"OpenCL Compiler", "vip.cl.compiler.option.include.paths"},
		{"OpenGL Compiler", "vip.gl.compiler.option.include.paths"},
	};
	/**
	 * One path option id per tool name for convertIDETargetPath; tools absent here, such as the
	 * "OpenGL Compiler" listed in the previous table, are skipped by that pass.
	 */
	private final Map<String,String> optionsPathsTableMap = new HashMap<String,String>();
	private static final String[][] optionsPathsTable = {
		{"GCC Assembler", "gnu.both.asm.option.include.paths"},
		{"GCC C Compiler","gnu.c.compiler.option.include.paths"},
		{"GCC C++ Compiler","gnu.cpp.compiler.option.include.paths"},
		{"OpenVX Compiler","vip.vc.compiler.option.include.paths"},
		{"OpenCL Compiler","vip.cl.compiler.option.include.paths"},
		{"GCC C Linker","gnu.c.link.option.paths"},
		{"GCC C++ Linker","gnu.cpp.link.option.paths"},
	};
	
	/**
	 * One row of configurationTable: the debug and release configuration ids that convertProject2
	 * picks between for a target project type.
	 */
	class ConfigurationInfo {
		String projectType;
		String debugConfigurationid;
		String releaseConfigurationid;
		public String getDebugConfigurationid() {
			return debugConfigurationid;
		}
		public String getReleaseConfigurationid() {
			return releaseConfigurationid;
		}
		public ConfigurationInfo(String projectType, String debugConfigurationid, String releaseConfigurationid) {
			super();
			this.projectType = projectType;
			this.debugConfigurationid = debugConfigurationid;
			this.releaseConfigurationid = releaseConfigurationid;
		}
	}
	
	/**
	 * Builds one ConfigurationInfo per row keyed by column 0; a repeated key keeps the later row,
	 * and a row shorter than three columns throws ArrayIndexOutOfBoundsException.
	 */
	void initConfigurationTable(String [][] table,Map<String,ConfigurationInfo> map) {
		for (int i = 0; i < table.length; i++) {
			ConfigurationInfo value = new ConfigurationInfo(table[i][0], table[i][1], table[i][2]);
			map.put(table[i][0], value);
		}
	}
	/**
	 * Copies column 0 to column 1 for each row; any further columns are ignored. Re-running on the
	 * same map re-puts identical entries.
	 */
	void initSimpleConvertionTable(String [][] table,Map<String,String> map) {
		for (int i = 0; i < table.length; i++) {
			map.put(table[i][0], table[i][1]);
		}
	}
	/**
	 * Collects every column after the tool name in order, so a row with only a name maps to an
	 * empty list.
	 */
	void initPathIdConvertionTable(String [][] table,Map<String,List<String>> map) {
		for (int i = 0; i < table.length; i++) {
			List<String> value = new ArrayList<String>();
			for (int j = 1; j < table[i].length; j++) {
				value.add(table[i][j]);
			}
			map.put(table[i][0], value);
		}
	}

	/**
	 * Entry point: the returned description is the converted one when convertProject2 ran,
	 * otherwise the cloned description passed in, which may have been changed by target handling
	 * and path fixing.
	 */
	public ICProjectDescription convertProject(IProject project,
			IProjectDescription projectDescription, String importTo,
			ICProjectDescription fClonedDes) throws CoreException {
		// The maps are instance fields filled on every call; putting the same entries again leaves
		// them unchanged.
		initConfigurationTable(configurationTable,configurationTableMap);
		initSimpleConvertionTable(toolchainTable,toolchainTableMap);
		initSimpleConvertionTable(ProjectTypeTable,ProjectTypeTableMap);
		initSimpleConvertionTable(cppOtherOptionsOptionTable,cppOtherOptionsOptionTableMap);
		initSimpleConvertionTable(cOtherOptionsOptionTable,cOtherOptionsOptionTableMap);
		initPathIdConvertionTable(pathIdConversionTable,pathIdConversionTableMap);
		initSimpleConvertionTable(optionsPathsTable,optionsPathsTableMap);
		ICProjectDescription des = null;
		fProject = project;
		IManagedProject mProj = ManagedBuildManager.getBuildInfo(project).getManagedProject();
		// Only the active configuration's id decides whether the opencl/openvx target handling
		// below runs, but it is then applied to every configuration.
		ICConfigurationDescription active = fClonedDes.getActiveConfiguration();
		
		// checkImportTarget only reports to the console; handleTargetValue re-runs each
		// configuration's target option handler.
		if(active.getId().contains("opencl")||active.getId().contains("openvx")){
			checkImportTarget(active);
			 ICConfigurationDescription[] configurations =
					 fClonedDes.getConfigurations();
		     for (ICConfigurationDescription cdesc : configurations) {
		    	 handleTargetValue(cdesc);
		     }
		}
		// Reset so a previous call's destination cannot leak into this one; it stays null unless
		// the OS check below picks a system.
		fToSystem = null;
		// Lowercased host name, so "Linux" becomes "linux" and matches "nux", and any name
		// containing "win" counts as Windows.
		String OS = System.getProperty("os.name").toLowerCase();
		String oldId = mProj.getId();
		// Conversion is needed only when the id names the other system: a mingw id on a unix-like
		// host, or a linux id on a Windows host. A mingw id on Windows falls through with
		// fToSystem null.
		if ((oldId.contains("mingw") && (OS.contains("nux") || OS.contains("nix")))
				|| (oldId.contains("linux") && OS.contains("win")))
		{
			if(OS.contains("nux") || OS.contains("nix")) {
				fToSystem =	"linux";
				// Substring test against the managed project id, e.g. an id containing
				// "cdt.managedbuild.target.gnu.mingw.opencl.so" gives
				// "cdt.managedbuild.target.gnu.linux.opencl.so".
				for (Map.Entry<String, String> entry : ProjectTypeTableMap.entrySet()) {
					if (oldId.contains(entry.getKey())) {
						fToProjectType = entry.getValue();
					}
		        }
			}
			else if(OS.indexOf("win")>=0) {
				// Reverse lookup: the linux value must occur in the id and the mingw key becomes
				// the destination type.
				fToSystem =	"windows";
				for (Map.Entry<String, String> entry : ProjectTypeTableMap.entrySet()) {
					if (oldId.contains(entry.getValue())) {
						fToProjectType = entry.getKey();
					}
		        }
			}
			else {
				return null;
			}
		}
		// Only a chosen destination system triggers the rebuild of the description.
		if (fToSystem != null){
			des = convertProject2(fClonedDes);
		}
		// Runs whether or not a conversion happened, on the configurations currently registered in
		// the project's build info.
		convertIDETargetPath();
		return des!=null ? des : fClonedDes;
	}
	/**
	 * For opencl ids it takes the first tool derived from the vip.cl compiler, for openvx ids the
	 * vip.vc compiler, and re-invokes that tool's target option value handler with the handler's
	 * extra argument; missing tools or options are skipped silently.
	 */
	@SuppressWarnings("restriction")
	private void handleTargetValue(ICConfigurationDescription cdesc){
		IConfiguration config = ManagedBuildManager
				.getConfigurationForDescription(cdesc);
		if (cdesc.getId().contains("opencl")){
			ITool[] tools = config.getToolsBySuperClassId("cdt.managedbuild.tool.vip.cl.compiler");
			if(tools.length>0){
				ITool tool = tools[0];
				IOption option = tool.getOptionBySuperClassId("vip.cl.compiler.option.target");
				if(option!=null){
					// The last argument is passed to the handler unchanged; its meaning lies with
					// the handler.
					option.getValueHandler().handleValue(config, tool, option, option.getValueHandlerExtraArgument(), 4);
				}
			}
		}else if (cdesc.getId().contains("openvx")){
			ITool[] tools = config.getToolsBySuperClassId("cdt.managedbuild.tool.vip.vc.compiler");
			if(tools.length>0){
				ITool tool = tools[0];
				IOption option = tool.getOptionBySuperClassId("vip.vc.compiler.option.target");
				if(option!=null){
					option.getValueHandler().handleValue(config, tool, option, option.getValueHandlerExtraArgument(), 4);
				}
			}
		}
	}
	/**
	 * Reads the stored target of the active configuration, splits it at the first dot into a type
	 * and a name, and warns on the build console when the backend reported for the name does not
	 * match the type. Inactive configurations, a missing project, a missing target or a target
	 * without a dot return early.
	 */
	private void checkImportTarget(ICConfigurationDescription cdesc) {

		if (!cdesc.isActive() || cdesc.getProjectDescription() == null)
			return;

		IProject project = cdesc.getProjectDescription().getProject();
		if (project==null)
			return;

		String target = EnvironmentVariableManager.fIDESupplier.getTargetFromStorage(cdesc, "vivIdeTarget");
		if (target==null)
			return;

		final String DELIMITER = ".";

		// Splitting is only used to find the first segment and to require at least two; the name
		// is taken from the original string so later dots survive.
		String[] segments = target.split("\\"+ DELIMITER);
		if (segments.length<2)
			return;

		String targetType = segments[0];
		// For "cmodel.abc.def" this gives targetType "cmodel" and targetName "abc.def", uppercased
		// to "ABC.DEF" below.
		String targetName = target.substring(segments[0].length()+1);

		int backend = TargetsManager.getInstance().getTargetBackend(targetName.toUpperCase(), 1, cdesc.getId());
		// A "cmodel" target expects backend value 1 and "systemc" expects 2; any other type
		// produces no message.
		if (targetType.equals("cmodel")) {
			if (backend!=1) {
				writeToBuildConsole(project, String.format(
						"Warning: Unsupported C-Model with target %s, use Vsimulator", targetName) );
			}
		}
		else if (targetType.equals("systemc")) {
			if (backend!=2) {
				writeToBuildConsole(project, String.format(
						"Warning: Unsupported SystemC with target %s, use Vsimulator", targetName) );
			}
		}

	}

	/**
	 * Normalises the separators around the target macro in each listed tool's path option of every
	 * configuration. Runs of separators just before and after the macro are removed; the leading
	 * one is put back unless the text before them ends with the SDK directory macro. Entries are
	 * then deduplicated keeping first occurrence, and the list is written back only when it was
	 * non-empty.
	 */
	private void convertIDETargetPath() {
		IConfiguration[] configs = ManagedBuildManager.getBuildInfo(fProject).getManagedProject().getConfigurations();
		// Both macros are compared as literal text, including the "${" and "}" delimiters.
		String pIDEQuotedMacro = "${VIV_IDE_TARGET}";
		String pSDKQuotedMacro = "${VIVANTE_SDK_DIR}";

		for (IConfiguration config : configs) {
			ITool[] toolList = config.getTools();

			for (ITool tool : toolList) {
				String toolName = tool.getName();
				String optionKey = "";
				
				if(optionsPathsTableMap.containsKey(toolName)){
					
					optionKey = optionsPathsTableMap.get(toolName);
					ArrayList<String> optionValues = null;
					ArrayList<String> newOptionValues = new ArrayList<String>();
					// A tool without that option is skipped, like a value that is not a list.
					IOption pathOption = tool.getOptionBySuperClassId(optionKey);
					Object value = pathOption != null ? pathOption.getValue() : null;
					if(value instanceof ArrayList<?>){
						optionValues = (ArrayList<String>) value;
	
						// An empty list is left as is; nothing is written for it.
						if (optionValues != null && !optionValues.isEmpty()) {
	
							for (String option : optionValues) {
								if (option.contains(pIDEQuotedMacro)) {
	
									int idx = option.indexOf(pIDEQuotedMacro);
	
									// Search relative separator to fix target string if necessary
	
									// Search backward for separator position
									int sprtIdx_m = idx-1;
									// Walks left over consecutive host separators; sprtIdx_m ends
									// on the last non-separator character before them, or -1.
									while (sprtIdx_m>=0&&(option.charAt(sprtIdx_m)==File.separatorChar)) {
										sprtIdx_m--;
									}
	
									// Search forward for separator position
									int sprtIdx_p = idx + pIDEQuotedMacro.length();
									int optionLength = option.length();
									// Walks right over consecutive host separators; sprtIdx_p ends
									// on the first character after them.
									while (sprtIdx_p<optionLength&&(option.charAt(sprtIdx_p)==File.separatorChar)) {
										sprtIdx_p++;
									}
	
									String nOption;
									// Only entries with at least one separator touching the macro
									// are changed; "a${macro}b" stays as it is.
									if (sprtIdx_m != idx-1 || sprtIdx_p != idx + pIDEQuotedMacro.length()) {
										// fix necessary
										String snippet = option.substring(0, sprtIdx_m + 1);
										// With '/' as separator, "${SDK}//${macro}/inc" replaces
										// "//${macro}/" by "${macro}", giving "${SDK}${macro}inc".
										if (snippet.endsWith(pSDKQuotedMacro)) {
											// sdk path, try to keep it
											snippet = option.substring(sprtIdx_m + 1, sprtIdx_p);
											nOption = option.replace(snippet, pIDEQuotedMacro);
	
										} else {
											// replace
											snippet = option.substring(sprtIdx_m + 1, sprtIdx_p);
											// With '/' as separator, "/opt/${macro}/inc" replaces
											// "/${macro}/" by "/${macro}", giving
											// "/opt/${macro}inc". String.replace changes every
											// occurrence of the snippet, not only the one found.
											nOption = option.replace(snippet, File.separator + pIDEQuotedMacro);
										}
									} else {
										// do nothing
										nOption = option;
									}
	
									// Duplicate entries, whether rewritten or untouched, are added
									// once in first-seen order.
									if (!newOptionValues.contains(nOption)) {
										newOptionValues.add(nOption);
									}
								}
								else{
									if (!newOptionValues.contains(option)) {
										newOptionValues.add(option);
									}
								}
							}
							// Writes through setStringOption, which looks the option up by the
							// same superclass id.
							setStringOption(config, tool, optionKey, newOptionValues);
						}
					}
				}
			}
		}
	}
	/**
	 * Starts the global CDT console for the project and writes the message as bytes in the
	 * platform default charset; write failures are printed and not propagated.
	 */
	private void writeToBuildConsole(IProject project, String msg) {
		IConsole console = CCorePlugin.getDefault().getConsole();
		console.start(project);
		try {
			ConsoleOutputStream info = console.getOutputStream();
			info.write(msg.getBytes());
			info.flush();
		} catch (CoreException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns null when the IDE supplier has no such variable for the configuration.
	 */
	private String getEnvironmentVariable(ICConfigurationDescription cfgDescription, String name) {
		IEnvironmentVariable variable = EnvironmentVariableManager.fIDESupplier.getVariable(name, cfgDescription);

		String value = null;
		if (variable != null)
			value = variable.getValue();

		return value;
	}
	/**
	 * When converting to linux, rebuilds libNameList from the ".so" files in three lib directories
	 * under the SDK home taken from an environment variable, the third built from the
	 * configuration's target variable. For any other destination the list is left untouched. Any
	 * exception is logged and stops the scan.
	 */
	private void getLibNameList(ICConfigurationDescription cfgDescription) {

		String pSDKPath = System.getenv("VIVANTE_VIP_HOME");
		try {
			if (fToSystem.equals("linux")) {
				libNameList.clear();
				
				String target = getEnvironmentVariable(cfgDescription, "VIV_IDE_TARGET");
				// The third path is null when the target variable is unset and is skipped by the
				// loop below; the other two are always tried.
				String[] libPath = new String[]{
						"/cmdtools/common/lib/",
						"/cmdtools/vsimulator/lib/",
						target != null ? "/cmdtools" + target  + "lib/" : null,
				};
				for (int i = 0; i < libPath.length; i++) {
					if (libPath[i] == null || libPath[i].length()<1) {
						continue;
					}

					// Directories that do not exist or are not directories contribute nothing.
					File fSdkLibdir = new File(pSDKPath + libPath[i]);
					if (fSdkLibdir.isDirectory()) {
						String libs[] = fSdkLibdir.list();

						for (String lib : libs) {
							// Only names of the form lib*.so count; "libOpenCL.so" yields "OpenCL"
							// after dropping three characters at each end.
							if (lib.endsWith(".so") && lib.startsWith("lib")) {
								String libName = lib.substring(3, lib.length()-3);
								// Keeps each base name once, in the order the directories and
								// listings return them.
								if (!libNameList.contains(libName)) {
									libNameList.add(libName);
								}
							}
						}
					}
				}

			}
		} catch (Exception e) {
			ManagedBuilderCorePlugin.log(e);
		}
	}
	/**
	 * fRi is a folder info for the root folder set by updateData; any other resource info is cast
	 * to IFileInfo.
	 */
	private IToolListModification getModification() {
		if (fRi instanceof IFolderInfo)
			return tcmmgr.createModification((IFolderInfo)fRi);
		return tcmmgr.createModification((IFileInfo)fRi);
	}

	/**
	 * Resolves the new configuration's root folder into fConfig and fRi and creates fModi for
	 * them; changeToolChainInFolder reads the tool-chain to replace from fModi.
	 */
	private void updateData(ICConfigurationDescription cfgD) {
		ICResourceDescription rcD = cfgD.getRootFolderDescription();
		fConfig = getCfg(rcD.getConfiguration());
		fRi = fConfig.getResourceInfo(rcD.getPath(), false);
		fModi = getModification();
	}
	/**
	 * A multi-configuration description is wrapped so its items are edited together; a single one
	 * is resolved through ManagedBuildManager.
	 */
	private IConfiguration getCfg(ICConfigurationDescription cfgD) {
		if (cfgD instanceof ICMultiConfigDescription) {
			ICMultiConfigDescription mcfgD = (ICMultiConfigDescription)cfgD;
			ICConfigurationDescription[] cfgDs = (ICConfigurationDescription[]) mcfgD.getItems();
			return new MultiConfiguration(cfgDs);
		}
		return ManagedBuildManager.getConfigurationForDescription(cfgD);
	}
	/**
	 * Creates an empty description and a ManagedProject of the destination type, then for each old
	 * configuration creates its counterpart, loads library names and swaps the tool-chain. The
	 * result is applied through a new CProjectDescription over the same XML storage, and storage
	 * clean-up runs between the data-applied event and doneApplying.
	 */
	private ICProjectDescription convertProject2(
			ICProjectDescription descriptionToConvert) throws CoreException {
		ICProjectDescription des = CoreModel.getDefault()
				.getProjectDescriptionManager()
				.createProjectDescription(fProject, false, false);

		ManagedProject mProjNew = new ManagedProject(fProject
				, ManagedBuildManager.getProjectType(fToProjectType));
		IProjectType pType = ManagedBuildManager.getProjectType(fToProjectType);
		fOldConfigurationDes = descriptionToConvert.getConfigurations();
		for (ICConfigurationDescription cfgOldDes:fOldConfigurationDes) {
			IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(cfgOldDes);
			IToolChain tc = cfg.getRootFolderInfo().getToolChain();
			String cfgId = null;
			// Looked up by the destination project type; the old id's "debug" or "release"
			// substring picks which configuration id of that type is used.
			ConfigurationInfo cfgInfo = configurationTableMap.get(fToProjectType);
			// An id containing neither word leaves cfgId null, createConfiguration then creates
			// nothing, and that configuration is skipped.
			if (cfgOldDes.getId().contains("debug")) {
				cfgId = cfgInfo.getDebugConfigurationid();
			} else if(cfgOldDes.getId().contains("release")){
				cfgId = cfgInfo.getReleaseConfigurationid();
			}
			// Order matters: updateData needs the new configuration, getLibNameList reads the old
			// one's variables, and changeToolChainInFolder uses both.
			ICConfigurationDescription cfgD = createConfiguration(mProjNew, pType, des, cfgId, cfg);
			if (cfgD == null)
				continue;
			updateData(cfgD);
			getLibNameList(cfgOldDes);
			// tc is the old configuration's root tool-chain, the source of settings copied onto
			// the new tools.
			changeToolChainInFolder(tc);
		}

		SettingsContext ctx = new SettingsContext(fProject);
		// The same root element backs the XmlStorage of the new description, so applied data lands
		// in the storage that the later clean-up steps read.
		InternalXmlStorageElement rootElement = 
			(InternalXmlStorageElement)((CProjectDescription)des).getRootStorageElement();
		AbstractCProjectDescriptionStorage.fireAboutToApplyEvent(des, null);
		CProjectDescription prDes = new CProjectDescription(
				(CProjectDescription)des,
				true,
				new XmlStorage(rootElement),
				rootElement,
				false);
		prDes.applyDatas(ctx);
		AbstractCProjectDescriptionStorage.fireDataAppliedEvent(prDes,null,des,new CProjectDescriptionDelta(prDes,null));
		// Both steps below look up new configurations by the old names, which createConfiguration
		// copied onto them.
		checkRemovedScannerConfigBuildInfo(prDes);
		checkModulesUnderCconfig(descriptionToConvert, prDes);
		prDes.doneApplying();
		return prDes;
	}
	/**
	 * Copies the old Configuration under a child id of the destination type's configuration cfgId,
	 * records old id to new id in configurationIdTableMap, and registers the copy in des. Returns
	 * null when cfgId is null or creation fails.
	 */
	private ICConfigurationDescription createConfiguration(
			ManagedProject mProjNew, IProjectType pType,
			ICProjectDescription des, String cfgId, IConfiguration cfg) {

		ICConfigurationDescription cfgD = null;
		IToolChain tc = cfg.getRootFolderInfo().getToolChain();
		if (cfgId != null) {
			IConfiguration oldCfg = pType.getConfiguration(cfgId);
			// Generates a fresh child id from the template configuration's id; this new id is what
			// all later renaming maps to.
			String CoreCfgId = ManagedBuildManager.calculateChildId(oldCfg.getId(), null);
			Configuration cfgToBeConverted = new Configuration(mProjNew
					, (Configuration)cfg
					, CoreCfgId
					, false
					, true);
			configurationIdTableMap.put(cfg.getId(), CoreCfgId);
			// Parenting to the project type's configuration gives the copy its destination type;
			// the configuration data is then fetched so des can create a description from it.
			cfgToBeConverted.setParent(oldCfg);//make related to projectType
			CConfigurationData data = cfgToBeConverted.getConfigurationData();//make related to ICProjectDescription which will be used in apply data
			try {
				cfgD = des.createConfiguration(ManagedBuildManager.CFG_DATA_PROVIDER_ID, data);
				cfgToBeConverted.setConfigurationDescription(cfgD);
				cfgToBeConverted.exportArtifactInfo();
				IBuilder builder = cfgToBeConverted.getEditableBuilder();
				if (builder!=null) {
					builder.setManagedBuildOn(true);
				}
				// Keeping the old name lets checkModulesUnderCconfig and
				// checkRemovedScannerConfigBuildInfo find the new configuration with
				// getConfigurationByName.
				cfgToBeConverted.setName(cfg.getName());

				// Reference comparison: the error parser list is copied only when the old
				// tool-chain's attribute is not the very object its superclass holds.
				if (((ToolChain)tc).getErrorParserIdsAttribute() != 
					((ToolChain)tc.getSuperClass()).getErrorParserIdsAttribute()) {
					cfgToBeConverted.setErrorParserList(cfgD.getBuildSetting().getErrorParserIDs());
				}
			} catch (WriteAccessException e) {
				e.printStackTrace();
				return null;
			} catch (CoreException e) {
				e.printStackTrace();
				return null;
			}
		}
		return cfgD;

	}
	/**
	 * Replaces the tool-chain in fRi with the counterpart for fToSystem, found by exact superclass
	 * id in toolchainTableMap, then carries settings from the old tools to the new ones and adds
	 * the destination binary parser. Nothing happens when the current tool-chain already matches
	 * the destination or no counterpart exists.
	 */
	private void changeToolChainInFolder(IToolChain origTc) {

		String toolchainId = null;
		IToolChain tc = null;
		ToolChain tcNew = null;
		// The copied configuration still carries the old system's tool-chain, so its superclass id
		// names the system being converted from.
		String superClassId = ((IFolderInfoModification)fModi).getToolChain().getSuperClass().getId();
		// Proceeds only when exactly one of the superclass id and fToSystem contains "linux".
		if((superClassId.contains("linux")&&!fToSystem.contains("linux"))
				||(fToSystem.contains("linux")&&!superClassId.contains("linux")))
		{
			if(fToSystem.equals("linux")){
		        // Exact match, e.g. "cdt.managedbuild.toolchain.gnu.mingw.opencl.exe.debug"
		        // becomes "cdt.managedbuild.toolchain.gnu.linux.opencl.exe.debug" when converting
		        // to linux.
		        for (Map.Entry<String, String> entry : toolchainTableMap.entrySet()) {
		        	if (superClassId.equals(entry.getKey())) {
		        		toolchainId = entry.getValue();
		        		break;
		        	}
		        }
			}
			else{
		        for (Map.Entry<String, String> entry : toolchainTableMap.entrySet()) {
		        	if (superClassId.equals(entry.getValue())) {
		        		toolchainId = entry.getKey();
		        		break;
		        	}
		        }
			}
			if (toolchainId!=null) {
				// Only extension tool-chains registered with ManagedBuildManager can be used; an
				// unknown id leaves tc null and skips the swap.
				tc = ManagedBuildManager.getExtensionToolChainMap().get(toolchainId);
			}

			if (tc != null && fRi instanceof IFolderInfo) {
				try {
					FolderInfo fi = (FolderInfo)fRi;
					// create a copy of tc but a new ID
					tcNew = (ToolChain) fi.changeToolChain(tc, CDataUtil.genId(
							tc.getId()), tc.getName());

					//Set copy settings
					ITool[] oldToolList = origTc.getTools(); //build the matching set: same name(id/parent id?)
					// Filtered tools of the folder are removed from the targets so copySettings
					// only writes to tools that stay active.
					ITool toolToExclude[] = fi.getFilteredTools();
					ITool[] newToolList = tcNew.getTools();

					HashSet<ITool> excludeTools = new HashSet<ITool>(Arrays.asList(toolToExclude));
					HashSet<ITool> sourceTools = new HashSet<ITool>(Arrays.asList(newToolList));
					sourceTools.removeAll(excludeTools);

					copySettings(oldToolList, sourceTools.toArray(new ITool[sourceTools.size()]));

					// Pairs are recomputed against all new tools, filtered or not, for output
					// prefix, other-options, path and library name conversion.
					ITool [][] listToConverted = getBestMatches(origTc.getTools(), tcNew.getTools()); 
					for (ITool[] pair : listToConverted) {
						ITool fromTool = pair[0];
						ITool toTool = pair[1];
						toTool.setOutputPrefixForPrimaryOutput(fromTool.getOutputPrefix());
						convertOtherOptionsOptionInTool(fromTool,toTool);
						convertPathSettings(toTool);
						if(fToSystem.equals("linux"))
							this.convertLibName(toTool);
					} 
					// Binary parsers are only set when the new tool-chain's target platform is
					// still the extension element.
					if(tcNew.getTargetPlatform().isExtensionElement())
					{
						TargetPlatform targetPlatformOld = (TargetPlatform) origTc.getTargetPlatform();
						String aimString = null;
						if(fToSystem.equals("linux")){
							aimString = "org.eclipse.cdt.core.ELF";
						}
						else{
							aimString = "org.eclipse.cdt.core.PE";
						}
						String[] BinaryParserList = targetPlatformOld.getBinaryParserList();
						// The destination parser is appended when missing, e.g.
						// ["org.eclipse.cdt.core.PE"] becomes ["org.eclipse.cdt.core.PE",
						// "org.eclipse.cdt.core.ELF"] when converting to linux; otherwise the old
						// list is copied unchanged.
						if(!Arrays.asList(BinaryParserList).contains(aimString))
						{
							String[] newBinaryParserList = new String[BinaryParserList.length+1];
							int i = 0;
							for(;i<BinaryParserList.length;i++)
							{
								newBinaryParserList[i] = BinaryParserList[i];
							}
							newBinaryParserList[BinaryParserList.length] = aimString;
							tcNew.getTargetPlatformData().setBinaryParserIds(newBinaryParserList);
						}
						else{
							tcNew.getTargetPlatformData().setBinaryParserIds(BinaryParserList);
						}
					}
	
				} catch (BuildException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Copies the linker "other options" option from the source tool to the destination system's
	 * counterpart option in the target tool. Converting to linux reads the map key and writes the
	 * value; converting back reads the value and writes the key.
	 */
	private void convertOtherOptionsOptionInTool(ITool fromTool, ITool toTool) {
		Map<String, String> optionMap = null;
		if(toTool.getName().contains("GCC C++ Linker"))
			optionMap = cppOtherOptionsOptionTableMap;
		else if(toTool.getName().contains("GCC C Linker"))
			optionMap = cOtherOptionsOptionTableMap;
		if(optionMap!=null){
			// only the first user-set option is copied
			if(fToSystem.equals("linux")){
				for (Map.Entry<String, String> entry : optionMap.entrySet()) {
					IOption optionS = fromTool.getOptionBySuperClassId(entry.getKey());
					// Extension elements are skipped so only options that hold their own value are
					// copied; HashMap iteration order decides which one wins when several qualify.
					if (optionS != null && !optionS.isExtensionElement()) {
						this.copyOptionSettings(optionS,toTool.getOptionBySuperClassId(entry.getValue()),toTool);
						break;
					}
				}
			}
			else{
				for (Map.Entry<String, String> entry : optionMap.entrySet()) {
					IOption optionS = fromTool.getOptionBySuperClassId(entry.getValue());
					if (optionS != null && !optionS.isExtensionElement()) {
						this.copyOptionSettings(optionS,toTool.getOptionBySuperClassId(entry.getKey()),toTool);
						break;
					}
				}
			}
		}
	}
	/**
	 * Writes optionS's current value into optionT on the target tool's resource info, choosing the
	 * setter by value type; a null optionT or an unlisted type writes nothing, and BuildException
	 * is printed.
	 */
	private void copyOptionSettings(IOption optionS, IOption optionT, ITool toTool) {
		if (optionT != null) {
			Object value = optionS.getValue();
			IResourceInfo rcInfo = toTool.getParentResourceInfo();
			try {
				switch (optionS.getValueType()) {
				// list-valued option types
				case -11:
				case -10:
				case -9:
				case -8:
				case -5:
				case -4:
				case 3:
				case IOption.INCLUDE_PATH:
				case 5:
				case IOption.LIBRARIES:
				case 7:
				case 8:
				case IOption.LIBRARY_PATHS:
				case 10:
				case 11:
					// List types are expected to hold an ArrayList of strings, converted to a
					// String array for the setter.
					ManagedBuildManager.setOption(rcInfo, toTool, optionT, ((ArrayList<?>)value).toArray(
							new String[((ArrayList<?>)value).size()]));
					break;
				case IOption.BOOLEAN:
					ManagedBuildManager.setOption(rcInfo, toTool, optionT, ((Boolean)value).booleanValue());
					break;
				case IOption.ENUMERATED:
				case IOption.STRING:
					ManagedBuildManager.setOption(rcInfo, toTool, optionT, (String)value);
					break;
				default:
					break;
				}
			} catch (BuildException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * For each option id listed for the tool, rewrites a non-empty user-set list so paths use the
	 * host separator: converting to linux turns '\\' into it, otherwise '/'. On a linux host
	 * "..\\inc" becomes "../inc".
	 */
	private void convertPathSettings(ITool toTool) {
		
		String toolName = toTool.getName();
		List<String> optionKeys = null;
		ArrayList<String> optionValues = null;
		if(pathIdConversionTableMap.containsKey(toolName)){
			optionKeys = pathIdConversionTableMap.get(toolName);
			for(String key:optionKeys){
				
				optionValues = null;
				ArrayList<String> newoptionValues = new ArrayList<String>();
				IOption optionS = toTool.getOptionBySuperClassId(key);
				// Extension elements are skipped, so inherited default values are never rewritten.
				if (optionS != null && !optionS.isExtensionElement()) {
					Object value = optionS.getValue();
					if(value instanceof ArrayList<?>){
						optionValues = (ArrayList<String>) value;
						if (optionValues!= null && !optionValues.isEmpty()){
							for(String aValue:optionValues){
								if(fToSystem=="linux")
									newoptionValues.add(aValue.replace('\\', File.separatorChar));
								else
									newoptionValues.add(aValue.replace('/', File.separatorChar));
							}
							// Written through fConfig, the configuration set by updateData for the
							// one being converted.
							this.setStringOption(fConfig, toTool, key, newoptionValues);
						}
					}
				}
			}
		}
	}
	/**
	 * Replaces entries of the "Libraries (-l)" option by the spelling found in libNameList,
	 * comparing case-insensitively; with "OpenCL" in the list, "opencl" becomes "OpenCL". Entries
	 * with no match stay as they are, and order is kept.
	 */
	private void convertLibName(ITool toTool) {
		for(IOption option:toTool.getOptions()){
			if (option.isExtensionElement()) continue;
			// The option is identified by its display name, so a renamed option is no longer
			// converted.
			if(option.getName().equals("Libraries (-l)")){
				
				String optionId = option.getId();
				ArrayList<String> optionValues = null;
				Object value = option.getValue();
				if(value instanceof ArrayList<?>){
					optionValues = (ArrayList<String>) value;
					if (optionValues!= null && !optionValues.isEmpty()){
						ArrayList<String> newoptionValues = new ArrayList<String>();
						String newoptionValue = null;
						for(String optionValue:optionValues){
								newoptionValue = optionValue;
							// The first case-insensitive match wins.
							for(String ln:this.libNameList){
								if(optionValue.compareToIgnoreCase(ln) == 0)
								{
									newoptionValue = ln;
									break;
								}
							}
							newoptionValues.add(newoptionValue);
						}
						this.setStringOption(fConfig, toTool, optionId, newoptionValues);
					}
				}
			}
		}
	}
	/**
	 * Looks the option up by superclass id and sets the whole list as a String array; a missing
	 * option is ignored and BuildException is printed. The fConfig parameter shadows the field, so
	 * callers choose the configuration explicitly.
	 */
	private void setStringOption(IConfiguration fConfig, ITool toTool,
			String key, ArrayList<String> newoptionValues) {
		IOption option = toTool.getOptionBySuperClassId(key);
		if(option==null)
			return;
		try {
			String[] values = new String[newoptionValues.size()];
			int i = 0;
			for (String aValue : newoptionValues)
			{
				values[i++] = aValue;
			}
			fConfig.setOption(toTool, option, values);
		}
		catch (BuildException e) {      
		    e.printStackTrace();
		}
	}

	/**
	 * Greedy pairing: each old tool, in order, takes the remaining new tool with the same name
	 * that shares the most input extensions, and that new tool is then removed so it pairs once. A
	 * candidate needs at least one shared extension, and on a tie the first one seen in HashSet
	 * order is kept.
	 */
	private ITool[][] getBestMatches(ITool[] oldTools, ITool[] newTools) {

		HashSet<ITool> tools = new HashSet<ITool>(Arrays.asList(newTools));
		List<ITool[]> matches = new ArrayList<ITool[]>(oldTools.length);

		for (ITool oldTool : oldTools) {
			ITool match = null;
			int matchCount = 0;
			for (ITool tool : tools) {
				int count = getConflictingInputExts(oldTool, tool).length;
				// Strict comparison with matchCount starting at 0, so a same-named tool sharing no
				// input extensions is never chosen.
				if (count > matchCount)
					if(oldTool.getName().equals(tool.getName()))
					{
						matchCount = count;
						match = tool;
					}
			}
			if (match != null) {
				matches.add(new ITool[] { oldTool, match });
				tools.remove(match);
			} 
		}
		return matches.toArray(new ITool[matches.size()][]);	
	}
	/**
	 * Returns the input extensions both tools accept, each listed once; removing from the set as
	 * it matches keeps duplicates in exts2 from counting twice.
	 */
	private String[] getConflictingInputExts(ITool tool1, ITool tool2) {
		String[] exts1 = ((Tool) tool1).getAllInputExtensions(fProject);
		String[] exts2 = ((Tool) tool2).getAllInputExtensions(fProject);
		Set<String> set = new HashSet<String>(Arrays.asList(exts1));
		Set<String> intersection = new HashSet<String>();
		for (String ext2 : exts2) {
			if (set.remove(ext2)) {
				intersection.add(ext2);
			}
		}
		return intersection.toArray(new String[intersection.size()]);
	}
	/**
	 * For each old configuration, finds its cconfiguration element in the old settings storage and
	 * the element of the same-named new configuration in the new storage, then copies language
	 * mappings, external settings and project map from the first to the second with renamed ids.
	 */
	private void checkModulesUnderCconfig(ICProjectDescription fClonedDes,
			CProjectDescription prDes) {
		ICStorageElement e1 = null;
		ICStorageElement e2 = null;
		try {
			// Both storages are requested with create set to true; a CoreException leaves them
			// null and skips the whole copy.
			e1 = fClonedDes.getStorage("org.eclipse.cdt.core.settings", true);
			e2 = prDes.getStorage("org.eclipse.cdt.core.settings", true);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		if (e1!=null && e2!=null){
			ICStorageElement[] cfgs1 = null;
			ICStorageElement[] cfgs2 = null;
			ICStorageElement c1 = null;
			ICStorageElement c2 = null;
			cfgs1=e1.getChildren();
			cfgs2=e2.getChildren();
			for(ICConfigurationDescription cdesc : fClonedDes.getConfigurations())
			{
				String fromId = cdesc.getId();
				for(ICStorageElement cfg : cfgs1){
					if(CCONFIGURATION.equals(cfg.getName())
							&&fromId.equals(cfg.getAttribute(ID))) 
					{
						c1 = cfg;
						break;
					}
				}
				// Matched by name because the new configuration has a new id but the old name, as
				// set in createConfiguration; a configuration that was skipped has none.
				ICConfigurationDescription cdesT = prDes.getConfigurationByName(cdesc.getName());
				if (cdesT == null)
					continue;
				for(ICStorageElement cfg : cfgs2){
					if(CCONFIGURATION.equals(cfg.getName())
							&&cdesT.getId().equals(cfg.getAttribute(ID))) 
					{
						c2 = cfg;
						break;
					}
				}
				if(c1!=null&&c2!=null){

					// A fresh converter per configuration keeps one configuration's loaded modules
					// out of another's save.
					ModulesConverter converter = new ModulesConverter();
					converter.loadModules(c1);
					converter.save(c2);
				}
			}
		}
	}
	/**
	 * For each old configuration, opens the scanner configuration storage of its same-named new
	 * configuration and removes the scanner info entries whose instanceId contains any old
	 * configuration id.
	 */
	private void checkRemovedScannerConfigBuildInfo(CProjectDescription prDes) {
		ICStorageElement cfgElement = null;
		for (ICConfigurationDescription cfgOldDes : fOldConfigurationDes) {
			try {
				ICStorageElement root = prDes.getStorage("org.eclipse.cdt.core.settings", true);
				ICConfigurationDescription cdesT = prDes.getConfigurationByName(cfgOldDes.getName());
				if (cdesT == null)
					continue;
				for (ICStorageElement cfg : root.getChildren()) {
					if (CCONFIGURATION.equals(cfg.getName())
							&& cdesT.getId().equals(cfg.getAttribute(ID)))
					{
						cfgElement = cfg;
						break;
					}
				}
				// The scanner storage is not created when missing; a null result or one without
				// children skips removal.
				ICStorageElement scannerConfig = CProjectDescriptionManager.getInstance()
						.getStorageForElement(fProject, cfgElement).getStorage(SCANNER_CONFIG, false);
				if (scannerConfig != null && scannerConfig.hasChildren()) {
					// drop scanner info entries still bound to the old configuration ids
					for (ICStorageElement info : scannerConfig.getChildren()) {
						if (info.getName().equals(ELEMENT_CS_INFO)) {
							String instanceId = info.getAttribute(ATTRIBUTE_CS_INFO_INSTANCE_ID);
							if (instanceId != null && instanceId.length() > 0) {
								// Substring test against every recorded old id, so an instanceId
								// built from an old id plus a suffix is also matched.
								for (String oldId : configurationIdTableMap.keySet()) {
									if (instanceId.contains(oldId)) {
										scannerConfig.removeChild(info);
									}
								}
							}
						}
					}
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Holds the modules read from one old cconfiguration element with configuration ids already
	 * renamed via configurationIdTableMap; loadModules fills it and save writes fresh module
	 * storages into the new element.
	 */
	class ModulesConverter {

		/**
		 * Module ids compared with each child's moduleId attribute in loadModules and used as
		 * storage ids in save.
		 */
		private static final String LANGUAGE_MAPPING_ID = "org.eclipse.cdt.core.language.mapping";//$NON-NLS-1$
		private static final String EXTERNAL_SETTINGS_ID = "org.eclipse.cdt.core.externalSettings";//$NON-NLS-1$
		private static final String PROJECT_MAP_ID = "org.eclipse.cdt.internal.ui.text.commentOwnerProjectMappings";//$NON-NLS-1$

		// name of the mappings storage element
		private static final String PROJECT_MAPPINGS = "project-mappings";//$NON-NLS-1$
		
		// constants for content-type based mappings
		private static final String CONTENT_TYPE_MAPPING = "content-type-mapping";//$NON-NLS-1$
		/**
		 * Attribute names of content-type-mapping and file-mapping elements, written by
		 * addProjectContentTypeMappings and addFileMappings.
		 */
		private static final String ATTRIBUTE_PATH = "path";//$NON-NLS-1$
		private static final String ATTRIBUTE_CONTENT_TYPE = "content-type";//$NON-NLS-1$
		private static final String ATTRIBUTE_LANGUAGE = "language";//$NON-NLS-1$
		private static final String ATTRIBUTE_CONFIGURATION = "configuration";//$NON-NLS-1$
		private static final String ELEMENT_EXT_SETTINGS_CONTAINER = "externalSettings"; //$NON-NLS-1$
		private static final String MODULE_ID = "moduleId"; //$NON-NLS-1$
		
		// constants for file based mappings
		private static final String FILE_MAPPING = "file-mapping";//$NON-NLS-1$
		/**
		 * Same text as ATTRIBUTE_PATH but used as a child element name inside doc-comment-owner
		 * elements.
		 */
		private static final String ELEMENT_PATH = "path";//$NON-NLS-1$
		private static final String ATTRKEY_PATH_VALUE = "value";//$NON-NLS-1$
		
		private static final String ELEMENT_DOC_COMMENT_OWNER = "doc-comment-owner";//$NON-NLS-1$
		private static final String ATTRKEY_DCO_ID = "id";//$NON-NLS-1$
		
		/**
		 * 1st level key - configuration id 2nd level key - content type id value
		 * - language id
		 */
		Map<String, Map<String, String>> decodeProjectContentTypeMappings;

		/**
		 * first key - the name of the file 2nd level key - configuration id 2nd
		 * level value - language id
		 */
		Map<String, Map<String, String>> decodeFileMappings;
		
		/**
		 * LinkedHashMap so save writes containers in load order; holders with equal container refs
		 * collapse to the last loaded.
		 */
		HashMap<CExternalSettingsManager.CContainerRef, CRefSettingsHolder> esHolderMap = 
			new LinkedHashMap<CExternalSettingsManager.CContainerRef, CRefSettingsHolder>();
		
		/**
		 * Path to owner id, filled by loadProjectMap and grouped back by id in saveProjectMap.
		 */
		Map<IPath, String> projectMap;
		
		public ModulesConverter() {
			decodeProjectContentTypeMappings = new HashMap<String, Map<String,String>>();
			decodeFileMappings = new HashMap<String, Map<String,String>>();
			projectMap = new HashMap<IPath, String>();
		}
		
		/**
		 * Dispatches each child of the cconfiguration element by its moduleId; modules with other
		 * ids are ignored and a null element loads nothing.
		 */
		void loadModules(ICStorageElement ele){
			if(ele==null)
				return;
			for(ICStorageElement el1 : ele.getChildren()){
				String moduleId = el1.getAttribute(MODULE_ID);
				if(moduleId.equals(LANGUAGE_MAPPING_ID)){
					loadLanguageMapping(el1);
				}
				else if(moduleId.equals(EXTERNAL_SETTINGS_ID)){
					loadExternalSettings(el1);
				}
				else if(moduleId.equals(PROJECT_MAP_ID)){
					loadProjectMap(el1);
				}
			}
		}
		/**
		 * Requests each module storage with create set to true and writes the loaded data into it;
		 * a CoreException from the storage lookup stops all three writes.
		 */
		void save(ICStorageElement ele2){
			try {
				ICSettingsStorage storage = 
					CProjectDescriptionManager.getInstance().getStorageForElement(fProject, ele2);
				ICStorageElement el2 = null;
				el2 = storage.getStorage(LANGUAGE_MAPPING_ID, true);
				if (el2 != null) 
				{
					saveLanguageMapping(el2);
				}
				el2 = storage.getStorage(EXTERNAL_SETTINGS_ID, true);
				if (el2 != null) 
				{
					saveExternalSettings(el2);
				}
				el2 = storage.getStorage(PROJECT_MAP_ID, true);
				if (el2 != null) 
				{
					saveProjectMap(el2);
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		/**
		 * Adds a single project-mappings child only when at least one of the two decoded maps has
		 * entries.
		 */
		private void saveLanguageMapping(ICStorageElement e2) {
			if ((decodeProjectContentTypeMappings != null && !decodeProjectContentTypeMappings.isEmpty()) ||
					(decodeFileMappings != null && !decodeFileMappings.isEmpty())) {
				ICStorageElement me1 = e2.createChild(PROJECT_MAPPINGS);
				addProjectContentTypeMappings(decodeProjectContentTypeMappings, me1);
				addFileMappings(decodeFileMappings, me1);
			}
			
		}

		/**
		 * For each distinct owner id among the map's values, creates a doc-comment-owner element
		 * and adds a path child for every path mapped to that id, in portable form.
		 */
		private void saveProjectMap(ICStorageElement e2) {
	        for (String id : new HashSet<String>(projectMap.values())) {
	        	ICStorageElement mapElement = e2.createChild(ELEMENT_DOC_COMMENT_OWNER);
	        	mapElement.setAttribute(ATTRKEY_DCO_ID, id);
	            for (IPath path : projectMap.keySet()) {
	                if (id.equals(projectMap.get(path))) {
	                	ICStorageElement pathElement = mapElement.createChild(ELEMENT_PATH);
	                	pathElement.setAttribute(ATTRKEY_PATH_VALUE, path.toPortableString());
	                }
	            }
	        }
		}
		/**
		 * Writes one externalSettings container per holder and lets the holder serialize its own
		 * contents.
		 */
		private void saveExternalSettings(ICStorageElement e2) {
			for (CRefSettingsHolder esHolder : esHolderMap.values()) {
				ICStorageElement rootSettingsElement = e2.createChild(ELEMENT_EXT_SETTINGS_CONTAINER);
				esHolder.serialize(rootSettingsElement);
			}
		}
		/**
		 * Reads every path under each doc-comment-owner element; elements without an id and paths
		 * without a value are skipped, and a path seen twice keeps the later id.
		 */
		private void loadProjectMap(ICStorageElement doele) {

			if (doele == null) 
	            return;
	        for (ICStorageElement mapElement : doele.getChildrenByName(ELEMENT_DOC_COMMENT_OWNER)) {
	            String id = mapElement.getAttribute(ATTRKEY_DCO_ID);
	            if (id !=null) {
	            	for (ICStorageElement pathElement : mapElement.getChildrenByName(ELEMENT_PATH)) {
	            		String path = pathElement.getAttribute(ATTRKEY_PATH_VALUE);
	            		if (path != null) {
	            			projectMap.put(Path.fromPortableString(path), id);
	            		}
	            	}
	            }
	        }
		}
		/**
		 * Loads each externalSettings container and renames its container id by replacing every
		 * recorded old configuration id it contains with the new one; a renamed container is
		 * rebuilt as a new holder from the new ref alone.
		 */
		private void loadExternalSettings(ICStorageElement ele2) {
			if(ele2 == null)
				return;
			for(ICStorageElement e : ele2.getChildren()){
				if(ELEMENT_EXT_SETTINGS_CONTAINER.equals(e.getName())){
					CRefSettingsHolder esHolder = new CRefSettingsHolder(e);
					CExternalSettingsManager.CContainerRef containerInfo = esHolder.getContainerInfo();
					String id = containerInfo.getContainerId();
					if(id != null && !id.isEmpty()){
						for(String key : configurationIdTableMap.keySet())
						{
							if(id.contains(key))
							{
								// For example, a container id containing an old id ending
								// "...exe.debug.1234" gets that part replaced by the child id
								// createConfiguration generated for it.
								id = id.replace(key, configurationIdTableMap.get(key));
								containerInfo = new CExternalSettingsManager.CContainerRef(containerInfo.getFactoryId(), id);
								esHolder = new CRefSettingsHolder(containerInfo);
							}
						}
					}
					esHolderMap.put(containerInfo, esHolder);
				}
			}
		}
		/**
		 * Only the first project-mappings element is decoded; if file mappings fail to decode, the
		 * exception is printed and the earlier map is kept.
		 */
		private void loadLanguageMapping(ICStorageElement ele2){
			if (ele2 == null) 
				return;

			ICStorageElement[] mappings = ele2.getChildrenByName(PROJECT_MAPPINGS);
			if (mappings.length > 0) {
				ICStorageElement mappingsElement = mappings[0];
				decodeProjectContentTypeMappings = decodeProjectContentTypeMappings(mappingsElement);
				try {
					decodeFileMappings = decodeFileMappings(mappingsElement);
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Encodes the content type mappings as content-type-mapping elements.
		 * @param map 
		 * @param projectMappingsElement 
		 */
		private void addProjectContentTypeMappings(
				Map<String, Map<String, String>> map, ICStorageElement projectMappingsElement) {
			// Emits one content-type-mapping element per configuration and content type pair,
			// carrying content type, configuration id and language.
			for (Map.Entry<String, Map<String, String>> c : map.entrySet()) {
				String configurationId = c.getKey();
				for (Map.Entry<String, String> e : c.getValue().entrySet()) {
					String contentType = e.getKey();
					String language = e.getValue();
					ICStorageElement mappingsElement = projectMappingsElement
							.createChild(CONTENT_TYPE_MAPPING);
					mappingsElement.setAttribute(ATTRIBUTE_CONTENT_TYPE,
							contentType);
					mappingsElement.setAttribute(ATTRIBUTE_CONFIGURATION,
							configurationId);
					mappingsElement.setAttribute(ATTRIBUTE_LANGUAGE, language);
				}
			}

		}
		/**
		 * Encodes the file mappings as file-mapping elements.
		 */
		private void addFileMappings(Map<String, Map<String, String>> mapping,
				ICStorageElement ele2) {
			// Creates one file-mapping element per file pattern and configuration pair, carrying
			// path, configuration and language.
			for (Map.Entry<String, Map<String, String>> e : mapping.entrySet()) {
				String filePattern = e.getKey();
				for(Map.Entry<String, String> cle: e.getValue().entrySet()){
					ICStorageElement fileMappingElement = ele2.createChild(FILE_MAPPING);
					String configurationId = cle.getKey();
					String languageId = cle.getValue();
					fileMappingElement.setAttribute(ATTRIBUTE_PATH, filePattern);
					fileMappingElement.setAttribute(ATTRIBUTE_CONFIGURATION,
							configurationId);
					fileMappingElement.setAttribute(ATTRIBUTE_LANGUAGE,
							languageId);
				}
			}
			
		}
		/**
		 * Decodes file-based language mappings, mapping old configuration ids
		 * to the converted ones.
		 */
		private Map<String, Map<String, String>> decodeFileMappings(ICStorageElement ele2)
				throws CoreException {
			// Groups languages by file path, then by configuration id, with TreeMaps so output
			// order is sorted.
			Map<String, Map<String, String>> map = new TreeMap<String, Map<String, String>>();
			ICStorageElement[] mappings = ele2.getChildrenByName(FILE_MAPPING);
			for (int i = 0; i < mappings.length; i++) {
				ICStorageElement node = mappings[i];
				String path = node.getAttribute(ATTRIBUTE_PATH);
				Map<String, String> langs = map.get(path);
				if (langs == null) {
					langs = new TreeMap<String, String>();
					map.put(path, langs);
				}
				String configurationId = node.getAttribute(ATTRIBUTE_CONFIGURATION);
				// Ids that are null, empty or not in configurationIdTableMap are kept as read, so
				// mappings for unconverted configurations survive.
				if(configurationId!=null && !configurationId.isEmpty()
						&& configurationIdTableMap.containsKey(configurationId)){
					configurationId = configurationIdTableMap.get(configurationId);
				}
				langs.put(configurationId,
						node.getAttribute(ATTRIBUTE_LANGUAGE));
				
				
			}
			return map;
		}

		/**
		 * Decodes the projectContentTypeLanguageMappings .
		 * 
		 * @param ele2
		 */
		private Map<String, Map<String, String>> decodeProjectContentTypeMappings(
				ICStorageElement ele2) {
			// Groups content type to language by configuration id, translating ids that were
			// converted; TreeMaps give sorted output.
			Map<String, Map<String, String>> map = new TreeMap<String, Map<String, String>>();
			ICStorageElement[] contentTypeMappings = ele2.getChildrenByName(CONTENT_TYPE_MAPPING);
			for (int i = 0; i < contentTypeMappings.length; i++) {
				ICStorageElement node = contentTypeMappings[i];
				String configurationId = node.getAttribute(ATTRIBUTE_CONFIGURATION);
				if(configurationId!=null && !configurationId.isEmpty()
						&& configurationIdTableMap.containsKey(configurationId)){
					configurationId = configurationIdTableMap.get(configurationId);
				}
				// Several mappings for the same translated id merge into one inner map, a repeated
				// content type keeping the last language.
				Map<String , String> langs = map.get(configurationId);
				if (langs == null) {
					langs = new TreeMap<String, String>();
					map.put(configurationId, langs);
				}
				langs.put(node.getAttribute(ATTRIBUTE_CONTENT_TYPE), node
						.getAttribute(ATTRIBUTE_LANGUAGE));
			}
			return map;
		}
	}
	/**
	 * Decides only on importTo: true when it is non-null and contains "adapter"; project and
	 * description are not consulted.
	 */
	public boolean canConvertProject(IProject project, String importTo,
			ICProjectDescription fClonedDes) {
		if (importTo!=null && importTo.contains("adapter")) {
			return true;
		}
		return false;
	}
	/**
	 * Copies settings tool by tool for the pairs getBestMatches finds; tools left unpaired on
	 * either side are not touched.
	 */
	private void copySettings(ITool[] oldTools, ITool[] newTools) {

		ITool [][] listToConverted = getBestMatches(oldTools, newTools); 
		for (ITool[] pair : listToConverted) {
			BuildSettingsUtil.copySettings(pair[0],  pair[1]);			
		}  	

	}



}
