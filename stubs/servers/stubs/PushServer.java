// Stand-in for the push server (pushserver.example, which can't be had here): records the
// registrations that the app posts to /Androidapp/push/registerGCM.php. It sends no pushes.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer implements HttpHandler {
    /** The registrations received, each with the fields the app sent. */
    public static final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/Androidapp/push/registerGCM.php")) {
            Backend.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> fields = Backend.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        registrations.add(fields);
        Backend.send(exchange, 200, "application/json",
                ("{\"success\":1,\"registered\":" + registrations.size() + "}").getBytes(StandardCharsets.UTF_8));
    }
}
