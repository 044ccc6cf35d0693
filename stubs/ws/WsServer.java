/*
 * Stand-in for the checking server, JDK only: `java stubs/ws/WsServer.java [port]` from the project's root;
 * tests start it in-process. It checks tag ids and QR codes against stubs/ws/genuine.txt and keeps and
 * prints each check result that the app posts.
 */
package ws;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WsServer {
	/** The check results posted, in order. */
	public final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<>());
	private final Map<String, String[]> genuine = new HashMap<>();
	private final HttpServer http;

	public WsServer(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/ws/genuine.txt"))) {
			String[] fields = line.split(",");
			if (fields.length == 3 && !line.startsWith("#")) {
				genuine.put(fields[0].trim(), fields);
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/C2V_WS/TagAuthOpenWebService/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		new WsServer(port);
		System.out.println("Checking server stand-in on http://localhost:" + port);
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> params = new LinkedHashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		Map<String, String> answer = new LinkedHashMap<>();
		if (method.equals("getTagAuthOpenResult") || method.equals("getNCodeAuthOpenResult")) {
			String code = params.getOrDefault("twoDBarCode", "");
			String id = method.startsWith("getTag") ? params.get("suid") : code.substring(code.lastIndexOf('?') + 1);
			String[] product = genuine.get(id);
			answer.put("suid", params.get("suid"));
			answer.put("times", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			answer.put("authResult", product != null ? "SUCCESS" : "FAKE");
			answer.put("ngMsg", product != null ? "" : "This product is not registered.#n#It may be counterfeit.");
			if (product != null) {
				answer.put("productCode", product[1].trim());
				answer.put("itemCode", product[1].trim());
				answer.put("serialNo", product[2].trim());
				answer.put("snNo", product[2].trim());
				answer.put("serialNoCheckFlg", "1");
				answer.put("snNoCheckFlg", "1");
			}
		} else if (method.equals("insertTagAuthOpenResult") || method.equals("insertNCodeAuthOpenResult")) {
			records.add(params);
			System.out.println(method + " " + params);
			answer.put("result", "OK");
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		StringBuilder json = new StringBuilder();
		for (Map.Entry<String, String> entry : answer.entrySet()) {
			json.append(json.length() == 0 ? "{" : ",").append(quote(entry.getKey())).append(':')
					.append(entry.getValue() == null ? "null" : quote(entry.getValue()));
		}
		byte[] body = json.append('}').toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
