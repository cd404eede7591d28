// Stand-in for the web service the plugin asks for the newest version of a resource; it serves only this machine.
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

/**
 * Answers POST /api/general.php, with resource=ID in the body, by the version given for that id.
 */
public class UpdateService {

	/**
	 * Starts the service on 127.0.0.1
	 * @param args The port, then ID=VERSION for each resource
	 * @throws IOException if the port can't be opened
	 */
	public static void main(String[] args) throws IOException {
		Map<String, String> versions = new HashMap<>();
		for(int i = 1; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			versions.put(pair[0], pair[1]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/api/general.php", exchange -> {
			String version = null;
			for(String param : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if(param.startsWith("resource=")) {
					version = versions.get(param.substring("resource=".length()));
				}
			}
			byte[] answer = (version == null ? "Unknown resource" : version).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(version == null ? 404 : 200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		System.out.println("Update service listening on 127.0.0.1:" + args[0]);
	}
}
