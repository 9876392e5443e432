/* Stand-in for the host IDE (CDT core): a settings storage element over an XML element. */
package org.eclipse.cdt.internal.core.settings.model.xml;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class InternalXmlStorageElement implements ICStorageElement {
	private final Element element;

	public InternalXmlStorageElement(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

	public String getName() {
		return element.getNodeName();
	}

	public String getAttribute(String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/**
	 * There is no read-only flag here, so attributes are always written; CDT's element throws
	 * WriteAccessException once it has been made read-only.
	 */
	public void setAttribute(String name, String value) {
		element.setAttribute(name, value);
	}

	public ICStorageElement[] getChildren() {
		return getChildrenByName(null);
	}

	/** The child elements with that name; every child element where the name is null. */
	public ICStorageElement[] getChildrenByName(String name) {
		List<ICStorageElement> children = new ArrayList<ICStorageElement>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && (name == null || name.equals(node.getNodeName())))
				children.add(new InternalXmlStorageElement((Element) node));
		return children.toArray(new ICStorageElement[children.size()]);
	}

	public ICStorageElement createChild(String name) {
		Element child = element.getOwnerDocument().createElement(name);
		element.appendChild(child);
		return new InternalXmlStorageElement(child);
	}

	public void removeChild(ICStorageElement child) {
		Element childElement = ((InternalXmlStorageElement) child).element;
		if (childElement.getParentNode() == element)
			element.removeChild(childElement);
	}

	public boolean hasChildren() {
		return getChildren().length > 0;
	}
}
