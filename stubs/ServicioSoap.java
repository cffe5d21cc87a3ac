/*
 * Stand-in del servicio SOAP que consulta sms.soap.Start (no es el servicio real). Contesta
 * getPaisestoXML y getONUFerroviario desde un archivo de datos UTF-8 con lineas "codigo;glosa"
 * (un pais) y "codigoPais;codigo;glosa" (una locacion de ese pais).
 * Uso: java stubs/ServicioSoap.java <puerto> <archivo de datos>
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServicioSoap {

	static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

	public static void main(String[] args) throws Exception {
		List<String> lineas = Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", ex -> {
			String cuerpo;
			int estado = 200;
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setNamespaceAware(true);
				Node n = dbf.newDocumentBuilder().parse(ex.getRequestBody()).getElementsByTagNameNS(SOAP, "Body").item(0).getFirstChild();
				while (!(n instanceof Element)) n = n.getNextSibling();
				cuerpo = responder((Element)n, lineas);
			} catch (Exception e) {
				estado = 500;
				cuerpo = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(String.valueOf(e)) + "</faultstring></soap:Fault>";
			}
			byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>"
					+ cuerpo + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			ex.sendResponseHeaders(estado, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
	}

	/** La lista de paises, o las locaciones de cdPais; sin registros no va el contenedor Registros. */
	static String responder(Element op, List<String> lineas) throws Exception {
		String pais = null;
		if (op.getLocalName().equals("getONUFerroviario")) pais = op.getElementsByTagName("cdPais").item(0).getTextContent().trim();
		else if (!op.getLocalName().equals("getPaisestoXML")) throw new Exception("operacion desconocida: " + op.getLocalName());
		StringBuilder registros = new StringBuilder();
		for (String linea : lineas) {
			String[] c = linea.split(";");
			if (pais == null ? c.length == 2 : c.length == 3 && c[0].equals(pais)) {
				registros.append("<Registro codigo=\"" + esc(c[c.length - 2]) + "\" glosa=\"" + esc(c[c.length - 1]) + "\"/>");
			}
		}
		String doc = pais == null ? "<Documento>" : "<Documento codigo-pais=\"" + esc(pais) + "\">";
		if (registros.length() > 0) doc += "<Registros>" + registros + "</Registros>";
		return doc + "</Documento>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
