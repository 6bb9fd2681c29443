// Stand-in for the URL shortener service (www.googleapis.com/urlshortener/v1/url, which can't be
// had here): issues a short link for each long URL it is given and expands the links it issued.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.HashMap;

public class UrlShortener implements HttpHandler {
    private final Map<String, String> longUrls = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String shortUrl = null;
        String longUrl = null;
        try {
            if (exchange.getRequestMethod().equals("POST")) {
                JsonElement asked = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().get("longUrl");
                if (asked != null && asked.isJsonPrimitive() && usable(asked.getAsString())) {
                    longUrl = asked.getAsString();
                    shortUrl = "http://goo.gl/" + Integer.toString(longUrls.size() + 1000, 36);
                    longUrls.put(shortUrl, longUrl);
                }
            } else {
                shortUrl = Backend.form(exchange.getRequestURI().getRawQuery()).get("shortUrl");
                longUrl = shortUrl == null ? null : longUrls.get(shortUrl);
            }
        } catch (RuntimeException e) {
            // not JSON: refused below
        }
        if (longUrl == null) {
            Backend.send(exchange, exchange.getRequestMethod().equals("POST") ? 400 : 404, "application/json", new byte[0]);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "urlshortener#url");
        answer.addProperty("id", shortUrl);
        answer.addProperty("longUrl", longUrl);
        Backend.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Only an absolute http or https URL can be shortened. */
    private static boolean usable(String url) {
        try {
            URI uri = new URI(url);
            return uri.getHost() != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
