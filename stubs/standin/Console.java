// Stand-in for the app builder's web console (AppConstants.webAppUrl): its login page, which signs the app in over the Pusher stand-in.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.function.BinaryOperator;

/**
 * At {@code <base>/console/}: GET shows a plain login form; POST (the form's email and password, as a browser posts them)
 * checks the builder account and, when it matches, publishes the "login" event {"token": …} with the account's admin token on
 * every subscribed device channel ("Platform" + the device's ANDROID_ID), where the app's LoginService waits for it.
 * A wrong email or password publishes nothing.
 */
final class Console implements HttpHandler {
    private static final String FORM = "<form method=\"post\"><input name=\"email\" type=\"email\" placeholder=\"Email\">"
            + "<input name=\"password\" type=\"password\" placeholder=\"Password\"><button>Log in</button></form>";
    private final PusherServer pusher;
    /** (email, password) → the account's admin token, or null. */
    private final BinaryOperator<String> login;

    Console(PusherServer pusher, BinaryOperator<String> login) {
        this.pusher = pusher;
        this.login = login;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body = "<h1>Log in</h1>" + FORM;
        if (ex.getRequestMethod().equals("POST")) {
            Map<String, String> f = Req.params(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            String token = login.apply(f.getOrDefault("email", ""), f.getOrDefault("password", ""));
            if (token == null) {
                status = 401;
                body = "<h1>Log in</h1><p>Wrong email or password.</p>" + FORM;
            } else {
                pusher.publish(channel -> channel.startsWith("Platform"), "login", J.obj("token", token));
                body = "<h1>Logged in</h1><p>Go back to the app to pick one of your apps.</p>";
            }
        }
        byte[] page = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>App builder console</title></head><body>" + body
                + "</body></html>").getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, page.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(page);
        }
    }
}
