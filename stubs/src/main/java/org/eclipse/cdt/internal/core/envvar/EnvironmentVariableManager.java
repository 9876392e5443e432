/* Stand-in for the host IDE (CDT core with the IDE's supplier): the environment of configurations. */
package org.eclipse.cdt.internal.core.envvar;

public class EnvironmentVariableManager {
	public static final IDEEnvironmentSupplier fIDESupplier = new IDEEnvironmentSupplier();
}
