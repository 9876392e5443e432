/* Stand-in for the host IDE (CDT core): the build console. */
package org.eclipse.cdt.core.resources;

import org.eclipse.cdt.core.ConsoleOutputStream;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public interface IConsole {
	void start(IProject project);

	ConsoleOutputStream getOutputStream() throws CoreException;
}
