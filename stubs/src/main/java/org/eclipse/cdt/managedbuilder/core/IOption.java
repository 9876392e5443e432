/* Stand-in for the host IDE (CDT managed builder): an option of a tool. */
package org.eclipse.cdt.managedbuilder.core;

public interface IOption {
	int BOOLEAN = 0;
	int ENUMERATED = 1;
	int STRING = 2;
	int STRING_LIST = 3;
	int INCLUDE_PATH = 4;
	int PREPROCESSOR_SYMBOLS = 5;
	int LIBRARIES = 6;
	int OBJECTS = 7;
	int INCLUDE_FILES = 8;
	int LIBRARY_PATHS = 9;
	int LIBRARY_FILES = 10;
	int MACRO_FILES = 11;
	int UNDEF_INCLUDE_PATH = -4;
	int UNDEF_PREPROCESSOR_SYMBOLS = -5;
	int UNDEF_INCLUDE_FILES = -8;
	int UNDEF_LIBRARY_PATHS = -9;
	int UNDEF_LIBRARY_FILES = -10;
	int UNDEF_MACRO_FILES = -11;

	String getId();

	String getName();

	/** List types hold an ArrayList of strings. */
	Object getValue();

	int getValueType();

	boolean isExtensionElement();

	IManagedOptionValueHandler getValueHandler();

	String getValueHandlerExtraArgument();
}
