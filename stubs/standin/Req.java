// Stand-in for the store's WordPress/WooCommerce API and the app builder's admin API: one request, its query and JSON body.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

final class Req {
    final String method, path, auth;
    /** Query parameters; "include[]" reads as "include", repeated keys join with commas. */
    final Map<String, String> q;
    final JsonObject body;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        q = params(ex.getRequestURI().getRawQuery());
        String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        JsonElement b = text.isBlank() ? null : JsonParser.parseString(text);
        body = b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
        auth = Objects.toString(ex.getRequestHeaders().getFirst("Authorization"), "").trim();
    }

    /** URL-encoded parameters (a query, or a form as a browser posts it); "include[]" reads as "include", repeated keys join with commas. */
    static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int e = kv.indexOf('=');
            if (!kv.isEmpty()) m.merge(dec(e < 0 ? kv : kv.substring(0, e)).replace("[]", ""), e < 0 ? "" : dec(kv.substring(e + 1)), (a, b) -> a + "," + b);
        }
        return m;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    String q(String k) {
        return q.getOrDefault(k, "");
    }
}
