/*
 * Starts stubs/ServicioSoap.java as a child Java process on a free port, points a temporary base
 * folder at it and runs Pais.main once before all tests, capturing what it prints. The tests then
 * read what that run wrote through Pais and Locacion and check the SWT selectors built from it.
 * user.dir is one JVM-wide setting that several tests change, so each test first sets the folder
 * it needs.
 */
package teltalin.componentes;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import properties.schema.Documento;
import properties.schema.DocumentoType.PropertiesType.PropertieType;

/**
 * El lote contra el stand-in de stubs/, y los componentes sobre lo que el lote escribe.
 */
public class ComponentesTest {

	/**
	 * Service process, ended in fin after all tests.
	 */
	static Process servicio;
	static File base;
	/**
	 * Standard output and error text of the single Pais.main run.
	 */
	static String salida, errores;

	@BeforeClass
	public static void lote() throws Exception {
		int puerto = puertoLibre();
		// Runs the service source with this JVM's launcher, given the port and data file;
		// inheritIO sends its output to the test console.
		servicio = new ProcessBuilder(System.getProperty("java.home")+"/bin/java", "stubs/ServicioSoap.java", ""+puerto, "stubs/datos.txt").inheritIO().start();
		// Polls up to 150 times, 200 ms apart, until a connection succeeds; if none does, the loop
		// ends without failing.
		for (int i = 0; i < 150; i++) {
			try { new Socket("localhost", puerto).close(); break; } catch (Exception e) { Thread.sleep(200); }
		}
		base = carpeta(puerto);
		ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
		PrintStream sysOut = System.out, sysErr = System.err;
		// Output streams are swapped for buffers so the prints can be compared; finally restores
		// them even if main throws.
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
		try {
			Pais.main(new String[0]);
		} finally {
			System.setOut(sysOut);
			System.setErr(sysErr);
		}
		salida = out.toString();
		errores = err.toString();
	}

	@AfterClass
	public static void fin() {
		servicio.destroy();
	}

	/**
	 * Binding port 0 makes the OS pick a free port; the socket is closed again, so with nothing
	 * started on it the port also serves as an unreachable service address.
	 */
	static int puertoLibre() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int puerto = s.getLocalPort();
		s.close();
		return puerto;
	}

	/** Carpeta base con su sms.properties y src/locaciones/properties; pasa a ser la del programa. */
	static File carpeta(int puerto) throws Exception {
		File dir = Files.createTempDirectory("teltalin").toFile();
		new File(dir, "src/locaciones/properties").mkdirs();
		FileWriter w = new FileWriter(new File(dir, "sms.properties"));
		// Start.main reads this url key from sms.properties in the folder it is given.
		w.write("url=http://localhost:"+puerto+"/sms\n");
		w.close();
		return usar(dir);
	}

	static File usar(File dir) {
		// servicioCaidoNoEscribeNada and selectores leave user.dir on another folder, so tests
		// that need the batch data call this with base first.
		System.setProperty("user.dir", dir.getPath());
		return dir;
	}

	@Test
	public void loteEscribePaisesYLocaciones() throws Exception {
		usar(base);
		assertEquals("CL\nPE\n", salida);
		assertEquals("BO\n", errores);
		Documento paises = new Pais().getDocJAXB();
		assertEquals("PAISES", paises.getTipo());
		List lista = paises.getProperties().getPropertie();
		assertEquals(3, lista.size());
		for (int i = 0; i < 3; i++) assertEquals(""+i, ((PropertieType)lista.get(i)).getId());
		assertEquals("Perú", ((PropertieType)lista.get(1)).getGlosa());
		Documento chile = new Locacion().getDocJAXB("CL");
		assertEquals("TELTALIN", chile.getTipo());
		assertEquals("CL", chile.getDatoAnexo());
		assertEquals("Concepción", ((PropertieType)chile.getProperties().getPropertie().get(1)).getGlosa());
		assertFalse(new File(base, "src/locaciones/properties/BO.xml").exists());
	}

	@Test
	public void servicioCaidoNoEscribeNada() throws Exception {
		File dir = carpeta(puertoLibre());
		assertEquals(0, Pais.create(new String[] {dir.getPath(), null, null}));
		Pais.main(new String[0]);
		assertFalse(new File(dir, "src/locaciones/properties/paises.xml").exists());
	}

	@Test
	public void buscarPais() {
		usar(base);
		Pais pais = new Pais();
		Documento doc = pais.getDocJAXB();
		// Lookups ignore case: PERÚ finds Peru's code and bo finds Bolivia; a null document, an
		// empty key or an unknown name give NO DATA.
		assertEquals("PE", pais.getCodigo(doc, "PERÚ"));
		assertEquals("Bolivia", pais.getGlosa(doc, "bo"));
		assertEquals("NO DATA", pais.getCodigo(null, "Chile"));
		assertEquals("NO DATA", pais.getGlosa(doc, ""));
		assertEquals("NO DATA", pais.getCodigo(doc, "Argentina"));
	}

	@Test
	public void buscarLocacion() {
		usar(base);
		Locacion locacion = new Locacion();
		Documento doc = locacion.getDocJAXB("CL");
		// "Santiago" (CLSCL) llega antes que "SANTIAGO" (CLSTG)
		assertEquals("CLSCL", locacion.getCodigo(doc, "SANTIAGO"));
		assertEquals("Concepción", locacion.getGlosa(doc, "clccp"));
		assertEquals("NO DATA", locacion.getGlosa(null, "CLSCL"));
		assertEquals("NO DATA", locacion.getCodigo(doc, ""));
		assertEquals("NO DATA", locacion.getGlosa(doc, "CLARI"));
	}

	/** Items de la lista que el componente puso bajo la etiqueta "Seleccione:". */
	static String[] items(Composite c) {
		// The component must add the Label first and the List second; the bounds check requires
		// the list to start below the label.
		Label label = (Label)c.getChildren()[0];
		org.eclipse.swt.widgets.List lista = (org.eclipse.swt.widgets.List)c.getChildren()[1];
		assertEquals("Seleccione:", label.getText());
		assertTrue(lista.getBounds().y >= label.getBounds().y + label.getBounds().height);
		return lista.getItems();
	}

	@Test
	public void selectores() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		usar(base);
		Composite c = new Composite(shell, SWT.NONE);
		new Pais(c);
		assertArrayEquals(new String[] {"Chile", "Perú", "Bolivia"}, items(c));
		c = new Composite(shell, SWT.NONE);
		new Locacion(c, "CL");
		assertArrayEquals(new String[] {"Santiago", "Concepción", "SANTIAGO"}, items(c));
		// Moves user.dir to a new folder with no written data, so the country selector should show
		// only NO DATA.
		carpeta(puertoLibre());
		c = new Composite(shell, SWT.NONE);
		new Pais(c);
		assertArrayEquals(new String[] {"NO DATA"}, items(c));
		shell.dispose();
	}
}
