/* Stand-in for the host IDE (CDT managed builder): a pending change of a resource's tools. */
package org.eclipse.cdt.managedbuilder.tcmodification;

public interface IToolListModification {
}
