/*
 * Plays the IDE's part, and no more: starts the host stand-in, defines what the IDE's tool-chain
 * plug-ins would for the OpenCL executable project types of both systems, creates projects and runs
 * both converters on them as the IDE does, printing what they return.
 */
package org.eclipse.cdt.managedbuilder.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.cdt.core.HostWorkspace;
import org.eclipse.cdt.core.TargetsManager;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSettingsStorage;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.internal.core.envvar.EnvironmentVariableManager;
import org.eclipse.cdt.internal.core.settings.model.CProjectDescription;
import org.eclipse.cdt.internal.core.settings.model.CProjectDescriptionManager;
import org.eclipse.cdt.internal.core.settings.model.xml.InternalXmlStorageElement;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.cdt.managedbuilder.internal.core.ProjectType;
import org.eclipse.cdt.managedbuilder.internal.core.TargetPlatform;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.cdt.managedbuilder.internal.core.ToolChain;
import org.eclipse.cdt.managedbuilder.internal.dataprovider.VivanteIDEProjectConverter;
import org.eclipse.cdt.managedbuilder.internal.dataprovider.VivanteIDEProjectUpgrader;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Its constants name the project types, tool names and option superclass ids that the example
 * builds. Both test classes import them statically, so changing a value here changes what all
 * three files use.
 */
public class ConvertersExample {
	/**
	 * createProject derives each configuration id from a type id by replacing ".target." with
	 * ".config." and appending ".debug" or ".release". This value must therefore match the ids
	 * defineToolChains builds; here it gives "cdt.managedbuild.config.gnu.mingw.opencl.exe.debug".
	 */
	public static final String MINGW_TYPE = "cdt.managedbuild.target.gnu.mingw.opencl.exe";
	public static final String LINUX_TYPE = "cdt.managedbuild.target.gnu.linux.opencl.exe";
	/**
	 * tool() compares these names exactly with each configuration tool's name, and those names
	 * come from the superclass tools built in defineToolChains.
	 */
	public static final String C_COMPILER = "GCC C Compiler";
	public static final String CPP_LINKER = "GCC C++ Linker";
	public static final String CL_COMPILER = "OpenCL Compiler";
	/**
	 * setOption finds options by superclass id, so each of these ids must equal the id of an
	 * option defined in defineToolChains.
	 */
	public static final String C_INCLUDE_PATHS = "gnu.c.compiler.option.include.paths";
	public static final String LIBRARY_PATHS = "gnu.cpp.link.option.paths";
	public static final String LIBRARIES = "gnu.cpp.link.option.libs";
	/**
	 * Each system's linker defines only its own one of these two ids, so a value set under the
	 * MinGW id can only reappear on a Linux project under the other id.
	 */
	public static final String MINGW_OTHER = "gnu.cpp.link.option.opencl.other";
	public static final String LINUX_OTHER = "gnu.linux.cpp.link.option.opencl.other";
	public static final String CL_INCLUDE_PATHS = "vip.cl.compiler.option.include.paths";
	/**
	 * A semicolon-separated list; Linux tool chains append the make parser to it, so the two
	 * systems' lists differ.
	 */
	public static final String ERROR_PARSERS = "org.eclipse.cdt.core.GCCErrorParser;org.eclipse.cdt.core.GLDErrorParser";

	public static void main(String[] args) throws Exception {
		// The host must be running before tool chains are registered or projects are created.
		HostWorkspace.start();
		// Tool chains must be registered before createProject, which looks up the project type by
		// id. The handler given here prints every call it receives, together with the option's
		// current value.
		defineToolChains((cfg, tool, option, argument, event) -> {
			// the build console's warning ends with no line break
			System.out.print("\ntarget handler: " + cfg.getName() + ", " + tool.getName() + ", " + option.getName()
					+ " = \"" + option.getValue() + "\", " + argument + ", event " + event);
			return true;
		});

		// The MinGW project gets Windows-style paths and settings from fillProject, so converting
		// it on a non-Windows host exercises the move to the Linux type.
		IProject project = HostWorkspace.project("hello_cl");
		CProjectDescription des = createProject(project, MINGW_TYPE);
		fillProject(des);
		VivanteIDEProjectConverter converter = new VivanteIDEProjectConverter();
		// The converter's test shows it accepting an id containing "adapter" and refusing one
		// ending in "upgrader".
		String converterId = "org.eclipse.cdt.managedbuilder.example.adapter";
		System.out.println("== VivanteIDEProjectConverter.canConvertProject: "
				+ converter.canConvertProject(project, converterId, des));
		// The second argument is null here. The result can be a new description rather than des,
		// as when the project's system differs from the host's, so the returned one is what gets
		// printed.
		ICProjectDescription converted = converter.convertProject(project, null, converterId, des);
		// The handler's output has no trailing line break, so the first println ends its last line
		// and the second leaves a blank line before the heading.
		System.out.println();
		System.out.println();
		System.out.println("== converted description");
		print(converted);

		IProject upgraded = HostWorkspace.project("hello_vx");
		// The Linux project's configurations hold paths in the layout the upgrader rewrites, with
		// no ${VIV_IDE_TARGET} in them.
		CProjectDescription old = createProject(upgraded, LINUX_TYPE);
		// setOption returns the option that now holds the value. The same objects are read again
		// after the upgrade, because the upgrader changes their values in place.
		List<IOption> options = new ArrayList<IOption>();
		for (IConfiguration cfg : ManagedBuildManager.getBuildInfo(upgraded).getManagedProject().getConfigurations()) {
			options.add(setOption(cfg, C_COMPILER, C_INCLUDE_PATHS, new String[] { "${VIVANTE_SDK_DIR}/include",
					"${VIVANTE_VIP_HOME}vcmdtools/inc", "${VIVANTE_SDK_DIR}/include/ovxlib" }));
			options.add(setOption(cfg, CPP_LINKER, LIBRARY_PATHS, new String[] { "${VIVANTE_VIP_HOME}cmdtools/lib" }));
		}
		// The values are copied first, because reading the same options after the upgrade would
		// show only the rewritten values.
		List<Object> before = new ArrayList<Object>();
		for (IOption option : options)
			before.add(option.getValue());
		VivanteIDEProjectUpgrader upgrader = new VivanteIDEProjectUpgrader();
		String upgraderId = "org.eclipse.cdt.managedbuilder.example.upgrader";
		System.out.println("== VivanteIDEProjectUpgrader.canConvertProject: "
				+ upgrader.canConvertProject(upgraded, upgraderId, old));
		// The returned description is ignored; the upgrader's test expects it to be old itself.
		upgrader.convertProject(upgraded, null, upgraderId, old);
		for (int i = 0; i < options.size(); i++)
			System.out.println(options.get(i).getName() + "\n  before " + before.get(i) + "\n  after  "
					+ options.get(i).getValue());
		HostWorkspace.stop();
	}

	/**
	 * Registers the project types, configurations and tool-chains of both systems; the target
	 * option of the OpenCL compiler has the given value handler.
	 */
	public static void defineToolChains(IManagedOptionValueHandler targetHandler) {
		// These three tools are superclasses shared by all four tool chains. Each chain's own
		// tools pass a null name and one of these, and tool() still finds them by these names. The
		// input extensions matter too: the converter's test shows tools pairing only when both the
		// name and an input extension match.
		Tool cCompiler = new Tool("cdt.managedbuild.tool.gnu.c.compiler", C_COMPILER, null, new String[] { "c" },
				new Option(C_INCLUDE_PATHS, "Include paths (-I)", null, IOption.INCLUDE_PATH, new String[0]));
		Tool cppLinker = new Tool("cdt.managedbuild.tool.gnu.cpp.linker", CPP_LINKER, null, new String[] { "o" },
				new Option(LIBRARY_PATHS, "Library search path (-L)", null, IOption.LIBRARY_PATHS, new String[0]),
				new Option(LIBRARIES, "Libraries (-l)", null, IOption.LIBRARIES, new String[0]));
		// The target option defaults to "vsimulator", and "opencl" is the argument its handler
		// receives, as the converter test's recorded "Target opencl" entries show.
		Tool clCompiler = new Tool("cdt.managedbuild.tool.vip.cl.compiler", CL_COMPILER, null, new String[] { "cl" },
				new Option(CL_INCLUDE_PATHS, "Include paths (-I)", null, IOption.INCLUDE_PATH, new String[0]),
				new Option("vip.cl.compiler.option.target", "Target", null, IOption.STRING, "vsimulator",
						targetHandler, "opencl"));
		// Two systems times two builds gives four tool chains and two project types, one type per
		// system.
		for (String system : new String[] { "mingw", "linux" }) {
			List<Configuration> configurations = new ArrayList<Configuration>();
			for (String build : new String[] { "debug", "release" }) {
				// For the Linux release build this is
				// "cdt.managedbuild.toolchain.gnu.linux.opencl.exe.release".
				String id = "cdt.managedbuild.toolchain.gnu." + system + ".opencl.exe." + build;
				// MinGW chains take the PE binary parser and Linux chains ELF. The "Other options"
				// linker option is defined on each chain's own linker rather than on the shared
				// superclass, under that system's id.
				ToolChain toolChain = new ToolChain(id, "OpenCL " + system + " " + build, null,
						new TargetPlatform(system.equals("mingw") ? "org.eclipse.cdt.core.PE" : "org.eclipse.cdt.core.ELF"),
						system.equals("mingw") ? ERROR_PARSERS : ERROR_PARSERS + ";org.eclipse.cdt.core.GmakeErrorParser",
						new Tool(id + ".c.compiler", null, cCompiler, null),
						new Tool(id + ".cpp.linker", null, cppLinker, null,
								new Option(system.equals("mingw") ? MINGW_OTHER : LINUX_OTHER,
										"Other options (-Xlinker [option])", null, IOption.STRING, "")),
						new Tool(id + ".cl.compiler", null, clCompiler, null));
				// The converter's tests look chains up by these ids, for example to replace or
				// alter the Linux debug chain.
				ManagedBuildManager.addExtensionToolChain(toolChain);
				// Replacing ".toolchain." with ".config." gives, for example,
				// "cdt.managedbuild.config.gnu.linux.opencl.exe.release", which is the id
				// createProject computes from LINUX_TYPE.
				configurations.add(new Configuration(id.replace(".toolchain.", ".config."),
						build.equals("debug") ? "Debug" : "Release", toolChain));
			}
			// The type id equals MINGW_TYPE or LINUX_TYPE, and its configurations are listed debug
			// first, then release.
			ManagedBuildManager.addExtensionProjectType(new ProjectType("cdt.managedbuild.target.gnu." + system
					+ ".opencl.exe", configurations.toArray(new Configuration[configurations.size()])));
		}
	}

	/**
	 * Creates a project of the type with a Debug and a Release configuration, as the IDE's project
	 * wizard would, and returns the description that the IDE hands to the converters.
	 */
	public static CProjectDescription createProject(IProject project, String typeId) throws CoreException {
		// Needs defineToolChains to have registered this type id first.
		IProjectType type = ManagedBuildManager.getProjectType(typeId);
		ManagedProject managedProject = new ManagedProject(project, type);
		CProjectDescription des = (CProjectDescription) CoreModel.getDefault().getProjectDescriptionManager()
				.createProjectDescription(project, false, true);
		for (String build : new String[] { ".debug", ".release" }) {
			// For LINUX_TYPE and ".debug" the parent id is
			// "cdt.managedbuild.config.gnu.linux.opencl.exe.debug".
			Configuration parent = (Configuration) type.getConfiguration(typeId.replace(".target.", ".config.") + build);
			// calculateChildId derives the child's id from the parent's; the tests rely on the
			// result starting with the parent id followed by a dot.
			Configuration cfg = new Configuration(managedProject,
					ManagedBuildManager.calculateChildId(parent.getId(), null), parent.getName(), parent);
			// Creating the configuration description under the managed-build data provider id
			// links the two, which ManagedBuildManager.getConfigurationForDescription relies on
			// later. Debug is created first, so index 0 is Debug in every caller.
			cfg.setConfigurationDescription(
					des.createConfiguration(ManagedBuildManager.CFG_DATA_PROVIDER_ID, cfg.getConfigurationData()));
		}
		return des;
	}

	/**
	 * Gives each configuration Windows-style settings, the active one a C-Model target that the
	 * host knows as SystemC, and each cconfiguration the storage modules that name its id.
	 */
	public static void fillProject(CProjectDescription des) throws CoreException, BuildException {
		for (ICConfigurationDescription cfgDes : des.getConfigurations()) {
			IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(cfgDes);
			// Backslash separators, separators on both sides of the target macro and a duplicate
			// entry are what the converter cleans. Its test expects the two distinct entries once
			// each, written with '/' and with no separators around the macro.
			setOption(cfg, C_COMPILER, C_INCLUDE_PATHS,
					new String[] { "..\\include", "${VIVANTE_SDK_DIR}\\${VIV_IDE_TARGET}\\include", "..\\include" });
			setOption(cfg, CPP_LINKER, LIBRARY_PATHS, new String[] { "..\\lib" });
			setOption(cfg, CPP_LINKER, LIBRARIES, new String[] { "opencl", "m" });
			// This option id exists only on the MinGW chains' linker, so fillProject expects a
			// project of MINGW_TYPE.
			setOption(cfg, CPP_LINKER, MINGW_OTHER, "-static-libgcc");
			setOption(cfg, CL_COMPILER, CL_INCLUDE_PATHS, new String[] { "..\\kernels" });
			// The converter's test expects this prefix to survive conversion.
			tool(cfg, CPP_LINKER).setOutputPrefixForPrimaryOutput("vip_");

			// The project's settings storage holds one "cconfiguration" element per configuration;
			// only the element whose "id" attribute equals this configuration's id is filled.
			String id = cfgDes.getId();
			for (ICStorageElement cconfiguration : des.getStorage("org.eclipse.cdt.core.settings", true).getChildren()) {
				if (!id.equals(cconfiguration.getAttribute("id")))
					continue;
				// The element's modules are reached through a settings storage built over it, and
				// each getStorage call with true creates its module when it is missing.
				ICSettingsStorage modules = CProjectDescriptionManager.getInstance().getStorageForElement(des.getProject(),
						cconfiguration);
				// Both the content-type mapping and the file mapping name the configuration id, so
				// a conversion that changes ids must rewrite them.
				ICStorageElement mappings = modules.getStorage("org.eclipse.cdt.core.language.mapping", true)
						.createChild("project-mappings");
				ICStorageElement mapping = mappings.createChild("content-type-mapping");
				mapping.setAttribute("configuration", id);
				mapping.setAttribute("content-type", "org.eclipse.cdt.core.cSource");
				mapping.setAttribute("language", "org.eclipse.cdt.core.gcc");
				mapping = mappings.createChild("file-mapping");
				mapping.setAttribute("path", "src/kernel.cl");
				mapping.setAttribute("configuration", id);
				mapping.setAttribute("language", "org.eclipse.cdt.core.gcc");
				// The container id is the project name, a ';' and the configuration id.
				ICStorageElement container = modules.getStorage("org.eclipse.cdt.core.externalSettings", true)
						.createChild("externalSettings");
				container.setAttribute("factoryId", "org.eclipse.cdt.core.cfg.export.settings.sipplier");
				container.setAttribute("containerId", des.getProject().getName() + ";" + id);
				// The path is "src/" plus the configuration name, "src/Debug" for the first
				// configuration; it names no id, and the converter's test expects it unchanged.
				ICStorageElement owner = modules.getStorage(
						"org.eclipse.cdt.internal.ui.text.commentOwnerProjectMappings", true).createChild("doc-comment-owner");
				owner.setAttribute("id", "org.eclipse.cdt.ui.doxygen");
				owner.createChild("path").setAttribute("value", "src/" + cfgDes.getName());
				// scannerConfigBuildInfo's instanceId repeats the id twice; the converter's test
				// expects only autodiscovery to remain in this module afterward.
				ICStorageElement scanner = modules.getStorage("scannerConfiguration", true);
				scanner.createChild("autodiscovery").setAttribute("enabled", "true");
				scanner.createChild("scannerConfigBuildInfo").setAttribute("instanceId", id + ";" + id + ".");
			}
		}
		// Only the active configuration gets this stored target, and the converter's test expects
		// exactly one warning about it per conversion.
		EnvironmentVariableManager.fIDESupplier.setTargetToStorage(des.getActiveConfiguration(), "vivIdeTarget",
				"cmodel.vip8000");
		// The backend name and the number 2 are passed as given; with them set, the converter's
		// test expects its warning to name "vip8000".
		TargetsManager.getInstance().setTargetBackend("VIP8000", 2);
	}

	/** Sets the option under optionId of the configuration's tool with that name, as the IDE's property pages do. */
	public static IOption setOption(IConfiguration cfg, String toolName, String optionId, Object value)
			throws BuildException {
		// tool returns null for an unknown name, and the next call then throws
		// NullPointerException.
		ITool tool = tool(cfg, toolName);
		IOption option = tool.getOptionBySuperClassId(optionId);
		// A String[] goes to the list form on the configuration, and any other value is cast to
		// String, so a value of another type throws ClassCastException. Callers keep the returned
		// option to read the value later.
		return value instanceof String[] ? cfg.setOption(tool, option, (String[]) value)
				: ManagedBuildManager.setOption(cfg.getRootFolderInfo(), tool, option, (String) value);
	}

	/** The configuration's tool with that name, or null. */
	public static ITool tool(IConfiguration cfg, String name) {
		// A linear scan in getTools order; the first tool whose name is exactly equal wins.
		for (ITool tool : cfg.getTools())
			if (tool.getName().equals(name))
				return tool;
		return null;
	}

	/**
	 * Prints each configuration's tool chain, parsers, builder flag and set options, then the
	 * description's settings as XML.
	 */
	private static void print(ICProjectDescription des) throws Exception {
		for (ICConfigurationDescription cfgDes : des.getConfigurations()) {
			Configuration cfg = (Configuration) ManagedBuildManager.getConfigurationForDescription(cfgDes);
			IToolChain toolChain = cfg.getRootFolderInfo().getToolChain();
			System.out.println("configuration " + cfg.getId() + " \"" + cfg.getName() + "\"");
			// The super class is the registered chain the configuration now builds on, which shows
			// which project type it was moved to.
			System.out.println("  tool-chain " + toolChain.getId() + " under " + toolChain.getSuperClass().getId());
			System.out.println("  binary parsers " + Arrays.toString(toolChain.getTargetPlatform().getBinaryParserList()));
			System.out.println("  error parsers " + Arrays.toString(cfg.getErrorParserList()));
			System.out.println("  managed build " + cfg.getEditableBuilder().isManagedBuildOn());
			for (ITool tool : cfg.getTools()) {
				System.out.println("  " + tool.getName() + ", output prefix \"" + tool.getOutputPrefix() + "\"");
				// Extension options carry the registered defaults, so only options given a value
				// in this configuration are printed.
				for (IOption option : tool.getOptions())
					if (!option.isExtensionElement())
						System.out.println("    " + option.getName() + " = " + option.getValue());
			}
		}
		// An identity transform that indents by two spaces and omits the XML declaration.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		// The cast assumes the root storage is backed by XML, which lets its DOM element be
		// serialized.
		transformer.transform(new DOMSource(((InternalXmlStorageElement) des.getRootStorageElement()).getElement()),
				new StreamResult(System.out));
	}
}
