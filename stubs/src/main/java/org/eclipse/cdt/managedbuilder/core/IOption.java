/* Stand-in for the host IDE (CDT managed builder): an option of a tool. */
package org.eclipse.cdt.managedbuilder.core;

public interface IOption {
	int BOOLEAN = 0;
	int ENUMERATED = 1;
	int STRING = 2;
	int INCLUDE_PATH = 4;
	int LIBRARIES = 6;
	int LIBRARY_PATHS = 9;

	String getId();

	String getName();

	/** List types hold an ArrayList of strings. */
	Object getValue();

	int getValueType();

	boolean isExtensionElement();

	IManagedOptionValueHandler getValueHandler();

	String getValueHandlerExtraArgument();
}
