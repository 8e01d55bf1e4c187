// Stand-in for the game's online score server, which can't be had here. It keeps the scores sent
// to /api/add_bubble_score/<phone id>/<name>/<score> and lists them at /scores/bubble_adventures.
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScoreServer {
	public static final String ADD_PATH = "/api/add_bubble_score/";
	public static final String BOARD_PATH = "/scores/bubble_adventures";

	final HttpServer server;
	/** One "phone id|name|score" entry per score received, in order. */
	public final List<String> entries = Collections.synchronizedList(new ArrayList<String>());

	/** Starts on the loopback address 127.0.0.1; port 0 picks a free one. */
	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(ADD_PATH, exchange -> {
			String[] parts = exchange.getRequestURI().getRawPath().substring(ADD_PATH.length()).split("/");
			if (parts.length != 3) {
				reply(exchange, 400, "expected <phone id>/<name>/<score>");
				return;
			}
			StringBuilder entry = new StringBuilder();
			for (String part : parts)
				entry.append(entry.length() == 0 ? "" : "|").append(URLDecoder.decode(part, StandardCharsets.UTF_8));
			entries.add(entry.toString());
			reply(exchange, 200, "OK");
		});
		server.createContext(BOARD_PATH, exchange -> {
			StringBuilder board = new StringBuilder();
			synchronized (entries) {
				for (String entry : entries)
					board.append(entry).append('\n');
			}
			reply(exchange, 200, board.toString());
		});
		server.start();
	}

	/** The server's address for a path, such as ADD_PATH + "val1/val2/val3". */
	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
