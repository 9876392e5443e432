/* Stand-in for the host IDE (CDT managed builder): a tool of a tool-chain. */
package org.eclipse.cdt.managedbuilder.core;

public interface ITool {
	String getId();

	String getName();

	/** Its own options, then each inherited option that none of its own stands under. */
	IOption[] getOptions();

	/** The option whose own id or a superclass's id is the given one, or null. */
	IOption getOptionBySuperClassId(String id);

	String getOutputPrefix();

	void setOutputPrefixForPrimaryOutput(String prefix);

	/** The folder info that holds the tool. */
	IResourceInfo getParentResourceInfo();
}
