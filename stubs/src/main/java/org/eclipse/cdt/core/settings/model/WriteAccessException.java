/* Stand-in for the host IDE (CDT core): a write to a read-only description. */
package org.eclipse.cdt.core.settings.model;

public class WriteAccessException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
