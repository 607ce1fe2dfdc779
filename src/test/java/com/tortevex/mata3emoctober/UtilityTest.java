/*
 * Tests two Utility helpers: telling Arabic text apart from other text, and fetching a reply with
 * its line breaks removed.
 */
package com.tortevex.mata3emoctober;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;

/** Utility's rules that the screens rest on. */
public class UtilityTest extends AppRun {

	@Test
	public void arabicIsToldApartFromOtherText() {
		assertTrue(Utility.isArabic("Burger بيتزا"));
		// Any Arabic letter marks the string as Arabic; Latin letters and digits alone do not.
		assertFalse(Utility.isArabic("Burger House 2"));
	}

	@Test
	public void repliesComeBackWithoutLineBreaks() throws Exception {
		// A loopback server on a free port answers with \n and \r\n inside and after the JSON, and
		// every break must be gone from the returned text. The server is stopped in finally, so a
		// failing assertion does not leave it bound.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "{\"a\":\n1,\r\n\"b\":2}\n".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			assertEquals("{\"a\":1,\"b\":2}", Utility.runPHPFromServer("http://127.0.0.1:" + server.getAddress().getPort() + "/x"));
		} finally {
			server.stop(0);
		}
	}
}
