/*
 * Runs the web application in an embedded Jetty and posts generic import files to the
 * importModGeneric servlet as multipart uploads, checking the HTML it returns. The first file is
 * valid. The second mixes a bad number, a missing attribute and a good row, and the page must list
 * the errors and show no table cells.
 */
package com.nordezo.afadfa.servlet.command;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ImportModGenericTest {
	private static Server server;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port; post reads the real URI from the server.
		server = new Server(0);
		WebAppContext context = new WebAppContext("src/main/webapp", "/");
		// Web application classes load from the test classpath first.
		context.setParentLoaderPriority(true);
		server.setHandler(context);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void importsAGoodFileAndNothingOfAFileWithErrors() throws Exception {
		String page = post("<contribuyente nif='12345678Z' nombre='Ana'><dato campo='importe' tipo='N' valor='1.234,56'/>"
				+ "<dato campo='alta' tipo='F' valor='31/12/2025'/></contribuyente>"
				+ "<contribuyente nif='87654321X' nombre='Luis'><dato campo='nota' valor='texto'/></contribuyente>");
		assertTrue(page, page.contains("<li>Importación finalizada.</li>"));
		assertTrue(page, page.contains("<td>12345678Z</td><td>Ana</td>"));
		assertTrue(page, page.contains("<td>87654321X</td><td>Luis</td>"));
		// '1.234,56' is parsed as a Spanish number, so the page shows the Number 1234.56.
		assertTrue(page, page.contains("<td>12345678Z</td><td>importe</td><td>1234.56</td>"));
		assertTrue(page, page.contains("<td>87654321X</td><td>nota</td><td>texto</td>"));

		page = post("<contribuyente nif='11111111H' nombre='Eva'>\n<dato campo='importe' tipo='N' valor='12x'/>\n"
				+ "<dato campo='nota'/>\n<dato campo='otra' valor='bien'/></contribuyente>");
		assertTrue(page, page.contains("<li>Linea 2: el valor '12x' no es de tipo N</li>"));
		assertTrue(page, page.contains("<li>Linea 3: Attribute \"valor\" is required"));
		assertFalse(page, page.contains("<td>"));
	}

	private static String post(String contribuyentes) throws Exception {
		URL url = new URL(server.getURI().toString() + "importModGeneric");
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=limite");
		OutputStream out = connection.getOutputStream();
		out.write(("--limite\r\nContent-Disposition: form-data; name=\"uploadedFile\"; filename=\"modelo.xml\"\r\n\r\n"
				+ "<!DOCTYPE modelo SYSTEM \"modgeneric.dtd\"><modelo>" + contribuyentes + "</modelo>\r\n--limite--\r\n")
				.getBytes("ISO-8859-1"));
		return new String(connection.getInputStream().readAllBytes(), "ISO-8859-1");
	}
}
