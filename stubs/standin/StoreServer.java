// Stand-in for the store's WordPress/WooCommerce API and the app builder's admin API: a plain JDK HTTP server over the seed data.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves, on the loopback address, the store's default data at {@code <base>/api/default} (init data at
 * {@code /api/init}), every store endpoint under {@code <base>/wp-json/ams/v1/} (the default data's api_version_info and
 * api_v1_baseurl point there), the admin API under {@code <base>/admin/api/}, and images under /images and /assets.
 * The seed is read from stubs/standin/seed (or the folder in the standin.seed property); what the app changes stays in memory.
 */
public class StoreServer {
    static final String V1 = "/wp-json/ams/v1/", ADMIN = "/admin/api/";
    /** The api_version_info entries the app reads, with their paths under V1. */
    static final String[][] API = {
        {"api_ams_wc_get_all_categories", "product-categories"}, {"api_ams_wc_get_all_settings", "settings"},
        {"api_ams_wc_get_async_dashboard", "async-dashboard"}, {"api_ams_wc_get_countries", "countries"}, {"api_ams_wc_get_coupon", "coupon"},
        {"api_ams_wc_get_orders", "orders"}, {"api_ams_wc_get_pr_effective_discount", "points-rewards/effective-discount"},
        {"api_ams_wc_get_pr_settings", "points-rewards/settings"}, {"api_ams_wc_get_product_attributes_and_terms", "product-filters"},
        {"api_ams_wc_get_product_details", "product-details"}, {"api_ams_wc_get_product_reviews", "product-reviews"},
        {"api_ams_wc_get_product_reviews_star_ratings", "product-reviews/ratings"}, {"api_ams_wc_get_products", "products"},
        {"api_ams_wc_get_search_products", "search-products"}, {"api_ams_wc_get_user_profile", "user-profile"},
        {"api_ams_wc_post_user_profile_change_password", "user-profile/change-password"}};
    private static final int[] COLOURS = {0x1E88E5, 0xE53935, 0x43A047, 0xFB8C00, 0x8E24AA, 0x00897B, 0x6D4C41};
    private final int port;
    private HttpServer http;
    private ExecutorService pool;
    private String base;
    private JsonObject app, shop;
    private Catalog catalog;
    private Accounts accounts;
    private PusherServer pusher;

    public StoreServer(int port) {
        this.port = port;
    }

    /** Starts the server (port 0: a free one) and returns its base URL, http://127.0.0.1:port. */
    public String start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            base = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
            Path seed = Path.of(System.getProperty("standin.seed", "stubs/standin/seed"));
            app = J.load(seed, "app.json", base);
            shop = J.load(seed, "shop.json", base);
            catalog = new Catalog(J.load(seed, "catalog.json", base), J.load(seed, "content.json", base), base);
            accounts = new Accounts(shop, catalog, base, J.s(app.getAsJsonObject("default"), "currency_symbol"));
            pusher = new PusherServer(J.s(shop.getAsJsonObject("admin"), "pusher_key"), port == 0 ? 0 : port + 1);
            pusher.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.createContext("/console/", new Console(pusher, (email, password) -> {
            synchronized (this) {
                return accounts.adminLogin(email, password);
            }
        }));
        http.setExecutor(pool = Executors.newCachedThreadPool());
        http.start();
        return base;
    }

    /** The app data it serves (default data, settings, dashboard): a test may change it while the server runs. */
    public JsonObject appData() {
        return app;
    }

    /** The shop data it serves (rewards settings, accounts, orders): a test may change it while the server runs. */
    public JsonObject shopData() {
        return shop;
    }

    /** The port of the Pusher stand-in started with it: ws://127.0.0.1:port/app/{key}; the builder's console is at {@code <base>/console/}. */
    public int pusherPort() {
        return pusher.port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        pusher.stop();
    }

    public static void main(String[] args) {
        StoreServer server = new StoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.start());
        System.out.println("console " + server.base + "/console/, Pusher ws://127.0.0.1:" + server.pusherPort() + "/app/{key}");
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            Req r = new Req(ex);
            // Each request is routed under the server's lock, and the console's login takes the
            // same lock, so requests run one at a time, unlike a real store, which serves them
            // concurrently.
            synchronized (this) {
                out = route(r);
            }
        } catch (ApiError e) {
            status = e.status;
            out = J.obj("code", e.code, "message", e.getMessage(), "data", J.obj("status", e.status));
        } catch (RuntimeException e) {
            // A malformed JSON body gives 400 rest_invalid_param with the exception text as its
            // message, the same as a bad argument, where WordPress answers a malformed body with
            // rest_invalid_json.
            status = e instanceof JsonParseException || e instanceof IllegalArgumentException ? 400 : 500;
            out = J.obj("code", status == 400 ? "rest_invalid_param" : "internal_error", "message", String.valueOf(e), "data", J.obj("status", status));
        }
        byte[] bytes = out instanceof byte[] png ? png : (out instanceof String html ? html : J.GSON.toJson(out)).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/png" : out instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(bytes);
        }
    }

    private static ApiError noRoute() {
        return J.err(404, "rest_no_route", "No route was found matching the URL and request method.");
    }

    private Object route(Req r) {
        String p = r.path;
        if (p.equals("/api/default")) {
            JsonObject d = app.getAsJsonObject("default").deepCopy(), info = new JsonObject();
            for (String[] a : API) info.add(a[0], J.obj("apiUrl", base + V1 + a[1]));
            d.add("api_version_info", info);
            return d;
        }
        if (p.equals("/api/init")) return app.get("init");
        // Any path under /images/ or /assets/ gives a 32×32 PNG of one colour chosen by the path's
        // hash, never a 404, where a real site serves the stored file or fails.
        if (p.startsWith("/images/") || p.startsWith("/assets/")) return png(COLOURS[Math.floorMod(p.hashCode(), COLOURS.length)]);
        if (p.startsWith(ADMIN)) return switch (r.method + " " + p.substring(ADMIN.length())) {
            case "POST user/user-app" -> accounts.apps(r);
            case "POST user/logout" -> accounts.adminLogout(r);
            default -> throw noRoute();
        };
        // /?page_id=<id> serves the page's HTML directly, where WordPress with pretty permalinks
        // redirects to the page's own URL.
        if (p.equals("/") && r.q.containsKey("page_id")) return site(new String[] {"", "page", J.s(catalog.one(catalog.pages, r.q("page_id")), "slug")});
        if (!p.startsWith(V1)) return site(p.split("/"));
        String[] s = p.substring(V1.length()).split("/");
        String arg = s.length > 1 ? s[1] : "";
        String key = r.method + " " + s[0] + (s.length > 1 ? "/" + (arg.matches("\\d+") || s[0].equals("coupon") ? "*" : arg) : "") + (s.length > 2 ? "/" + s[2] : "");
        Map<String, String> q = r.q;
        return switch (key) {
            case "GET products", "GET search-products" -> catalog.query(catalog.products, q);
            case "GET products/*", "GET product-details/*" -> catalog.item(arg);
            case "GET products/*/variations" -> J.page(catalog.variations(arg), q);
            case "GET product-categories" -> catalog.categories(q);
            case "GET product-filters" -> catalog.filters;
            case "GET product-reviews" -> catalog.reviews(q);
            case "POST product-reviews" -> catalog.addReview(r.body);
            case "GET product-reviews/ratings" -> catalog.ratings(q);
            case "GET settings" -> app.get("settings");
            case "GET async-dashboard" -> catalog.dashboard(J.list(app.get("dashboard")), app.getAsJsonObject("dashboard_style"));
            case "GET checkout-fields" -> app.get("checkout_fields");
            case "GET countries" -> shop.get("countries");
            case "GET coupon/*" -> accounts.coupon(arg);
            case "GET points-rewards/settings" -> shop.get("rewards");
            case "POST points-rewards/effective-discount" -> accounts.discount(r.body);
            case "POST login" -> accounts.login(r.body);
            case "POST register" -> accounts.register(r.body);
            case "POST verify-user" -> accounts.verify(r.body);
            case "POST forgot-password" -> accounts.forgot(r.body);
            case "GET auth-cookies" -> accounts.cookies(r);
            case "GET user-profile" -> accounts.profile(accounts.user(r.auth));
            case "POST user-profile" -> accounts.update(r);
            case "DELETE user-profile" -> accounts.delete(r);
            case "POST user-profile/change-password" -> accounts.changePassword(r);
            case "POST shipping-methods" -> accounts.shippingMethods(r.body);
            case "GET payment-methods" -> shop.get("payment_methods");
            case "POST create-order" -> accounts.createOrder(r);
            case "GET orders" -> accounts.orders(r);
            case "POST order-details" -> accounts.order(r);
            case "GET blog-categories" -> catalog.blogCategories;
            case "GET posts" -> catalog.query(catalog.posts, q);
            case "GET posts/*" -> catalog.one(catalog.posts, arg);
            case "GET pages" -> catalog.query(catalog.pages, q);
            case "GET pages/*" -> catalog.one(catalog.pages, arg);
            case "GET custom-pages" -> catalog.customPages;
            case "GET custom-menu" -> catalog.menu(r.q("menu_name"));
            case "GET custom-api/*" -> catalog.one(catalog.customApi, arg);
            default -> throw noRoute();
        };
    }

    /** The web pages behind the links: /product/<slug>, /blog/<slug>, /page/<slug> (or /?page_id=<id>), and an order's payment page. */
    private Object site(String[] s) {
        if (s.length > 3 && s[1].equals("checkout")) return accounts.pay(s[3]);
        var src = s.length != 3 ? null : s[1].equals("product") ? catalog.products : s[1].equals("blog") ? catalog.posts : s[1].equals("page") ? catalog.pages : null;
        JsonObject o = src == null ? null : src.stream().filter(x -> J.s(x, "slug").equals(s[2])).findFirst().orElseThrow(StoreServer::noRoute);
        if (o == null) throw noRoute();
        String title = J.s(o, "name") + J.s(o, "title");
        // The page is bare HTML holding only the item's title and its description or content,
        // without the site's theme, menus or scripts.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + J.s(o, "description") + J.s(o, "content") + "</body></html>";
    }

    /** A 32×32 PNG of one colour. */
    private static byte[] png(int rgb) {
        int n = 32;
        byte[] raw = new byte[n * (1 + 3 * n)];
        for (int k = 0; k < raw.length; k++) {
            int x = k % (1 + 3 * n);
            raw[k] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(), idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out.writeBytes(new byte[] {(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(UTF_8));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
