package teltalin.componentes;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Ejemplo: abre el selector de paises, o el de locaciones si se da un codigo de pais.
 */
public class Ejemplo {

	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setSize(300, 250);
		if (args.length > 0) new Locacion(shell, args[0]);
		else new Pais(shell);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
		display.dispose();
	}
}
