package sms.soap;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Cliente del servicio SOAP. La direccion del servicio se lee de sms.properties (clave url) en
 * la carpeta base.
 */
public class Start {

	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	private static String url;

	/** args[0] es la carpeta base. */
	public static void main(String[] args) {
		try {
			Properties prop = new Properties();
			FileInputStream in = new FileInputStream(args[0]+"/sms.properties");
			prop.load(in);
			in.close();
			url = prop.getProperty("url");
		}catch (Exception e ) {e.printStackTrace();}
	}

	/** Lista de paises. */
	public documentWrapper getPaisestoXML() {
		return llamar("<getPaisestoXML/>");
	}

	/** Locaciones ferroviarias de un pais. */
	public documentWrapper getONUFerroviario(String cdPais) {
		return llamar("<getONUFerroviario><cdPais>"+cdPais+"</cdPais></getONUFerroviario>");
	}

	/**
	 * Envia la operacion en un sobre SOAP 1.1 y devuelve el documento del Body de la respuesta;
	 * null si el servicio no responde o responde una falla (HTTP 500).
	 */
	private documentWrapper llamar(String operacion) {
		try {
			HttpURLConnection con = (HttpURLConnection)new URL(url).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			con.setRequestProperty("SOAPAction", "\"\"");
			OutputStream out = con.getOutputStream();
			out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\""+SOAP+"\"><soap:Body>"
					+operacion+"</soap:Body></soap:Envelope>").getBytes("UTF-8"));
			out.close();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(con.getInputStream());
			Node body = doc.getElementsByTagNameNS(SOAP, "Body").item(0);
			for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) return new documentWrapper((Element)n);
			}
		}catch (Exception e ) {e.printStackTrace();}
		return null;
	}
}
