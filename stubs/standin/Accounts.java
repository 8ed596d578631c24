// Stand-in for the store's WordPress/WooCommerce API and the app builder's admin API: users and sessions, coupons, rewards, orders, builder apps.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * Keeps users, sessions, admin tokens and orders only in in-memory lists filled from the seed
 * JSON, so unlike the WordPress and WooCommerce stores it imitates, nothing survives a restart, no
 * email is sent and no stock level changes.
 */
final class Accounts {
    private static final List<String> ADDRESS = List.of("first_name", "last_name", "company", "address_1", "address_2", "city", "state", "postcode", "country");
    private final String base, currency;
    private final Catalog catalog;
    private final List<JsonObject> users, coupons, shipping, payments, apps, orders = new ArrayList<>();
    private final JsonObject rewards, builder;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Set<String> adminTokens = new HashSet<>();

    Accounts(JsonObject shop, Catalog catalog, String base, String currency) {
        this.base = base;
        this.currency = currency;
        this.catalog = catalog;
        users = J.list(shop.get("users"));
        coupons = J.list(shop.get("coupons"));
        shipping = J.list(shop.get("shipping_methods"));
        payments = J.list(shop.get("payment_methods"));
        rewards = shop.getAsJsonObject("rewards");
        JsonObject admin = shop.getAsJsonObject("admin");
        admin.getAsJsonArray("tokens").forEach(t -> adminTokens.add(t.getAsString()));
        apps = J.list(admin.get("apps"));
        builder = admin.getAsJsonObject("account");
    }

    private static String first(JsonObject b, String... keys) {
        return Stream.of(keys).map(k -> J.s(b, k).trim()).filter(v -> !v.isEmpty()).findFirst().orElse("");
    }

    private JsonObject find(String login) {
        return users.stream().filter(u -> login.equalsIgnoreCase(J.s(u, "email")) || login.equalsIgnoreCase(J.s(u, "username"))).findFirst().orElse(null);
    }

    private static JsonObject address(JsonElement src, boolean billing) {
        JsonObject s = src != null && src.isJsonObject() ? src.getAsJsonObject() : new JsonObject(), a = new JsonObject();
        (billing ? Stream.concat(ADDRESS.stream(), Stream.of("email", "phone")) : ADDRESS.stream()).forEach(k -> a.addProperty(k, J.s(s, k)));
        return a;
    }

    private JsonObject session(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        return J.obj("user_id", J.i(u, "id"), "token_type", "Bearer", "access_token", token, "user", J.obj("id", J.i(u, "id"), "email", J.s(u, "email"), "token", token));
    }

    JsonObject login(JsonObject b) {
        JsonObject u = find(first(b, "username", "email", "user_login"));
        if (u == null || !J.s(u, "password").equals(J.s(b, "password")))
            throw J.err(403, "invalid_credentials", "The username or password you entered is incorrect.");
        return session(u);
    }

    JsonObject register(JsonObject b) {
        String email = J.s(b, "email").trim(), password = J.s(b, "password");
        if (!email.contains("@") || password.isEmpty()) throw J.err(400, "registration_error", "Please provide a valid email address and a password.");
        if (find(email) != null) throw J.err(400, "registration_error_email_exists", "An account is already registered with your email address.");
        // The username is the part of the email before "@" and is not checked for uniqueness,
        // whereas WordPress refuses a second account with an existing username.
        JsonObject u = J.obj("id", users.stream().mapToInt(x -> J.i(x, "id")).max().orElse(0) + 1, "username", email.substring(0, email.indexOf('@')),
                "email", email, "password", password, "first_name", J.s(b, "first_name"), "last_name", J.s(b, "last_name"), "ams_rewards_points_balance", 0,
                "billing", address(J.obj("first_name", J.s(b, "first_name"), "last_name", J.s(b, "last_name"), "email", email, "phone", J.s(b, "phone")), true),
                "shipping", address(null, false));
        users.add(u);
        return session(u);
    }

    JsonObject verify(JsonObject b) {
        JsonObject u = find(first(b, "username", "email"));
        if (u == null) throw J.err(404, "invalid_username", "No account is registered with that username or email.");
        return J.obj("exists", true, "user_id", J.i(u, "id"));
    }

    JsonObject forgot(JsonObject b) {
        // Only checks that the account exists; no reset key or email is produced, unlike
        // WordPress, which mails a reset link.
        if (find(first(b, "email", "user_login", "username")) == null) throw J.err(404, "invalid_email", "There is no account with that username or email address.");
        return J.obj("status", "success", "message", "Password reset email has been sent.");
    }

    /** The user of an "Authorization: Bearer <token>" (from login) or "Basic base64(email:password)" header. */
    JsonObject user(String auth) {
        JsonObject u = null;
        if (auth.startsWith("Bearer ")) u = sessions.get(auth.substring(7).trim());
        else if (auth.startsWith("Basic ")) {
            String[] c = new String(Base64.getDecoder().decode(auth.substring(6).trim()), UTF_8).split(":", 2);
            u = find(c[0]);
            if (u != null && (c.length < 2 || !c[1].equals(J.s(u, "password")))) throw J.err(403, "incorrect_password", "The password you entered is incorrect.");
        }
        if (u == null) throw J.err(401, "rest_not_logged_in", "You are not currently logged in.");
        return u;
    }

    JsonObject profile(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("password");
        p.addProperty("name", (J.s(u, "first_name") + " " + J.s(u, "last_name")).trim());
        return p;
    }

    JsonObject cookies(Req r) {
        JsonObject u = user(r.auth);
        return J.obj("cookie_name", "wordpress_logged_in", "cookie", J.s(u, "username") + "|" + r.auth.substring(r.auth.indexOf(' ') + 1), "user_id", J.i(u, "id"));
    }

    JsonObject update(Req r) {
        JsonObject u = user(r.auth);
        for (String k : List.of("first_name", "last_name", "email")) if (!J.s(r.body, k).isEmpty()) u.addProperty(k, J.s(r.body, k));
        for (String k : List.of("billing", "shipping")) if (r.body.has(k)) {
            JsonObject merged = u.getAsJsonObject(k).deepCopy();
            r.body.getAsJsonObject(k).entrySet().forEach(e -> merged.add(e.getKey(), e.getValue()));
            u.add(k, address(merged, k.equals("billing")));
        }
        return profile(u);
    }

    JsonObject delete(Req r) {
        JsonObject u = user(r.auth);
        users.remove(u);
        sessions.values().removeIf(s -> s == u);
        return profile(u);
    }

    JsonObject changePassword(Req r) {
        JsonObject u = user(r.auth), b = r.body;
        String next = J.s(b, "new_password");
        if (!J.s(b, "old_password").equals(J.s(u, "password"))) throw J.err(400, "incorrect_password", "Your current password is incorrect.");
        if (next.isEmpty()) throw J.err(400, "empty_password", "Please enter a new password.");
        if (b.has("confirm_password") && !J.s(b, "confirm_password").equals(next)) throw J.err(400, "password_mismatch", "The new passwords do not match.");
        u.addProperty("password", next);
        return J.obj("status", "success", "message", "Password changed successfully.");
    }

    JsonArray coupon(String code) {
        // An unknown code throws 404 here, while WooCommerce's coupon list filtered by code
        // answers with an empty array.
        return J.array(coupons.stream().filter(c -> J.s(c, "code").equalsIgnoreCase(code.trim())).findFirst()
                .map(c -> List.of(c)).orElseThrow(() -> J.err(404, "woocommerce_rest_coupon_invalid", "Coupon \"" + code + "\" does not exist!")));
    }

    private JsonObject line(JsonObject li) {
        int v = J.i(li, "variation_id");
        return catalog.item(String.valueOf(v != 0 ? v : J.i(li, "product_id")));
    }

    private double subtotal(List<JsonObject> lines) {
        return lines.stream().mapToDouble(li -> J.d(line(li), "price") * Math.max(1, J.i(li, "quantity"))).sum();
    }

    /** The discount that redeeming the given points gives on the given lines: points × redeem ratio, capped by the cart and the max discount. */
    JsonArray discount(JsonObject b) {
        JsonObject u = users.stream().filter(x -> J.s(x, "id").equals(J.s(b, "user_id"))).findFirst().orElseThrow(() -> J.err(404, "invalid_user", "Unknown user."));
        int points = J.i(b, "points");
        if (points <= 0) throw J.err(400, "invalid_points", "Please enter the number of points to redeem.");
        if (points > J.i(u, "ams_rewards_points_balance")) throw J.err(400, "insufficient_points", "You do not have enough points.");
        String[] ratio = J.s(rewards, "wc_points_rewards_redeem_points_ratio").split(":");
        double cart = subtotal(J.list(b.get("line_items"))), max = J.d(rewards, "wc_points_rewards_cart_max_discount");
        double value = Math.min(points * Double.parseDouble(ratio[1]) / Double.parseDouble(ratio[0]), max > 0 ? Math.min(max, cart) : cart);
        return J.array(List.of(J.obj("effective_discount_value", J.money(value))));
    }

    /** Shipping methods for a cart; with line_items, a method's min_amount must be reached. */
    List<JsonObject> shippingMethods(JsonObject b) {
        double sub = b.has("line_items") ? subtotal(J.list(b.get("line_items"))) : Double.MAX_VALUE;
        return shipping.stream().filter(m -> J.d(m, "min_amount") <= sub).toList();
    }

    /**
     * Creates an order from WooCommerce's order body: line_items (product_id, variation_id, quantity), coupon_lines (code),
     * shipping_lines (method_id), fee_lines (total), billing, shipping, payment_method, customer_note. Prices come from the
     * catalogue; cash on delivery starts "processing", other methods "pending" until the payment page is opened.
     */
    JsonObject createOrder(Req r) {
        JsonObject b = r.body, u = r.auth.isEmpty() ? null : user(r.auth);
        List<JsonObject> lines = J.list(b.get("line_items"));
        if (lines.isEmpty()) throw J.err(400, "empty_cart", "The order has no items.");
        JsonArray items = new JsonArray();
        for (JsonObject li : lines) {
            JsonObject p = line(li), parent = catalog.items.get(J.i(p, "parent_id"));
            int qty = Math.max(1, J.i(li, "quantity"));
            if (J.s(p, "type").equals("variable")) throw J.err(400, "invalid_variation", "Please choose the options of " + J.s(p, "name") + ".");
            if (J.s(p, "stock_status").equals("outofstock")) throw J.err(400, "out_of_stock", J.s(p, "name") + " is out of stock.");
            JsonArray meta = new JsonArray();
            if (parent != null) J.list(p.get("attributes")).forEach(a -> meta.add(J.obj("key", J.s(a, "name"), "value", J.s(a, "option"), "display_key", J.s(a, "name"), "display_value", J.s(a, "option"))));
            String total = J.money(J.d(p, "price") * qty);
            items.add(J.obj("id", items.size() + 1, "product_id", parent != null ? J.i(parent, "id") : J.i(p, "id"), "variation_id", parent != null ? J.i(p, "id") : 0,
                    "name", J.s(p, "name"), "parent_name", parent != null ? J.s(parent, "name") : null, "quantity", qty, "price", J.s(p, "price"),
                    "subtotal", total, "total", total, "image", p.getAsJsonArray("images").get(0), "meta_data", meta));
        }
        double sub = subtotal(lines), discount = 0, ship = 0;
        boolean freeShipping = false;
        JsonArray couponLines = new JsonArray(), shippingLines = new JsonArray();
        // Only the minimum spend is checked; expiry dates, usage limits and product or email
        // restrictions, which WooCommerce validates when it applies a coupon, are ignored here.
        for (JsonObject c : J.list(b.get("coupon_lines"))) {
            JsonObject cp = coupon(J.s(c, "code")).get(0).getAsJsonObject();
            if (sub < J.d(cp, "minimum_amount")) throw J.err(400, "coupon_minimum_amount", "The minimum spend for coupon " + J.s(cp, "code") + " is " + J.s(cp, "minimum_amount") + ".");
            double off = Math.min(sub - discount, J.s(cp, "discount_type").equals("percent") ? sub * J.d(cp, "amount") / 100 : J.d(cp, "amount"));
            discount += off;
            freeShipping |= J.s(cp, "free_shipping").equals("true");
            couponLines.add(J.obj("code", J.s(cp, "code"), "discount", J.money(off)));
        }
        for (JsonObject s : J.list(b.get("shipping_lines"))) {
            String id = first(s, "method_id", "id");
            JsonObject m = shipping.stream().filter(x -> J.s(x, "method_id").equals(id)).findFirst().orElseThrow(() -> J.err(400, "invalid_shipping", "Unknown shipping method " + id + "."));
            if (sub < J.d(m, "min_amount")) throw J.err(400, "invalid_shipping", J.s(m, "title") + " is not available for this order.");
            double cost = freeShipping ? 0 : J.d(m, "cost");
            ship += cost;
            shippingLines.add(J.obj("method_id", id, "method_title", J.s(m, "title"), "total", J.money(cost)));
        }
        List<JsonObject> fees = J.list(b.get("fee_lines"));
        // Tax is always zero here (total_tax "0.00"), whereas WooCommerce adds tax when taxes are
        // enabled in the store.
        double total = Math.max(0, sub - discount + ship + fees.stream().mapToDouble(f -> J.d(f, "total")).sum());
        String method = J.s(b, "payment_method").isEmpty() ? "cod" : J.s(b, "payment_method");
        JsonObject pm = payments.stream().filter(x -> J.s(x, "id").equals(method)).findFirst().orElseThrow(() -> J.err(400, "invalid_payment_method", "Unknown payment method " + method + "."));
        int id = 1001 + orders.size();
        String key = "wc_order_" + UUID.randomUUID().toString().substring(0, 8), pay = base + "/checkout/order-pay/" + id + "/?pay_for_order=true&key=" + key;
        // WooCommerce's REST API creates an order as pending unless a status or set_paid is sent;
        // here the status depends only on the payment method, and any status or set_paid in the
        // body is ignored.
        JsonObject o = J.obj("id", id, "number", String.valueOf(id), "order_key", key, "status", method.equals("cod") ? "processing" : "pending",
                "currency_symbol", currency, "date_created", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME), "customer_id", u == null ? 0 : J.i(u, "id"),
                "customer_note", J.s(b, "customer_note"), "payment_method", method, "payment_method_title", J.s(pm, "title"),
                "billing", address(b.has("billing") ? b.get("billing") : u == null ? null : u.get("billing"), true),
                "shipping", address(b.has("shipping") ? b.get("shipping") : u == null ? null : u.get("shipping"), false),
                "line_items", items, "coupon_lines", couponLines, "shipping_lines", shippingLines, "fee_lines", fees,
                "subtotal", J.money(sub), "discount_total", J.money(discount), "shipping_total", J.money(ship), "total_tax", "0.00", "total", J.money(total),
                "payment_url", pay, "order_checkout_payment_url", pay);
        // The stock of the ordered products is left unchanged, while WooCommerce reduces stock
        // once an order is paid or processing.
        orders.add(o);
        return o;
    }

    /** The caller's orders, newest first; status filters, page/per_page page. */
    List<JsonObject> orders(Req r) {
        JsonObject u = user(r.auth);
        String status = r.q("status");
        return J.page(orders.stream().filter(o -> J.i(o, "customer_id") == J.i(u, "id") && (status.isEmpty() || J.s(o, "status").equals(status)))
                .sorted((a, c) -> J.i(c, "id") - J.i(a, "id")).toList(), r.q);
    }

    private JsonObject findOrder(String id) {
        return orders.stream().filter(o -> J.s(o, "id").equals(id)).findFirst().orElseThrow(() -> J.err(404, "woocommerce_rest_shop_order_invalid_id", "Invalid order ID."));
    }

    JsonObject order(Req r) {
        JsonObject o = findOrder(first(r.body, "order_id", "id"));
        if (!r.auth.isEmpty() && J.i(o, "customer_id") != J.i(user(r.auth), "id")) throw J.err(404, "woocommerce_rest_shop_order_invalid_id", "Invalid order ID.");
        return o;
    }

    /** The payment page of an order: opening it pays a pending order. */
    String pay(String id) {
        JsonObject o = findOrder(id);
        // Opening this page is enough to mark the order processing, whereas WooCommerce's
        // order-pay page changes nothing until a payment gateway confirms the payment.
        if (J.s(o, "status").equals("pending")) o.addProperty("status", "processing");
        return "<!DOCTYPE html><html><body><h1>Order #" + id + "</h1><p>Payment of " + currency + J.s(o, "total") + " received.</p></body></html>";
    }

    private void admin(String auth) {
        if (!adminTokens.contains(auth.replaceFirst("^Bearer ", ""))) throw J.err(401, "unauthenticated", "Unauthenticated.");
    }

    /** The builder account's apps: body page, limit/per_page and search (app name). */
    JsonObject apps(Req r) {
        admin(r.auth);
        String search = first(r.body, "search", "search_text", "keyword").toLowerCase(Locale.ROOT);
        List<JsonObject> found = apps.stream().filter(a -> J.s(a, "app_name").toLowerCase(Locale.ROOT).contains(search)).toList();
        Map<String, String> q = J.map(r.body);
        return J.obj("data", J.page(found, q), "current_page", J.num(q, "page", 1), "total", found.size());
    }

    /** The builder's console login: the account's admin token, accepted by the admin API again; null for a wrong email or password. */
    String adminLogin(String email, String password) {
        if (!email.trim().equalsIgnoreCase(J.s(builder, "email")) || !password.equals(J.s(builder, "password"))) return null;
        adminTokens.add(J.s(builder, "token"));
        return J.s(builder, "token");
    }

    JsonObject adminLogout(Req r) {
        admin(r.auth);
        adminTokens.remove(r.auth.replaceFirst("^Bearer ", ""));
        return new JsonObject();
    }
}
