/* Stand-in for the host IDE (CDT core): several configuration descriptions edited together. */
package org.eclipse.cdt.core.settings.model;

public interface ICMultiConfigDescription extends ICConfigurationDescription {
	Object[] getItems();
}
