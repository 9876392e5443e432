/* Stand-in for the host IDE (CDT core): storage modules by id. */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.CoreException;

public interface ICSettingsStorage {
	ICStorageElement getStorage(String moduleId, boolean create) throws CoreException;
}
