/* Stand-in for the host IDE (CDT managed builder): a tool-chain plug-in's handler of an option's value. */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedOptionValueHandler {
	boolean handleValue(IConfiguration configuration, ITool tool, IOption option, String extraArgument, int event);
}
