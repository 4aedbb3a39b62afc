// Stand-in for the G&A market server, not the real service, on the data files beside it. It answers unpaid: no
// purchases, unless a test records them. Start it from the project folder: java stubs/MarketServer.java PORT
package stubs;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class MarketServer {
	// user id: the JSON array of the user's apps
	public static final Map<String, String> purchases = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", MarketServer::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
			form.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		}
		String body = "";
		if (path.equals("/default2.php")) {
			body = "OK";
		} else if (path.equals("/api/get_posts/")) {
			body = Files.readString(Path.of("stubs/catalogue.json"));
		} else if (path.equals("/api/login/")) {
			body = "{\"error_msg\": \"Incorrect username or password\"}";
			for (String line : Files.readAllLines(Path.of("stubs/users.tsv"))) {
				String[] user = line.split("\t");
				if (user[0].equals(form.get("username")) && user[1].equals(form.get("password"))) {
					body = "{\"user\": " + user[2] + "}";
				}
			}
		} else if (path.equals("/api/user_apps/")) {
			body = purchases.getOrDefault(form.get("uid"), "[]");
		}
		byte[] bytes = path.equals("/icon.png") ? Files.readAllBytes(Path.of("stubs/icon.png")) : body.getBytes("UTF-8");
		exchange.sendResponseHeaders(bytes.length > 0 ? 200 : 404, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
