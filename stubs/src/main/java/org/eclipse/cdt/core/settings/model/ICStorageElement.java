/* Stand-in for the host IDE (CDT core): an element of the settings storage. */
package org.eclipse.cdt.core.settings.model;

public interface ICStorageElement {
	String getName();

	/** The attribute's value, null when the element has none. */
	String getAttribute(String name);

	void setAttribute(String name, String value);

	/** A copy of the list of child elements. */
	ICStorageElement[] getChildren();

	ICStorageElement[] getChildrenByName(String name);

	ICStorageElement createChild(String name);

	void removeChild(ICStorageElement child);

	boolean hasChildren();
}
