/*
 * Stand-in for the host IDE: starts the Eclipse runtime as a launcher does, in an embedded Equinox
 * framework, so that Platform.getOS() answers, and makes project handles. No workspace runs here.
 */
package org.eclipse.cdt.core;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.resources.IProject;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public final class HostWorkspace {
	private static Framework framework;

	private HostWorkspace() {
	}

	/** Starts the runtime once per JVM. */
	public static synchronized void start() throws Exception {
		if (framework != null)
			return;
		String storage = Files.createTempDirectory("host-osgi").toString();
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
				.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, storage));
		framework.start();
		InternalPlatform.getDefault().start(framework.getBundleContext());
	}

	/** Stops the runtime, so that the JVM can end. */
	public static synchronized void stop() throws Exception {
		if (framework == null)
			return;
		framework.stop();
		framework.waitForStop(0);
		framework = null;
	}

	/** A handle of the project with that name. */
	public static IProject project(String name) {
		return (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getName", "toString" -> name;
				case "equals" -> proxy == args[0];
				case "hashCode" -> System.identityHashCode(proxy);
				default -> throw new UnsupportedOperationException(method.getName());
				});
	}
}
