/*
 * Stand-in for the remote wiki-to-HTML service that 002_cs calls (WikiPager.wikiToHtml,
 * dataIOs.wikiToHtmlViaHttpService): it answers a POST to /w/wiki_to_html.php or
 * /w/wiki_to_html2.php, whose form field "wiki" holds wiki text, with that text rendered to HTML
 * by bliki. Run: WikiRender <port>; it listens on 127.0.0.1.
 */
package stubs.wikirender;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import info.bliki.wiki.model.WikiModel;

public class WikiRender {

	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/w/wiki_to_html.php", WikiRender::render);
		server.createContext("/w/wiki_to_html2.php", WikiRender::render);
		server.start();
		return server;
	}

	static void render(HttpExchange ex) throws java.io.IOException {
		String wiki = "";
		for (String field : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&"))
			if (field.startsWith("wiki="))
				wiki = URLDecoder.decode(field.substring(5), "UTF-8");
		byte[] html = new WikiModel("${image}", "${title}").render(wiki).getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(200, html.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(html);
		}
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]));
	}
}
