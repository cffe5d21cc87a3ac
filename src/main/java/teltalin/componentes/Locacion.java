/*
 * Builds an SWT selection list of the locations of one country, and maps between a location's code
 * and its display text (glosa). The data sits in one XML file per country, named after the country
 * code, under the application path's src/locaciones/properties folder. The static create method
 * fills that file from the records Start returns. The constructor, getDocJAXB and the lookups read
 * it back through PropertiesUtil, so create must have written a country's file before these find
 * anything for it.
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

public class Locacion {
	
		
		/**
		 * Composite that init adds the label and list to; only the two-argument constructor sets
		 * it.
		 */
		private Composite parent;
		private Lista lista;
		
		
		/**
		 * Leaves parent and lista null, so getLista() returns null; this form only serves the file
		 * and lookup methods.
		 */
		public Locacion() {}
		
		public Locacion(Composite parent, String cdPais) {
			this.parent = parent; 
			init(cdPais);
		}
		
		/**
		 * Places the label at (10,10) and the list below it at (10,30), 250 wide. Any exception is
		 * printed and swallowed, which leaves lista null if it struck before the Lista was built.
		 */
		private void init(String cdPais) {
			try {
				Label label = new Label (parent, SWT.NONE);
				label.setSize(200, 15);
				label.setLocation(10, 10);
				label.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
				label.setText("Seleccione:");
				
				String[] list = new String[0];
				Documento jaxbObj = getDocJAXB(cdPais);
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
		 * Returns the code of the first entry whose glosa matches after both sides are lowercased,
		 * so "Santiago" matches a stored "SANTIAGO". A null document, an empty glosa or no match
		 * all return the string NO DATA, so callers must test for that value, not for null.
		 */
		public String getCodigo(Documento jaxbObj, String glosa) {
			if (jaxbObj == null || glosa.equals("")) return "NO DATA";
			java.util.Iterator iter = jaxbObj.getProperties().getPropertie().iterator();
			while (iter.hasNext()) {
				DocumentoType.PropertiesType.PropertieType locacion = (DocumentoType.PropertiesType.PropertieType)iter.next();
				if (locacion.getGlosa().toLowerCase().equals(glosa.toLowerCase())) {
					return locacion.getCodigo();
				}
			}
			return "NO DATA";
		}
		
		/**
		 * Reverse of getCodigo, with the same case-insensitive first-match rule and the same NO
		 * DATA result on a null document, an empty code or no match.
		 */
		public String getGlosa(Documento jaxbObj, String codigo) {
			if (jaxbObj == null || codigo.equals("")) return "NO DATA";
			java.util.Iterator iter = jaxbObj.getProperties().getPropertie().iterator();
			while (iter.hasNext()) {
				DocumentoType.PropertiesType.PropertieType locacion = (DocumentoType.PropertiesType.PropertieType)iter.next();
				if (locacion.getCodigo().toLowerCase().equals(codigo.toLowerCase())) {
					return locacion.getGlosa();
				}
			}
			return "NO DATA";
		}
		
		
		
		
		public Lista getLista() { return lista;}
		
		public Documento getDocJAXB(String cdPais) {
			try {
				// The existence check turns a missing file into a quiet null; a parse failure
				// prints its stack trace and also returns null. With cdPais "AR" the file is
				// .../src/locaciones/properties/AR.xml.
				if (!new File(Util.getPATH()+"/src/locaciones/properties/"+cdPais+".xml").exists()) return null;
				return PropertiesUtil.getJAXBObj(Util.getPATH()+"/src/locaciones/properties/"+cdPais+".xml");
			} catch (Exception e ) {e.printStackTrace();return null;}
		}
		
		/**
		 * Returns 1 once Start's result has a Registros container, and 0 when that result is null
		 * or has no such container. The flag is set before validation and writing, so a 1 does not
		 * by itself mean the file was written.
		 */
		public static int create(String[] args, String cdPais) {
			int created = 0;
			try {
				Start start = new Start();
				start.main(args);
				documentWrapper docW = start.getONUFerroviario(cdPais);
				if (docW == null) return created;
				
				ObjectFactory objFactory = new ObjectFactory();
				Documento xml = objFactory.createDocumento();
				xml.setTipo("TELTALIN");
				xml.setVersion("1.0");
				
				DocumentoType.PropertiesType propiedades = objFactory.createDocumentoTypePropertiesType();
				// Each item's codigo and glosa attributes become one entry, with ids numbered from
				// 0: three records get ids "0", "1" and "2". The country-code attribute goes into
				// DatoAnexo.
				if (docW.existContainer("Registros")) {
					created = 1;
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					int cont = 0;
					while (enm.hasMoreElements()) {
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						DocumentoType.PropertiesType.PropertieType locacion = objFactory.createDocumentoTypePropertiesTypePropertieType();
						locacion.setCodigo((String)prop.get("codigo"));
						locacion.setGlosa((String)prop.get("glosa"));
						locacion.setId(String.valueOf(cont));
						cont++;
						propiedades.getPropertie().add(locacion);
					}
					xml.setDatoAnexo(docW.getAttribute("codigo-pais"));
					xml.setProperties(propiedades);
				} else return created;
				
				// Only a document that passes validation is written. It replaces that country's
				// file, encoded as ISO-8859-1 and indented.
				JAXBContext jc = javax.xml.bind.JAXBContext.newInstance("properties.schema");
				javax.xml.bind.Validator v = jc.createValidator();
				boolean valid = v.validateRoot(xml);
				if (valid) {
					javax.xml.bind.Marshaller m = jc.createMarshaller();
					m.setProperty(javax.xml.bind.Marshaller.JAXB_ENCODING, "ISO-8859-1");
					m.setProperty(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
					m.marshal(xml, new FileOutputStream(Util.getPATH()+"/src/locaciones/properties/"+cdPais+".xml"));
				} 
					
				return created; 
				
			}catch (Exception e ) {e.printStackTrace();return created;}
			
		}
		
		/**
		 * Collects the glosa values in document order, which is the order the list shows them in.
		 */
		private String[] getLista(Documento jaxbObj) {
			Vector vct = new Vector();
			java.util.Iterator iter = jaxbObj.getProperties().getPropertie().iterator();
			while (iter.hasNext()) {
				DocumentoType.PropertiesType.PropertieType locacion = (DocumentoType.PropertiesType.PropertieType)iter.next();
				vct.add(locacion.getGlosa());
			}
			String[] lista = new String[vct.size()];
			for(int i=0;i<vct.size();i++) lista[i] = (String)vct.get(i);
			return lista;
		}
	
}
