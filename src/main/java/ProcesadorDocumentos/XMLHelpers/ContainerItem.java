/*
 * Copies the attributes of one DOM element into a Properties map keyed by attribute name.
 */
package ProcesadorDocumentos.XMLHelpers;

import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Un registro de un contenedor.
 */
public class ContainerItem {

	private Element elemento;

	public ContainerItem(Element elemento) {
		this.elemento = elemento;
	}

	/** Los atributos del elemento. */
	public Properties getAttributes() {
		Properties prop = new Properties();
		NamedNodeMap attrs = elemento.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			// Attribute names are unique per element, so no key is overwritten; an element with no
			// attributes gives an empty map.
			prop.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		return prop;
	}
}
