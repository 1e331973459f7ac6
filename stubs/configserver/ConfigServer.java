// Stand-in for the config server (ApiConfig.baseUrl): form POSTs /m/api/queryConfigByKey (key) and
// /m/api/getPolicyInfo (umengid), answered from a JSON file {"<api>": {"<key>": <reply>}}.
// Run: java stubs/configserver/ConfigServer.java <port> <data file>
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ConfigServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    public static HttpServer start(int port, File data) throws IOException {
        Map<String, String> apis = members(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/m/api/", ex -> {
            String api = ex.getRequestURI().getPath().substring("/m/api/".length());
            Map<String, String> form = new HashMap<>();
            for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] p = kv.split("=", 2);
                form.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            }
            String section = apis.get(api);
            String reply = section == null ? null
                    : members(section).get(form.get("getPolicyInfo".equals(api) ? "umengid" : "key"));
            byte[] body = (reply != null ? reply : "{\"code\":0,\"msg\":\"not found\"}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(section == null ? 404 : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** The members of a JSON object, name to raw value text. */
    static Map<String, String> members(String json) {
        Map<String, String> m = new HashMap<>();
        int i = json.indexOf('{') + 1;
        while (json.indexOf('"', i) >= 0 && json.substring(i).trim().charAt(0) != '}') {
            int q = json.indexOf('"', i);
            int qe = json.indexOf('"', q + 1);
            int s = json.indexOf(':', qe) + 1;
            int e = end(json, s);
            m.put(json.substring(q + 1, qe), json.substring(s, e).trim());
            if (json.charAt(e) == '}') {
                break;
            }
            i = e + 1;
        }
        return m;
    }

    /** Index of the ',' or '}' that ends the value starting at i. */
    private static int end(String j, int i) {
        int depth = 0;
        boolean str = false;
        for (; ; i++) {
            char c = j.charAt(i);
            if (str) {
                if (c == '\\') i++;
                else if (c == '"') str = false;
            } else if (c == '"') {
                str = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                if (depth-- == 0) return i;
            } else if (c == ',' && depth == 0) {
                return i;
            }
        }
    }
}
