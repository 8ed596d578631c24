// Stand-in for the store's WordPress/WooCommerce API and the app builder's admin API: JSON helpers over Gson trees.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class J {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A seed file, with every "{base}" replaced by the live base URL. */
    static JsonObject load(Path dir, String file, String base) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve(file)).replace("{base}", base)).getAsJsonObject();
    }

    /** A member as text; WordPress's {"rendered": …} objects read as their text. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonObject() && e.getAsJsonObject().has("rendered")) e = e.getAsJsonObject().get("rendered");
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static List<JsonObject> list(JsonElement a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null && a.isJsonArray()) a.getAsJsonArray().forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    static JsonArray array(Collection<? extends JsonElement> c) {
        JsonArray a = new JsonArray();
        c.forEach(a::add);
        return a;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) o.add((String) kv[n], GSON.toJsonTree(kv[n + 1]));
        return o;
    }

    static Map<String, String> map(JsonObject o) {
        Map<String, String> m = new HashMap<>();
        o.keySet().forEach(k -> m.put(k, s(o, k)));
        return m;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static Set<String> set(String csv) {
        Set<String> s = new HashSet<>();
        for (String p : csv.split(",")) if (!p.isBlank()) s.add(p.trim().toLowerCase(Locale.ROOT));
        return s;
    }

    static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    static int num(Map<String, String> q, String k, int def) {
        try {
            return Integer.parseInt(q.getOrDefault(k, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** One page of a list: page (from 1) and per_page or limit (default 10). */
    static <T> List<T> page(List<T> l, Map<String, String> q) {
        // A per_page over 100 or below 1 is clamped or allowed here, unlike WordPress, which
        // answers it with a 400 error.
        int per = Math.max(1, num(q, "per_page", num(q, "limit", 10))), from = (num(q, "page", 1) - 1) * per;
        // A page past the end gives an empty list, unlike WordPress posts, which answer it with a
        // 400 error.
        return from < 0 || from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + per));
    }

    static ApiError err(int status, String code, String message) {
        return new ApiError(status, code, message);
    }
}
