/* Stand-in for the host IDE (CDT core): an environment variable of a configuration. */
package org.eclipse.cdt.core.envvar;

public interface IEnvironmentVariable {
	String getValue();
}
