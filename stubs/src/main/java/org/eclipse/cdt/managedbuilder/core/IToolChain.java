/* Stand-in for the host IDE (CDT managed builder): a tool-chain. */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.managedbuilder.internal.core.TargetPlatform;

public interface IToolChain {
	String getId();

	String getName();

	ITool[] getTools();

	IToolChain getSuperClass();

	TargetPlatform getTargetPlatform();
}
