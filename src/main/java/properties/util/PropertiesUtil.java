package properties.util;

import java.io.File;

import javax.xml.bind.JAXBContext;

import properties.schema.Documento;

/**
 * Lectura de los archivos de propiedades (properties.xsd).
 */
public class PropertiesUtil {

	/** Lee el archivo indicado como un Documento. */
	public static Documento getJAXBObj(String path) throws Exception {
		JAXBContext jc = JAXBContext.newInstance("properties.schema");
		return (Documento)jc.createUnmarshaller().unmarshal(new File(path));
	}
}
