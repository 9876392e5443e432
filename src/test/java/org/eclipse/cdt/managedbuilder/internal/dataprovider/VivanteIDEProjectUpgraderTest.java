/*
 * Tests the project upgrader. The host starts and the tool chains are registered once, with no
 * target handler. upgrade() sets a configuration's C include paths, runs the upgrader, asserts
 * that it returns the same description and reads the option's new value. The rewritten values are
 * read from option objects obtained before the upgrade, so the checks depend on the upgrader
 * changing them in place.
 */
package org.eclipse.cdt.managedbuilder.internal.dataprovider;

import static org.eclipse.cdt.managedbuilder.example.ConvertersExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.HostWorkspace;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VivanteIDEProjectUpgraderTest {
	private static final String UPGRADER = "org.eclipse.cdt.managedbuilder.example.upgrader";

	@BeforeAll
	static void startHost() throws Exception {
		HostWorkspace.start();
		// With a null handler, the OpenCL target option has no value handler in these tests.
		defineToolChains(null);
	}

	/**
	 * The varargs paths arrive as a String[], which setOption routes to the list form.
	 */
	private static List<?> upgrade(IProject project, ICProjectDescription des, IConfiguration cfg, String... paths)
			throws Exception {
		IOption option = setOption(cfg, C_COMPILER, C_INCLUDE_PATHS, paths);
		assertSame(des, new VivanteIDEProjectUpgrader().convertProject(project, null, UPGRADER, des));
		return (List<?>) option.getValue();
	}

	@Test
	void canConvertProjectTakesAnUpgraderIdOnly() {
		VivanteIDEProjectUpgrader upgrader = new VivanteIDEProjectUpgrader();
		assertTrue(upgrader.canConvertProject(null, UPGRADER, null));
		// Only the upgrader's own id is accepted; the example's adapter id is refused.
		assertFalse(upgrader.canConvertProject(null, "org.eclipse.cdt.managedbuilder.example.adapter", null));
		assertFalse(upgrader.canConvertProject(null, null, null));
	}

	@Test
	void pathsMoveToTheIdeTargetLayout() throws Exception {
		IProject project = HostWorkspace.project("upgraded");
		ICProjectDescription des = createProject(project, LINUX_TYPE);
		IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(des.getConfigurations()[0]);
		IOption libraryPaths = setOption(cfg, CPP_LINKER, LIBRARY_PATHS, new String[] { "${VIVANTE_VIP_HOME}cmdtools/lib" });
		// Adds a configuration whose tool lacks the include path option, which the upgrade must
		// pass over.
		VivanteIDEProjectConverterTest.addAssemblerConfiguration(project);

		// "/include" after the SDK macro becomes the target macro followed by "include", and
		// "vcmdtools/inc" becomes "cmdtools/", the macro and "inc".
		assertEquals(Arrays.asList("${VIVANTE_SDK_DIR}${VIV_IDE_TARGET}include", "${VIVANTE_VIP_HOME}cmdtools/${VIV_IDE_TARGET}inc"),
				upgrade(project, des, cfg, "${VIVANTE_SDK_DIR}/include", "${VIVANTE_VIP_HOME}vcmdtools/inc"));
		// The library path, set outside upgrade(), is rewritten in the same run.
		assertEquals(Arrays.asList("${VIVANTE_VIP_HOME}cmdtools/${VIV_IDE_TARGET}lib"), libraryPaths.getValue());
	}

	@Test
	void pathRulesPerLayoutAndConfiguration() throws Exception {
		IProject project = HostWorkspace.project("rules");
		ICProjectDescription des = createProject(project, LINUX_TYPE);
		Configuration parent = (Configuration) ManagedBuildManager.getProjectType(LINUX_TYPE)
				.getConfiguration("cdt.managedbuild.config.gnu.linux.opencl.exe.debug");
		// "Plain" shares the OpenCL debug parent, but its id lacks ".opencl.", and its paths get
		// "vsimulator/" where the OpenCL configuration gets the target macro.
		IConfiguration plain = new Configuration((ManagedProject) ManagedBuildManager.getBuildInfo(project)
				.getManagedProject(), "cdt.managedbuild.config.gnu.linux.exe.debug.1", "Plain", parent);
		// Nine paths go in and ten come out, as the two lists below trace.
		String[] paths = { "${VIVANTE_SDK_DIR}/include", "${VIVANTE_SDK_DIR}vsimulator/include",
				"${VIVANTE_VIP_HOME}vcmdtools/inc", "${VIVANTE_SDK_DIR}/cmodel/include",
				"${VIVANTE_VIP_HOME}cmdtools/systemc/inc", "\"${VIVANTE_SDK_DIR}/x/ovxlib\"", "/usr/jpeg", "/usr/ovxlib/",
				"/usr/ovxlib" };

		// The two SDK include entries merge into one, and the cmodel entry loses its leading slash
		// while the systemc one stays. A quoted ovxlib path gains a quoted jpeg path after it, and
		// "/usr/ovxlib/" gains "/usr/jpeg/", while "/usr/ovxlib" without a trailing slash gains
		// nothing.
		assertEquals(Arrays.asList("${VIVANTE_SDK_DIR}vsimulator/include", "${VIVANTE_VIP_HOME}cmdtools/vsimulator/inc",
				"${VIVANTE_SDK_DIR}cmodel/include", "${VIVANTE_VIP_HOME}cmdtools/systemc/inc",
				"\"${VIVANTE_SDK_DIR}vsimulator/x/ovxlib\"", "\"${VIVANTE_SDK_DIR}vsimulator/x/jpeg\"", "/usr/jpeg",
				"/usr/ovxlib/", "/usr/jpeg/", "/usr/ovxlib"), upgrade(project, des, plain, paths));
		IConfiguration opencl = ManagedBuildManager.getConfigurationForDescription(des.getConfigurations()[0]);
		// The same input gives the same shape here, with ${VIV_IDE_TARGET} in place of
		// "vsimulator/", and the existing vsimulator include entry merges into the macro entry.
		assertEquals(Arrays.asList("${VIVANTE_SDK_DIR}${VIV_IDE_TARGET}include",
				"${VIVANTE_VIP_HOME}cmdtools/${VIV_IDE_TARGET}inc", "${VIVANTE_SDK_DIR}cmodel/include",
				"${VIVANTE_VIP_HOME}cmdtools/systemc/inc", "\"${VIVANTE_SDK_DIR}${VIV_IDE_TARGET}x/ovxlib\"",
				"\"${VIVANTE_SDK_DIR}${VIV_IDE_TARGET}x/jpeg\"", "/usr/jpeg", "/usr/ovxlib/", "/usr/jpeg/",
				"/usr/ovxlib"), upgrade(project, des, opencl, paths));
	}
}
