/* Stand-in for the host IDE (CDT core): a project's configurations and their XML settings storage. */
package org.eclipse.cdt.internal.core.settings.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.core.settings.model.WriteAccessException;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.internal.core.settings.model.xml.InternalXmlStorageElement;
import org.eclipse.cdt.internal.core.settings.model.xml.XmlStorage;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CProjectDescription implements ICProjectDescription {
	private static final String SETTINGS = "org.eclipse.cdt.core.settings"; //$NON-NLS-1$
	private static final String CCONFIGURATION = "cconfiguration"; //$NON-NLS-1$
	private static final String SCANNER_CONFIG = "scannerConfiguration"; //$NON-NLS-1$
	private final IProject project;
	private final List<ICConfigurationDescription> configurations;
	private final InternalXmlStorageElement rootElement;

	CProjectDescription(IProject project) {
		this.project = project;
		this.configurations = new ArrayList<ICConfigurationDescription>();
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement("cproject"); //$NON-NLS-1$
			document.appendChild(root);
			this.rootElement = new InternalXmlStorageElement(root);
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A description of the same project and configurations over the given storage. */
	public CProjectDescription(CProjectDescription base, boolean saving, XmlStorage storage,
			InternalXmlStorageElement rootElement, boolean isReadOnly) {
		// The saving, storage and isReadOnly arguments are ignored, so a copy is never read-only
		// and its createConfiguration never throws WriteAccessException, unlike CDT, which throws
		// on a read-only description.
		this.project = base.project;
		// The copy shares the base's configuration description objects, so their
		// getProjectDescription and cconfiguration lookups still reach the base's storage, not
		// this rootElement.
		this.configurations = new ArrayList<ICConfigurationDescription>(base.configurations);
		this.rootElement = rootElement;
	}

	public IProject getProject() {
		return project;
	}

	public ICConfigurationDescription[] getConfigurations() {
		return configurations.toArray(new ICConfigurationDescription[configurations.size()]);
	}

	/** The first configuration created. */
	public ICConfigurationDescription getActiveConfiguration() {
		return configurations.isEmpty() ? null : configurations.get(0);
	}

	public ICConfigurationDescription getConfigurationByName(String name) {
		for (ICConfigurationDescription cfgDes : configurations)
			if (cfgDes.getName().equals(name))
				return cfgDes;
		return null;
	}

	public ICStorageElement getStorage(String moduleId, boolean create) throws CoreException {
		return new XmlStorage(rootElement).getStorage(moduleId, create);
	}

	public ICStorageElement getRootStorageElement() {
		return rootElement;
	}

	/** Adds a description of the data's configuration and its cconfiguration element. */
	public ICConfigurationDescription createConfiguration(String buildSystemId, CConfigurationData data)
			throws CoreException, WriteAccessException {
		ICConfigurationDescription cfgDes = new CConfigurationDescription(this, data);
		configurations.add(cfgDes);
		getStorage(SETTINGS, true).createChild(CCONFIGURATION).setAttribute("id", data.getId()); //$NON-NLS-1$
		return cfgDes;
	}

	/**
	 * A configuration copied from a base whose description holds a scanner discovery module gets a
	 * copy of that module in its own cconfiguration element.
	 */
	public void applyDatas(SettingsContext context) throws CoreException {
		for (ICConfigurationDescription cfgDes : configurations) {
			Configuration base = ((Configuration) ManagedBuildManager.getConfigurationForDescription(cfgDes)).getBase();
			if (base == null || base.getConfigurationDescription() == null)
				continue;
			ICStorageElement module = new XmlStorage(cconfiguration(base.getConfigurationDescription()))
					.getStorage(SCANNER_CONFIG, false);
			if (module != null) {
				Element target = cconfiguration(cfgDes).getElement();
				target.appendChild(target.getOwnerDocument()
						.importNode(((InternalXmlStorageElement) module).getElement(), true));
			}
		}
	}

	/** Nothing is left pending once the data are applied. */
	public void doneApplying() {
	}

	private static InternalXmlStorageElement cconfiguration(ICConfigurationDescription cfgDes) throws CoreException {
		for (ICStorageElement element : cfgDes.getProjectDescription().getStorage(SETTINGS, true).getChildren())
			if (cfgDes.getId().equals(element.getAttribute("id"))) //$NON-NLS-1$
				return (InternalXmlStorageElement) element;
		return null;
	}
}
