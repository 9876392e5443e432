/*
 * Tests the project converter end to end. The host starts once, and before each test the tool
 * chains are registered again with a handler that records every call in handled. Each test builds
 * a fresh project, often fills it with fillProject, converts it and inspects the result. Helpers
 * reach configurations by index (0 Debug, 1 Release), tools by name and options by superclass id,
 * and console() captures what a conversion prints. Tests that leave os.name alone assume a
 * non-Windows host.
 */
package org.eclipse.cdt.managedbuilder.internal.dataprovider;

import static org.eclipse.cdt.managedbuilder.example.ConvertersExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.HostWorkspace;
import org.eclipse.cdt.core.TargetsManager;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.internal.core.envvar.EnvironmentVariableManager;
import org.eclipse.cdt.internal.core.settings.model.CProjectDescription;
import org.eclipse.cdt.internal.core.settings.model.CProjectDescriptionManager;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.cdt.managedbuilder.internal.core.TargetPlatform;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.cdt.managedbuilder.internal.core.ToolChain;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VivanteIDEProjectConverterTest {
	/**
	 * Binary parser ids whose order in a converted tool chain shows which parser was kept and
	 * which was appended.
	 */
	private static final String PE = "org.eclipse.cdt.core.PE";
	private static final String ELF = "org.eclipse.cdt.core.ELF";
	/**
	 * The registered Linux debug chain, which some tests replace or alter before converting.
	 */
	private static final String LINUX_DEBUG_TC = "cdt.managedbuild.toolchain.gnu.linux.opencl.exe.debug";
	/**
	 * Static, so project names stay unique across all tests sharing the one host workspace.
	 */
	private static int projects;
	/**
	 * JUnit creates a new instance for each test method by default, so this list starts empty in
	 * every test.
	 */
	private final List<String> handled = new ArrayList<String>();

	@BeforeAll
	static void startHost() throws Exception {
		HostWorkspace.start();
	}

	@BeforeEach
	void define() {
		// Records configuration, tool, option, argument and event as one string; the lambda
		// returns what ArrayList.add returns, which is true.
		defineToolChains((cfg, tool, option, argument, event) -> handled
				.add(cfg.getName() + " " + tool.getName() + " " + option.getName() + " " + argument + " " + event));
	}

	private static CProjectDescription project(String type) throws Exception {
		// The pre-increment makes the first name "p1".
		return createProject(HostWorkspace.project("p" + ++projects), type);
	}

	private static ICProjectDescription convert(ICProjectDescription des) throws Exception {
		// The second argument is null, as in the example.
		return new VivanteIDEProjectConverter().convertProject(des.getProject(), null, "x.adapter", des);
	}

	private static Configuration cfg(ICProjectDescription des, int index) {
		return (Configuration) ManagedBuildManager.getConfigurationForDescription(des.getConfigurations()[index]);
	}

	private static IOption option(IConfiguration cfg, String toolName, String optionId) {
		// Throws NullPointerException when the configuration has no tool with that name.
		return tool(cfg, toolName).getOptionBySuperClassId(optionId);
	}

	private static String[] binaryParsers(IConfiguration cfg) {
		return cfg.getRootFolderInfo().getToolChain().getTargetPlatform().getBinaryParserList();
	}

	/** Adds a configuration whose "GCC Assembler" has no include path option. */
	static void addAssemblerConfiguration(IProject project) {
		// A chain whose only tool declares no options, used to check that conversion and upgrade
		// pass over tools lacking the include path option.
		ToolChain toolChain = new ToolChain("asm.toolchain", null, null, new TargetPlatform(ELF), null,
				new Tool("asm.tool", "GCC Assembler", null, new String[] { "s" }));
		// The configuration is attached to the project's managed project but gets no configuration
		// description.
		new Configuration((ManagedProject) ManagedBuildManager.getBuildInfo(project).getManagedProject(), "asm.config.1",
				"Assembler", new Configuration("asm.config", "Assembler", toolChain));
	}

	/** What the converter writes to standard output (the build console). */
	private static String console(ICProjectDescription des) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The stream flushes automatically, and the old stream is restored in finally so that a
		// failing conversion does not leave output redirected.
		System.setOut(new PrintStream(bytes, true));
		try {
			convert(des);
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	void canConvertProjectTakesAnAdapterIdOnly() {
		VivanteIDEProjectConverter converter = new VivanteIDEProjectConverter();
		// Only the id decides the answer; the null project and description are not needed.
		assertTrue(converter.canConvertProject(null, "com.example.project.adapter.gnu", null));
		assertFalse(converter.canConvertProject(null, "com.example.project.upgrader", null));
		assertFalse(converter.canConvertProject(null, null, null));
	}

	@Test
	void mingwProjectMovesToTheLinuxTypeOnLinux() throws Exception {
		CProjectDescription des = project(MINGW_TYPE);
		// neither debug nor release: no configuration of the linux type stands for it
		Configuration profile = new Configuration((ManagedProject) ManagedBuildManager.getBuildInfo(des.getProject())
				.getManagedProject(), "cdt.managedbuild.config.gnu.mingw.opencl.exe.profile.1", "Profile",
				(Configuration) ManagedBuildManager.getProjectType(MINGW_TYPE)
						.getConfiguration("cdt.managedbuild.config.gnu.mingw.opencl.exe.debug"));
		// It gets a description so that it appears among the project's configurations.
		profile.setConfigurationDescription(
				des.createConfiguration(ManagedBuildManager.CFG_DATA_PROVIDER_ID, profile.getConfigurationData()));
		fillProject(des);
		// os.name is left unchanged here, so this test assumes a non-Windows host.
		ICProjectDescription converted = convert(des);

		assertNotSame(des, converted);
		assertEquals(2, converted.getConfigurations().length);
		// The array pairs values by index: builds[2 * i] is the id part and builds[2 * i + 1] the
		// name, so i = 1 checks "release" and "Release".
		String[] builds = { "debug", "Debug", "release", "Release" };
		for (int i = 0; i < 2; i++) {
			Configuration cfg = cfg(converted, i);
			assertTrue(cfg.getId().startsWith("cdt.managedbuild.config.gnu.linux.opencl.exe." + builds[2 * i] + "."));
			assertEquals(builds[2 * i + 1], cfg.getName());
			IToolChain toolChain = cfg.getRootFolderInfo().getToolChain();
			assertEquals("cdt.managedbuild.toolchain.gnu.linux.opencl.exe." + builds[2 * i],
					toolChain.getSuperClass().getId());
			// The old PE parser stays first and the host's ELF parser is appended.
			assertArrayEquals(new String[] { PE, ELF }, binaryParsers(cfg));
			assertTrue(cfg.getEditableBuilder().isManagedBuildOn());
			// cleaned and given once each
			assertEquals(Arrays.asList("../include", "${VIVANTE_SDK_DIR}${VIV_IDE_TARGET}include"),
					option(cfg, C_COMPILER, C_INCLUDE_PATHS).getValue());
			assertEquals(Arrays.asList("../kernels"), option(cfg, CL_COMPILER, CL_INCLUDE_PATHS).getValue());
			assertEquals(Arrays.asList("../lib"), option(cfg, CPP_LINKER, LIBRARY_PATHS).getValue());
			// The MinGW-only linker value reappears under the Linux id.
			assertEquals("-static-libgcc", option(cfg, CPP_LINKER, LINUX_OTHER).getValue());
			assertEquals("vip_", tool(cfg, CPP_LINKER).getOutputPrefix());
		}
		// The managed project now holds exactly the two converted configurations, in the same
		// order.
		assertArrayEquals(new IConfiguration[] { cfg(converted, 0), cfg(converted, 1) },
				ManagedBuildManager.getBuildInfo(des.getProject()).getManagedProject().getConfigurations());
	}

	@Test
	void linuxProjectMovesToTheMingwTypeOnWindows() throws Exception {
		CProjectDescription des = project(LINUX_TYPE);
		for (ICConfigurationDescription cfgDes : des.getConfigurations()) {
			IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(cfgDes);
			setOption(cfg, CPP_LINKER, LINUX_OTHER, "-lrt");
			setOption(cfg, C_COMPILER, C_INCLUDE_PATHS, new String[] { "..\\include", "../src" });
		}
		String os = System.getProperty("os.name");
		// os.name is switched only around the call and restored in finally, so later tests see the
		// real value.
		System.setProperty("os.name", "Windows 10");
		ICProjectDescription converted;
		try {
			converted = convert(des);
		} finally {
			System.setProperty("os.name", os);
		}

		Configuration cfg = cfg(converted, 0);
		assertTrue(cfg.getId().startsWith("cdt.managedbuild.config.gnu.mingw.opencl.exe.debug."));
		assertEquals("cdt.managedbuild.toolchain.gnu.mingw.opencl.exe.debug",
				cfg.getRootFolderInfo().getToolChain().getSuperClass().getId());
		// Reversed relative to the MinGW case: ELF is kept and PE is appended.
		assertArrayEquals(new String[] { ELF, PE }, binaryParsers(cfg));
		assertEquals("-lrt", option(cfg, CPP_LINKER, MINGW_OTHER).getValue());
		// towards Windows only '/' becomes the host's separator
		assertEquals(Arrays.asList("..\\include", "../src"), option(cfg, C_COMPILER, C_INCLUDE_PATHS).getValue());
	}

	@Test
	void storageModulesMoveToTheNewConfigurationIds() throws Exception {
		CProjectDescription des = project(MINGW_TYPE);
		fillProject(des);
		// The old id of the Debug configuration.
		String oldId = des.getConfigurations()[0].getId();
		// Adds a second file mapping of the same file to the first cconfiguration's
		// project-mappings element, naming the Release configuration and another language, so
		// mappings for two configurations share one element.
		ICStorageElement fileMapping = CProjectDescriptionManager.getInstance()
				.getStorageForElement(des.getProject(), des.getStorage("org.eclipse.cdt.core.settings", false).getChildren()[0])
				.getStorage("org.eclipse.cdt.core.language.mapping", false).getChildren()[0].createChild("file-mapping");
		fileMapping.setAttribute("path", "src/kernel.cl");
		fileMapping.setAttribute("configuration", des.getConfigurations()[1].getId());
		fileMapping.setAttribute("language", "org.eclipse.cdt.core.g++");
		ICProjectDescription converted = convert(des);
		String newId = converted.getConfigurations()[0].getId();

		// The first cconfiguration element now carries the new Debug id.
		ICStorageElement cconfiguration = converted.getStorage("org.eclipse.cdt.core.settings", false).getChildren()[0];
		assertEquals(newId, cconfiguration.getAttribute("id"));
		List<String> modules = new ArrayList<String>();
		for (ICStorageElement module : cconfiguration.getChildren()) {
			modules.add(module.getAttribute("moduleId"));
			ICStorageElement first = module.getChildren()[0];
			switch (module.getAttribute("moduleId")) {
			case "scannerConfiguration":
				// scannerConfigBuildInfo, which named the old id, is expected to be gone.
				assertEquals(1, module.getChildren().length);
				assertEquals("autodiscovery", first.getName());
				break;
			case "org.eclipse.cdt.core.language.mapping":
				// one file-mapping for each configuration of the file
				List<String> mappings = new ArrayList<String>();
				for (ICStorageElement mapping : first.getChildren())
					mappings.add(mapping.getAttribute("configuration") + " " + mapping.getAttribute("language"));
				// The two gcc entries are fillProject's content-type and file mappings, both moved
				// to the new Debug id; the g++ entry follows Release to its own new id.
				assertEquals(Arrays.asList(newId + " org.eclipse.cdt.core.gcc", newId + " org.eclipse.cdt.core.gcc",
						converted.getConfigurations()[1].getId() + " org.eclipse.cdt.core.g++"), mappings);
				break;
			case "org.eclipse.cdt.core.externalSettings":
				// The container id keeps its format of project name, ';' and id, now with the new
				// id.
				assertEquals(des.getProject().getName() + ";" + newId, first.getAttribute("containerId"));
				break;
			default:
				// The doc comment owner module keeps its id and its "src/Debug" path.
				assertEquals("org.eclipse.cdt.ui.doxygen", first.getAttribute("id"));
				assertEquals("src/Debug", first.getChildren()[0].getAttribute("value"));
			}
		}
		// The order is checked as well: scannerConfiguration comes first, although fillProject
		// created it last.
		assertEquals(Arrays.asList("scannerConfiguration", "org.eclipse.cdt.core.language.mapping",
				"org.eclipse.cdt.core.externalSettings", "org.eclipse.cdt.internal.ui.text.commentOwnerProjectMappings"),
				modules);
		assertNotEquals(oldId, newId);
	}

	@Test
	void openClTargetIsCheckedAndEveryTargetOptionHandled() throws Exception {
		CProjectDescription des = project(MINGW_TYPE);
		fillProject(des);

		// The warning is compared whole, with no line break. handled must hold one call per
		// configuration, Debug then Release, each with the "opencl" argument and the same event.
		assertEquals("Warning: Unsupported C-Model with target vip8000, use Vsimulator", console(des));
		assertEquals(Arrays.asList("Debug OpenCL Compiler Target opencl 4", "Release OpenCL Compiler Target opencl 4"),
				handled);
	}

	@Test
	void targetPathsAreCleanedOnAProjectOfTheHostSystem() throws Exception {
		CProjectDescription des = project(LINUX_TYPE);
		IConfiguration cfg = cfg(des, 0);
		// Two entries that differ only in doubled slashes and the separators around the macro,
		// followed by a duplicated relative path.
		setOption(cfg, C_COMPILER, C_INCLUDE_PATHS, new String[] { "/opt/sdk//${VIV_IDE_TARGET}//include",
				"/opt/sdk/${VIV_IDE_TARGET}include", "../inc", "../inc" });
		// Adds a configuration whose tool has no include path option, which the conversion must
		// pass over.
		addAssemblerConfiguration(des.getProject());

		// A Linux project on a non-Windows host keeps its description, so cfg from before the
		// conversion is still the live one. The paths are still cleaned: the first entry becomes
		// equal to the second, so each pair collapses to a single entry.
		assertSame(des, convert(des));
		assertEquals(Arrays.asList("/opt/sdk/${VIV_IDE_TARGET}include", "../inc"),
				option(cfg, C_COMPILER, C_INCLUDE_PATHS).getValue());
	}

	@Test
	void targetPathCleanUpKeepsTheSdkMacroAndLeavesEmptyListsAlone() throws Exception {
		CProjectDescription des = project(LINUX_TYPE);
		IConfiguration cfg = cfg(des, 0);
		// The separators on both sides of the target macro are dropped while the SDK macro stays;
		// "a${VIV_IDE_TARGET}b" has no separators, so it is unchanged.
		setOption(cfg, CL_COMPILER, CL_INCLUDE_PATHS, new String[] { "${VIVANTE_SDK_DIR}/${VIV_IDE_TARGET}/include",
				"a${VIV_IDE_TARGET}b" });
		convert(des);

		assertEquals(Arrays.asList("${VIVANTE_SDK_DIR}${VIV_IDE_TARGET}include", "a${VIV_IDE_TARGET}b"),
				option(cfg, CL_COMPILER, CL_INCLUDE_PATHS).getValue());
		// an empty list is not written back: no option of the tool's own is made for it
		assertTrue(option(cfg, CPP_LINKER, LIBRARY_PATHS).isExtensionElement());
	}

	@Test
	void toolsPairOnlyBySameNameAndASharedInputExtension() throws Exception {
		// Replaces the Linux debug chain with one whose "GCC C Compiler" takes only "h" files and
		// whose "c" tool has another name, so neither tool pairs with the MinGW C compiler.
		ManagedBuildManager.addExtensionToolChain(new ToolChain(LINUX_DEBUG_TC, null, null, new TargetPlatform(ELF), null,
				new Tool("other.ext", C_COMPILER, null, new String[] { "h" },
						new Option(C_INCLUDE_PATHS, "Include paths", null, IOption.INCLUDE_PATH, new String[0])),
				new Tool("other.name", "GCC C Compiler 2", null, new String[] { "c" },
						new Option(C_INCLUDE_PATHS, "Include paths", null, IOption.INCLUDE_PATH, new String[0]))));
		CProjectDescription des = project(MINGW_TYPE);
		fillProject(des);
		// Index 0 is Debug, the configuration built on the replaced chain.
		Configuration cfg = cfg(convert(des), 0);

		// Every tool's include path list is still empty, so nothing was copied.
		for (ITool tool : cfg.getTools())
			assertEquals(Arrays.asList(), tool.getOptionBySuperClassId(C_INCLUDE_PATHS).getValue(), tool.getName());
	}

	@Test
	void toolsFilteredOutOfTheFolderGetNoCopiedSettings() throws Exception {
		((Tool) ManagedBuildManager.getExtensionToolChainMap().get(LINUX_DEBUG_TC).getTools()[0]).setFilteredOut(true);
		CProjectDescription des = project(MINGW_TYPE);
		fillProject(des);
		ICProjectDescription converted = convert(des);

		// The filtered-out Debug C compiler gets no copied settings, its linker still does, and
		// Release is unaffected.
		assertTrue(option(cfg(converted, 0), C_COMPILER, C_INCLUDE_PATHS).isExtensionElement());
		assertEquals(Arrays.asList("../lib"), option(cfg(converted, 0), CPP_LINKER, LIBRARY_PATHS).getValue());
		assertEquals(Arrays.asList("../include", "${VIVANTE_SDK_DIR}${VIV_IDE_TARGET}include"),
				option(cfg(converted, 1), C_COMPILER, C_INCLUDE_PATHS).getValue());
	}

	@Test
	void otherOptionsAreCopiedOnlyWhenSet() throws Exception {
		// The project is not filled, so the MinGW linker has no "Other options" value, and the
		// Linux option stays the extension one.
		Configuration cfg = cfg(convert(project(MINGW_TYPE)), 0);

		assertTrue(option(cfg, CPP_LINKER, LINUX_OTHER).isExtensionElement());
	}

	@Test
	void libraryNamesTakeTheSdkSpellingIgnoringCase() throws Exception {
		String sdk = System.getenv("VIVANTE_VIP_HOME");
		// Library files are created under the SDK home taken from the environment: OpenCL and JPEG
		// in common/lib, OpenVX in cmodel/lib.
		for (String lib : new String[] { "common/lib/libOpenCL.so", "common/lib/libJPEG.a", "cmodel/lib/libOpenVX.so" }) {
			File file = new File(sdk, "cmdtools/" + lib);
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		CProjectDescription des = project(MINGW_TYPE);
		fillProject(des);
		// Only Debug gets "/cmodel/" as its target folder.
		EnvironmentVariableManager.fIDESupplier.setVariable("VIV_IDE_TARGET", "/cmodel/", des.getConfigurations()[0]);
		for (ICConfigurationDescription cfgDes : des.getConfigurations())
			setOption(ManagedBuildManager.getConfigurationForDescription(cfgDes), CPP_LINKER, LIBRARIES,
					new String[] { "opencl", "OPENVX", "jpeg", "m" });
		ICProjectDescription converted = convert(des);

		// In Debug, "opencl" and "OPENVX" take the spelling of the files, with OpenVX found in the
		// target folder. "jpeg" stays as written even though libJPEG.a exists, and "m", which has
		// no file, also stays.
		assertEquals(Arrays.asList("OpenCL", "OpenVX", "jpeg", "m"), option(cfg(converted, 0), CPP_LINKER, LIBRARIES).getValue());
		// the release configuration has no target folder
		assertEquals(Arrays.asList("OpenCL", "OPENVX", "jpeg", "m"), option(cfg(converted, 1), CPP_LINKER, LIBRARIES).getValue());
	}

	@Test
	void aBinaryParserAlreadyListedIsNotAddedTwice() throws Exception {
		CProjectDescription des = project(MINGW_TYPE);
		((ToolChain) cfg(des, 0).getRootFolderInfo().getToolChain()).getTargetPlatformData()
				.setBinaryParserIds(new String[] { ELF, PE });
		ICProjectDescription converted = convert(des);

		// Nothing is appended for Debug, while Release gets ELF after its PE.
		assertArrayEquals(new String[] { ELF, PE }, binaryParsers(cfg(converted, 0)));
		assertArrayEquals(new String[] { PE, ELF }, binaryParsers(cfg(converted, 1)));
	}

	@Test
	void errorParsersAreKeptOnlyWhenTheOldToolChainSetItsOwn() throws Exception {
		CProjectDescription des = project(MINGW_TYPE);
		((ToolChain) cfg(des, 0).getRootFolderInfo().getToolChain()).setErrorParserIds("org.eclipse.cdt.core.GCCErrorParser");
		ICProjectDescription converted = convert(des);

		assertArrayEquals(new String[] { "org.eclipse.cdt.core.GCCErrorParser" }, cfg(converted, 0).getErrorParserList());
		// Release takes the Linux chain's list, which includes the make parser.
		assertArrayEquals((ERROR_PARSERS + ";org.eclipse.cdt.core.GmakeErrorParser").split(";"),
				cfg(converted, 1).getErrorParserList());
	}

	@Test
	void targetCheckWarnsOnlyOnABackendMismatch() throws Exception {
		TargetsManager.getInstance().setTargetBackend("VIP9000", 2);
		// Each case pairs a stored target, or null for none, with the expected console text. A
		// target with no dot and "systemc.vip9000" print nothing. "cmodel.vip9000" and
		// "systemc.vip7000.nano" warn, and the latter's message names everything after the first
		// dot.
		String[][] cases = { { null, "" }, { "cmodel", "" }, { "systemc.vip9000", "" }, { "cmodel.vip9000",
				"Warning: Unsupported C-Model with target vip9000, use Vsimulator" }, { "systemc.vip7000.nano",
				"Warning: Unsupported SystemC with target vip7000.nano, use Vsimulator" } };
		for (String[] target : cases) {
			// Each case uses a fresh project, so no stored target carries over from an earlier
			// case.
			CProjectDescription des = project(LINUX_TYPE);
			if (target[0] != null)
				EnvironmentVariableManager.fIDESupplier.setTargetToStorage(des.getActiveConfiguration(), "vivIdeTarget",
						target[0]);
			// target[0] is the failure message, so a failure shows which case broke.
			assertEquals(target[1], console(des), target[0]);
		}
	}
}
