/*
 * Turns each element child of one DOM element, in document order, into a ContainerItem, returned
 * as an Enumeration.
 */
package ProcesadorDocumentos.XMLHelpers;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Contenedor de un documento: cada elemento hijo es un ContainerItem.
 */
public class AttrContainer {

	private Element elemento;

	public AttrContainer(Element elemento) {
		this.elemento = elemento;
	}

	public Enumeration getItems() {
		Vector items = new Vector();
		for (Node n = elemento.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Skips text, comment and other non-element nodes, such as whitespace between tags.
			if (n instanceof Element) items.add(new ContainerItem((Element)n));
		}
		return items.elements();
	}
}
