package gui.componentes;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

/**
 * Lista de seleccion SWT con los items dados.
 */
public class Lista {

	private Composite parent;
	private String[] items;

	public Lista(Composite parent, String[] items) {
		this.parent = parent;
		this.items = items;
	}

	/**
	 * Crea la lista: x, y es su esquina superior izquierda, style se suma a SWT.BORDER | SWT.V_SCROLL
	 * y size es el ancho en pixeles; el alto es el que piden los items.
	 */
	public void setPropiedades(int x, int y, int style, int size) {
		List lista = new List(parent, SWT.BORDER | SWT.V_SCROLL | style);
		lista.setItems(items);
		lista.setLocation(x, y);
		lista.setSize(lista.computeSize(size, SWT.DEFAULT));
	}
}
