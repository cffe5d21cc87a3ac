package gui.util;

/**
 * Utilidades comunes de la interfaz.
 */
public class Util {

	/** Carpeta base del programa: el directorio de trabajo. */
	public static String getPATH() {
		return System.getProperty("user.dir");
	}
}
