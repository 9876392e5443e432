/* Stand-in for the host IDE (CDT core): an external settings container and the settings it holds. */
package org.eclipse.cdt.internal.core.settings.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.internal.core.settings.model.xml.InternalXmlStorageElement;
import org.w3c.dom.Element;

public class CRefSettingsHolder {
	private static final String FACTORY_ID = "factoryId"; //$NON-NLS-1$
	private static final String CONTAINER_ID = "containerId"; //$NON-NLS-1$
	private final CExternalSettingsManager.CContainerRef containerInfo;
	private final List<Element> settings = new ArrayList<Element>();

	/** A holder of no settings. */
	public CRefSettingsHolder(CExternalSettingsManager.CContainerRef containerInfo) {
		this.containerInfo = containerInfo;
	}

	/** Reads the container reference from the element's attributes and keeps its children. */
	public CRefSettingsHolder(ICStorageElement element) {
		this(new CExternalSettingsManager.CContainerRef(element.getAttribute(FACTORY_ID),
				element.getAttribute(CONTAINER_ID)));
		for (ICStorageElement child : element.getChildren())
			settings.add(((InternalXmlStorageElement) child).getElement());
	}

	public CExternalSettingsManager.CContainerRef getContainerInfo() {
		return containerInfo;
	}

	/** Writes the container reference and a copy of the settings into the element. */
	public void serialize(ICStorageElement element) {
		element.setAttribute(FACTORY_ID, containerInfo.getFactoryId());
		element.setAttribute(CONTAINER_ID, containerInfo.getContainerId());
		Element target = ((InternalXmlStorageElement) element).getElement();
		for (Element setting : settings)
			target.appendChild(target.getOwnerDocument().importNode(setting, true));
	}
}
