/*
 * Stand-in for the servers behind the placeholder hosts that the code names (stubs/hosts maps them all
 * to 127.0.0.1): one HTTP server on loopback port 80 that tells them apart by the Host header.
 * - config.example, mirror1.example, mirror2.example and the other hosts serve the files found under
 *   <root>/<host>/<path> (the ads and more-apps config text, banners, effect zips), 404 otherwise;
 * - newsletter.example records the address (parameter k) in <root>/newsletter.example/addresses.txt;
 * - keyserver.example and key-server.example, the key servers, always refuse ("nokey").
 * <root> is target/www.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class PlaceholderServer {
	private static HttpServer server;

	public static File root() {
		return new File("target/www");
	}

	/** Starts the server once per process; a server that already listens on port 80 is kept. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		} catch (BindException alreadyRunning) {
			return;
		}
		server.createContext("/", PlaceholderServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "placeholder-server");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
		String query = exchange.getRequestURI().getRawQuery();
		byte[] body;
		int status = 200;
		if (host.equals("keyserver.example") || host.equals("key-server.example")) {
			body = "nokey\n".getBytes("UTF-8");
		} else if (host.equals("newsletter.example")) {
			File addresses = new File(root(), host + "/addresses.txt");
			addresses.getParentFile().mkdirs();
			try (FileWriter writer = new FileWriter(addresses, true)) {
				writer.write(parameter(query, "k") + "\n");
			}
			body = "ok\n".getBytes("UTF-8");
		} else {
			File file = new File(root(), host + exchange.getRequestURI().getPath());
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				body = new byte[0];
			}
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String parameter(String query, String name) throws IOException {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return "";
	}
}
