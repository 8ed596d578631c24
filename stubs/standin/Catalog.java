// Stand-in for the store's WordPress/WooCommerce API and the app builder's admin API: products, categories, reviews, posts and pages.
package standin;

import static java.util.Comparator.comparing;
import static java.util.Comparator.comparingDouble;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Builds all products, variations, reviews, posts and pages from the seed JSON once in the
 * constructor and serves them from memory; after that only adding a review changes them, and
 * nothing is stored beyond the process, unlike the WordPress and WooCommerce databases.
 */
final class Catalog {
    final String base;
    final List<JsonObject> categories, products, reviews, filters, blogCategories, posts, pages, customPages, customApi;
    final JsonObject menus;
    /** Products and variations by id. */
    final Map<Integer, JsonObject> items = new HashMap<>();
    final Map<Integer, List<JsonObject>> variations = new HashMap<>();

    Catalog(JsonObject cat, JsonObject content, String base) {
        this.base = base;
        categories = J.list(cat.get("categories"));
        categories.forEach(c -> term(c, "id"));
        products = J.list(cat.get("products"));
        reviews = J.list(cat.get("reviews"));
        for (int n = 0; n < reviews.size(); n++) {
            reviews.get(n).addProperty("id", n + 1);
            reviews.get(n).addProperty("status", "approved");
        }
        products.forEach(this::product);
        // WooCommerce picks related products at random from shared categories and tags; here they
        // are the first four products of the product's first category, the same on every call.
        for (JsonObject p : products) if (!p.has("related_ids")) p.add("related_ids", J.GSON.toJsonTree(products.stream()
                .filter(o -> o != p && inCategory(o, Set.of(J.s(p.getAsJsonArray("categories").get(0).getAsJsonObject(), "id")))).map(o -> J.i(o, "id")).limit(4).toList()));
        for (JsonObject c : categories) c.addProperty("count", products.stream().filter(p -> inCategory(p, Set.of(J.s(c, "id")))).count());
        filters = J.list(cat.get("filters"));
        blogCategories = J.list(content.get("blog_categories"));
        blogCategories.forEach(c -> term(c, "term_id"));
        posts = J.list(content.get("posts"));
        posts.forEach(this::post);
        blogCategories.forEach(c -> c.addProperty("count", posts.stream().filter(p -> inCategory(p, Set.of(J.s(c, "id")))).count()));
        pages = J.list(content.get("pages"));
        for (JsonObject p : pages) text(p, "page").addProperty("parent", 0);
        customPages = J.list(content.get("custom_pages"));
        menus = content.getAsJsonObject("menus");
        customApi = J.list(content.get("custom_api"));
    }

    private void term(JsonObject c, String idKey) {
        c.addProperty("id", J.i(c, idKey));
        c.addProperty("slug", J.slug(J.s(c, "name")));
        c.add("image", image("cat" + J.i(c, idKey)));
    }

    private JsonObject image(String name) {
        String src = base + "/images/" + name + ".png";
        return J.obj("src", src, "medium", src);
    }

    /** Fills a seeded product (and its variations) out to the shape the app reads. */
    private void product(JsonObject p) {
        int id = J.i(p, "id");
        String name = J.s(p, "name");
        p.addProperty("slug", J.slug(name));
        p.addProperty("permalink", base + "/product/" + J.slug(name));
        p.addProperty("sku", "SKU-" + id);
        for (String k : List.of("status:publish", "stock_status:instock", "external_url:", "button_text:")) if (!p.has(k.split(":")[0])) p.addProperty(k.split(":")[0], k.substring(k.indexOf(':') + 1));
        for (String k : List.of("purchasable", "featured", "virtual", "sold_individually")) if (!p.has(k)) p.addProperty(k, k.equals("purchasable"));
        for (String k : List.of("attributes", "meta_data")) if (!p.has(k)) p.add(k, new JsonArray());
        p.add("images", J.array(List.of(image("p" + id), image("p" + id + "-2"))));
        p.add("categories", J.array(categories.stream().filter(c -> p.getAsJsonArray("categories").contains(c.get("id")))
                .map(c -> J.obj("id", J.i(c, "id"), "name", J.s(c, "name"), "slug", J.s(c, "slug"))).toList()));
        List<JsonObject> vs = J.list(p.remove("variations"));
        for (JsonObject v : vs) {
            JsonObject chosen = v.remove("attributes").getAsJsonObject();
            JsonArray attrs = new JsonArray();
            chosen.keySet().forEach(a -> attrs.add(J.obj("name", a, "option", J.s(chosen, a), "options", List.of(J.s(chosen, a)), "visible", true, "variation", true)));
            String vName = name + " - " + String.join(", ", chosen.keySet().stream().map(a -> J.s(chosen, a)).toList());
            v.addProperty("parent_id", id);
            v.addProperty("name", vName);
            v.addProperty("type", "variation");
            v.addProperty("sku", "SKU-" + J.i(v, "id"));
            v.addProperty("permalink", p.get("permalink").getAsString());
            v.addProperty("purchasable", true);
            v.addProperty("status", J.s(p, "status"));
            if (!v.has("stock_status")) v.addProperty("stock_status", "instock");
            v.add("attributes", attrs);
            v.add("image", image("p" + id));
            v.add("images", J.array(List.of(image("p" + id))));
            prices(v);
            items.put(J.i(v, "id"), v);
        }
        if (!vs.isEmpty()) {
            JsonObject cheapest = vs.stream().min(comparingDouble(v -> J.d(v, "price"))).get();
            p.addProperty("regular_price", J.s(cheapest, "regular_price"));
            p.addProperty("sale_price", J.s(cheapest, "sale_price"));
            p.addProperty("ams_default_variation_id", J.i(vs.get(0), "id"));
        }
        prices(p);
        variations.put(id, vs);
        items.put(id, p);
        rate(p);
    }

    private static void prices(JsonObject o) {
        String sale = J.s(o, "sale_price");
        o.addProperty("sale_price", sale);
        o.addProperty("on_sale", !sale.isEmpty());
        o.addProperty("price", sale.isEmpty() ? J.s(o, "regular_price") : sale);
        o.addProperty("ams_price_to_display", J.s(o, "price"));
    }

    private void rate(JsonObject p) {
        List<JsonObject> rs = reviewsOf(J.s(p, "id"));
        p.addProperty("rating_count", rs.size());
        p.addProperty("average_rating", J.money(rs.stream().mapToDouble(r -> J.d(r, "rating")).average().orElse(0)));
    }

    /** Turns a seeded post or page into WordPress's shape: rendered title and content, slug, link. */
    private JsonObject text(JsonObject p, String kind) {
        String title = J.s(p, "title");
        p.add("title", J.obj("rendered", title));
        p.add("content", J.obj("rendered", J.s(p, "content")));
        // The excerpt is the whole content with tags stripped, without WordPress's 55-word trim,
        // trailing "[…]" or paragraph markup.
        p.add("excerpt", J.obj("rendered", J.s(p, "content").replaceAll("<[^>]+>", "")));
        p.addProperty("slug", J.slug(title));
        p.addProperty("link", base + "/" + kind + "/" + J.slug(title));
        p.addProperty("type", kind);
        p.addProperty("status", "publish");
        return p;
    }

    private void post(JsonObject p) {
        text(p, "blog");
        List<JsonObject> cats = blogCategories.stream().filter(c -> p.getAsJsonArray("categories").contains(c.get("id"))).toList();
        p.add("categories", J.array(cats.stream().map(c -> J.obj("id", J.i(c, "id"), "name", J.s(c, "name"), "slug", J.s(c, "slug"))).toList()));
        p.addProperty("featured_image_src", base + "/images/post" + J.i(p, "id") + ".png");
        if (!p.has("sticky")) p.addProperty("sticky", false);
        JsonObject author = J.obj("name", J.s(p, "author"), "avatar_urls", J.obj("96", base + "/images/avatar.png"));
        p.remove("author");
        p.add("_embedded", J.obj("author", List.of(author), "wp:term", List.of(
                J.array(cats.stream().map(c -> J.obj("id", J.i(c, "id"), "name", J.s(c, "name"), "taxonomy", "category")).toList()), new JsonArray())));
    }

    private static boolean inCategory(JsonObject p, Set<String> keys) {
        return J.list(p.get("categories")).stream().anyMatch(c -> Stream.of("id", "name", "slug").anyMatch(k -> keys.contains(J.s(c, k).toLowerCase(Locale.ROOT))));
    }

    /** The attribute options and category names of a product, for the filter terms. */
    private static Set<String> terms(JsonObject p) {
        Set<String> t = new HashSet<>();
        J.list(p.get("attributes")).forEach(a -> a.getAsJsonArray("options").forEach(o -> t.add(o.getAsString().toLowerCase(Locale.ROOT))));
        J.list(p.get("categories")).forEach(c -> t.add(J.s(c, "name").toLowerCase(Locale.ROOT)));
        return t;
    }

    private static boolean yes(String v) {
        return v != null && (v.equals("1") || v.equalsIgnoreCase("true"));
    }

    /**
     * Lists products, posts or pages as WordPress/WooCommerce do: include (or post_id/page_id), exclude, search,
     * category/categories, on_sale, featured, sticky, stock_status, the filter ids of product-filters (term ids), then
     * orderby/order and page/per_page.
     */
    List<JsonObject> query(List<JsonObject> src, Map<String, String> q) {
        Stream<JsonObject> s = src.stream();
        String include = q.getOrDefault("include", q.getOrDefault("post_id", q.get("page_id")));
        if (include != null) s = s.filter(p -> J.set(include).contains(J.s(p, "id")));
        Set<String> exclude = J.set(q.getOrDefault("exclude", ""));
        String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        // The search text must appear as one substring of a field; WordPress splits a search into
        // words and matches each word separately.
        s = s.filter(p -> !exclude.contains(J.s(p, "id")))
                .filter(p -> Stream.of("name", "title", "short_description", "description", "content").anyMatch(k -> J.s(p, k).toLowerCase(Locale.ROOT).contains(search)));
        Set<String> cats = J.set(q.getOrDefault("categories", q.getOrDefault("category", "")));
        if (!cats.isEmpty()) s = s.filter(p -> inCategory(p, cats));
        for (String flag : List.of("on_sale", "featured", "sticky")) if (yes(q.get(flag))) s = s.filter(p -> J.s(p, flag).equals("true"));
        if (q.containsKey("stock_status")) s = s.filter(p -> J.s(p, "stock_status").equals(q.get("stock_status")));
        for (JsonObject f : filters) {
            Set<String> ids = J.set(q.getOrDefault(J.s(f, "id"), ""));
            Set<String> labels = J.list(f.get("values")).stream().filter(v -> ids.contains(J.s(v, "term_id"))).map(v -> J.s(v, "label").toLowerCase(Locale.ROOT)).collect(Collectors.toSet());
            if (!ids.isEmpty()) s = s.filter(p -> terms(p).stream().anyMatch(labels::contains));
        }
        // Pages default to menu_order ascending here, whereas the WordPress REST API orders posts
        // and pages by date descending unless orderby is given.
        String by = q.getOrDefault("orderby", src == pages ? "menu_order" : "date");
        Comparator<JsonObject> c = switch (by) {
            case "price" -> comparingDouble(p -> J.d(p, "price"));
            case "popularity" -> comparingDouble(p -> J.d(p, "total_sales"));
            case "rating" -> comparingDouble(p -> J.d(p, "average_rating"));
            case "menu_order", "id" -> comparingDouble(p -> J.d(p, by));
            case "title", "name" -> comparing(p -> J.s(p, "name") + J.s(p, "title"));
            default -> comparing(p -> J.s(p, "date"));
        };
        boolean asc = q.containsKey("order") ? q.get("order").equalsIgnoreCase("asc") : List.of("menu_order", "title", "name").contains(by);
        return J.page(s.sorted(asc ? c : c.reversed()).toList(), q);
    }

    JsonObject item(String id) {
        JsonObject p = items.get(Integer.valueOf(id));
        if (p == null) throw J.err(404, "woocommerce_rest_product_invalid_id", "Invalid ID.");
        return p;
    }

    List<JsonObject> variations(String id) {
        return variations.getOrDefault(J.i(item(id), "id"), List.of());
    }

    /** Product categories; category (or parent) keeps the children of one category. */
    List<JsonObject> categories(Map<String, String> q) {
        String parent = q.getOrDefault("category", q.getOrDefault("parent", ""));
        return categories.stream().filter(c -> parent.isEmpty() || J.s(c, "parent").equals(parent)).toList();
    }

    private List<JsonObject> reviewsOf(String productId) {
        return reviews.stream().filter(r -> productId.isEmpty() || J.s(r, "product_id").equals(productId))
                .sorted(comparing((JsonObject r) -> J.s(r, "date_created")).reversed()).toList();
    }

    List<JsonObject> reviews(Map<String, String> q) {
        return J.page(reviewsOf(q.getOrDefault("product_id", q.getOrDefault("product", ""))), q);
    }

    JsonObject ratings(Map<String, String> q) {
        int[] n = new int[6];
        reviewsOf(q.getOrDefault("product_id", "")).forEach(r -> n[Math.max(1, Math.min(5, J.i(r, "rating")))]++);
        return J.obj("five_star_ratings", n[5], "four_star_ratings", n[4], "three_star_ratings", n[3], "two_star_ratings", n[2],
                "one_star_ratings", n[1], "total_star_ratings", n[1] + n[2] + n[3] + n[4] + n[5]);
    }

    JsonObject addReview(JsonObject b) {
        JsonObject p = item(J.s(b, "product_id").isEmpty() ? "0" : String.valueOf(J.i(b, "product_id")));
        int rating = J.i(b, "rating");
        if (rating < 1 || rating > 5) throw J.err(400, "rest_invalid_param", "Rating must be between 1 and 5.");
        if (J.s(b, "review").isBlank()) throw J.err(400, "rest_invalid_param", "Please write a review.");
        JsonObject r = J.obj("id", reviews.size() + 1, "product_id", J.i(p, "id"), "status", "approved",
                "reviewer", J.s(b, "reviewer").isEmpty() ? "Anonymous" : J.s(b, "reviewer"), "reviewer_email", J.s(b, "reviewer_email"),
                "review", J.s(b, "review"), "rating", rating, "date_created", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
        reviews.add(r);
        rate(p);
        return r;
    }

    JsonObject one(List<JsonObject> src, String id) {
        return src.stream().filter(p -> J.s(p, "id").equals(id)).findFirst().orElseThrow(() -> J.err(404, "rest_post_invalid_id", "Invalid post ID."));
    }

    JsonObject menu(String name) {
        if (!menus.has(name)) throw J.err(404, "menu_not_found", "No menu named \"" + name + "\".");
        return menus.getAsJsonObject(name);
    }

    /** The async dashboard: each section's style over the defaults, and its value taken from the store by its source. */
    JsonArray dashboard(List<JsonObject> sections, JsonObject style) {
        JsonArray out = new JsonArray();
        for (JsonObject section : sections) {
            JsonObject d = section.deepCopy(), st = style.deepCopy();
            d.getAsJsonObject("style").entrySet().forEach(e -> st.add(e.getKey(), e.getValue()));
            d.add("style", st);
            if (!d.has("enable")) d.addProperty("enable", 1);
            JsonObject src = (JsonObject) d.remove("source");
            if (src != null) src.entrySet().forEach(e -> {
                Map<String, String> q = J.map(e.getValue().getAsJsonObject());
                d.add("value", J.array(switch (e.getKey()) {
                    case "products" -> query(products, q);
                    case "posts" -> query(posts, q);
                    case "pages" -> query(pages, q);
                    case "categories" -> categories(q);
                    default -> blogCategories;
                }));
            });
            out.add(d);
        }
        return out;
    }
}
