/* Stand-in for the host IDE (CDT managed builder): a build setting that cannot be made. */
package org.eclipse.cdt.managedbuilder.core;

public class BuildException extends Exception {
	private static final long serialVersionUID = 1L;
}
