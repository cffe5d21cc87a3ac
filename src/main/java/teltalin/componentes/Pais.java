/*
 * Builds an SWT selection list of countries from a single paises.xml file, and maps between a
 * country's code and its glosa. It follows the same pattern as Locacion, but the file has a fixed
 * name in the same properties folder. The static create method writes paises.xml from the records
 * Start returns, while the constructor, getDocJAXB and the lookups read it. main chains the two
 * classes: it first writes paises.xml, then reads it back and calls Locacion.create for each
 * country code, so that every country gets its own location file.
 */
package teltalin.componentes;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import gui.componentes.Lista;
import gui.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.xml.bind.JAXBContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import properties.schema.Documento;
import properties.schema.DocumentoType;
import properties.schema.ObjectFactory;
import properties.util.PropertiesUtil;

import sms.soap.Start;

/**
 * Esta clase representa al componente Paises.
 */
public class Pais {

	/**
	 * Composite that init adds the label and list to; only the one-argument constructor sets it.
	 */
	private Composite parent;
	private Lista lista;
	
	
	/**
	 * Leaves parent and lista null; main uses it only to call getDocJAXB.
	 */
	public Pais() {}
	
	public Pais(Composite parent) {
		this.parent = parent; 
		init();
	}
	
	/**
	 * Same layout as the location list: label at (10,10), list at (10,30), 250 wide. Exceptions
	 * are printed and swallowed, which can leave lista null.
	 */
	private void init() {
		try {
			Label label = new Label (parent, SWT.NONE);
			label.setSize(200, 15);
			label.setLocation(10, 10);
			label.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
			label.setText("Seleccione:");
			
			String[] list = new String[0];
			Documento jaxbObj = getDocJAXB();
			if (jaxbObj != null) {
				lista = new Lista(parent,getLista(jaxbObj));
			} else {
				list = new String[1];
				list[0] = "NO DATA";
				lista = new Lista(parent, list);
			}
			
			lista.setPropiedades(10,30, SWT.NONE, 250);
			
		}catch (Exception e ) {e.printStackTrace();}
	}
	
	/**
	 * Case-insensitive first match on glosa, done by lowercasing both sides. A null document, an
	 * empty glosa or no match all return the string NO DATA rather than null.
	 */
	public String getCodigo(Documento jaxbObj, String glosa) {
		if (jaxbObj == null || glosa.equals("")) return "NO DATA";
		java.util.Iterator iter = jaxbObj.getProperties().getPropertie().iterator();
		while (iter.hasNext()) {
			DocumentoType.PropertiesType.PropertieType pais = (DocumentoType.PropertiesType.PropertieType)iter.next();
			if (pais.getGlosa().toLowerCase().equals(glosa.toLowerCase())) {
				return pais.getCodigo();
			}
		}
		return "NO DATA";
	}
	
	/**
	 * Reverse lookup by code, with the same lowercase comparison and the same NO DATA result.
	 */
	public String getGlosa(Documento jaxbObj, String codigo) {
		if (jaxbObj == null || codigo.equals("")) return "NO DATA";
		java.util.Iterator iter = jaxbObj.getProperties().getPropertie().iterator();
		while (iter.hasNext()) {
			DocumentoType.PropertiesType.PropertieType pais = (DocumentoType.PropertiesType.PropertieType)iter.next();
			if (pais.getCodigo().toLowerCase().equals(codigo.toLowerCase())) {
				return pais.getGlosa();
			}
		}
		return "NO DATA";
	}
	
	
	
	
	public Lista getLista() { return lista;}
	
	/**
	 * Returns null when paises.xml is missing or fails to parse; the parse case prints a stack
	 * trace.
	 */
	public Documento getDocJAXB() {
		try {
			if (!new File(Util.getPATH()+"/src/locaciones/properties/paises.xml").exists()) return null;
			return PropertiesUtil.getJAXBObj(Util.getPATH()+"/src/locaciones/properties/paises.xml");
		} catch (Exception e ) {e.printStackTrace();return null;}
	}
	
	/**
	 * Returns 1 when Start's result has a Registros container, and 0 otherwise. Unlike
	 * Locacion.create, it sets type PAISES and no DatoAnexo. The flag is set before validation, so
	 * 1 does not prove the file was written.
	 */
	public static int create(String[] args) {
		int exito = 0;
		try {
			Start start = new Start();
			start.main(args);
			documentWrapper docW = start.getPaisestoXML();
			if (docW == null) return exito;
			
			ObjectFactory objFactory = new ObjectFactory();
			Documento xml = objFactory.createDocumento();
			xml.setTipo("PAISES");
			xml.setVersion("1.0");
			
			DocumentoType.PropertiesType propiedades = objFactory.createDocumentoTypePropertiesType();
			if (docW.existContainer("Registros")) {
				exito = 1;
				AttrContainer atc = docW.getContainer("Registros");
				Enumeration enm = atc.getItems();
				int cont = 0;
				// Entries get ids counted from 0 in the order the records are enumerated, along
				// with their codigo and glosa attributes.
				while (enm.hasMoreElements()) {
					ContainerItem ci = (ContainerItem)enm.nextElement();
					Properties prop = ci.getAttributes();
					DocumentoType.PropertiesType.PropertieType pais = objFactory.createDocumentoTypePropertiesTypePropertieType();
					pais.setCodigo((String)prop.get("codigo"));
					pais.setGlosa((String)prop.get("glosa"));
					pais.setId(String.valueOf(cont));
					cont++;
					propiedades.getPropertie().add(pais);
				}
				
				xml.setProperties(propiedades);
			} else return exito;
			
			// The document is marshalled over paises.xml as indented ISO-8859-1, and only when it
			// validates.
			JAXBContext jc = javax.xml.bind.JAXBContext.newInstance("properties.schema");
			javax.xml.bind.Validator v = jc.createValidator();
			boolean valid = v.validateRoot(xml);
			if (valid) {
				javax.xml.bind.Marshaller m = jc.createMarshaller();
				m.setProperty(javax.xml.bind.Marshaller.JAXB_ENCODING, "ISO-8859-1");
				m.setProperty(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				m.marshal(xml, new FileOutputStream(Util.getPATH()+"/src/locaciones/properties/paises.xml"));
			} 
				
			return exito; 
			
		}catch (Exception e ) {e.printStackTrace();return exito;}
	}
	
	/**
	 * Glosa values in document order, which is the order the list displays them.
	 */
	private String[] getLista(Documento jaxbObj) {
		Vector vct = new Vector();
		java.util.Iterator iter = jaxbObj.getProperties().getPropertie().iterator();
		while (iter.hasNext()) {
			DocumentoType.PropertiesType.PropertieType pais = (DocumentoType.PropertiesType.PropertieType)iter.next();
			vct.add(pais.getGlosa());
		}
		String[] lista = new String[vct.size()];
		for(int i=0;i<vct.size();i++) lista[i] = (String)vct.get(i);
		return lista;
	}

	
	/**
	 * Passes a three-slot argument array with only the first slot set to the application path and
	 * the other two null. The same array goes to every Start run. paises.xml must be written
	 * before it is read back, and a missing file stops the run. Each country code is printed to
	 * standard output when its location file was created (result 1), and to standard error
	 * otherwise.
	 */
	public static void main(String[] args) {
		String[] sms = new String[3];
		sms[0] = Util.getPATH();
		create(sms);
		Pais paises = new Pais();
		Documento doc = paises.getDocJAXB();
		if (doc == null) return;
		java.util.Iterator iter = doc.getProperties().getPropertie().iterator();
		while (iter.hasNext()) {
			DocumentoType.PropertiesType.PropertieType pais = (DocumentoType.PropertiesType.PropertieType)iter.next();
			int success = Locacion.create(sms, pais.getCodigo());
			if (success == 1) {
				System.out.println(pais.getCodigo());
			} else {
				System.err.println(pais.getCodigo());
			}
		}
	}
}
