package ProcesadorDocumentos.XMLHelpers;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Envoltorio de un documento XML (DOM): sus contenedores son los hijos de la raiz.
 */
public class documentWrapper {

	private Element raiz;

	public documentWrapper(Element raiz) {
		this.raiz = raiz;
	}

	public boolean existContainer(String nombre) {
		return getContainer(nombre) != null;
	}

	public AttrContainer getContainer(String nombre) {
		for (Node n = raiz.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(nombre)) return new AttrContainer((Element)n);
		}
		return null;
	}

	/** Atributo de la raiz del documento. */
	public String getAttribute(String nombre) {
		return raiz.getAttribute(nombre);
	}
}
