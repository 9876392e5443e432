/* Stand-in for the host IDE (CDT core): the storage modules under an XML element. */
package org.eclipse.cdt.internal.core.settings.model.xml;

import org.eclipse.cdt.core.settings.model.ICSettingsStorage;
import org.eclipse.cdt.core.settings.model.ICStorageElement;

public class XmlStorage implements ICSettingsStorage {
	private static final String MODULE = "storageModule"; //$NON-NLS-1$
	private static final String MODULE_ID = "moduleId"; //$NON-NLS-1$
	private final InternalXmlStorageElement root;

	public XmlStorage(InternalXmlStorageElement root) {
		this.root = root;
	}

	/** The storageModule child with that moduleId, made when absent and create is true, else null. */
	public ICStorageElement getStorage(String moduleId, boolean create) {
		for (ICStorageElement module : root.getChildrenByName(MODULE))
			if (moduleId.equals(module.getAttribute(MODULE_ID)))
				return module;
		if (!create)
			return null;
		ICStorageElement module = root.createChild(MODULE);
		module.setAttribute(MODULE_ID, moduleId);
		return module;
	}
}
