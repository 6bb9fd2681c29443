// Stand-in for the app's PHP back end (www.app-backend.example, www.rewards-portal.example,
// www.app-server.example and www.topup-service.example, which can't be had here): serves
// /Androidapp/*.php and /uploads/offer/* from the data in stubs/backend.json, kept in memory.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Backend implements HttpHandler {
    /** The key that the app's Wall encrypts the recharge request's type with. */
    private static final String WALL_KEY = "EarnTalktimeWall";
    private static final String SETTLED = "1";
    private static final DateTimeFormatter MYSQL_DATE = DateTimeFormatter.ofPattern("dd-MMMM-yy", Locale.ENGLISH);

    /** The fields of the last recharge request received. */
    public static volatile Map<String, String> lastRecharge;
    /** The scheme (http or https) that each path was last asked for with. */
    public static final Map<String, String> schemes = new ConcurrentHashMap<>();

    private final JsonObject data;
    private final byte[] logo;
    private final AtomicInteger txn = new AtomicInteger(1000);

    public Backend(Path dataFile, Path logoFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        logo = Files.readAllBytes(logoFile);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
        q.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        schemes.put(path, exchange instanceof HttpsExchange ? "https" : "http");
        JsonElement answer;
        switch (path) {
            case "/Androidapp/offers.php": answer = where("offers", "type", q.getOrDefault("type_id", "1")); break;
            case "/Androidapp/accountsummary.php": answer = page(entries(q.get("uid"), true), q); break;
            case "/Androidapp/pendingtransaction.php": answer = page(entries(q.get("uid"), false), q); break;
            case "/Androidapp/profile.php": answer = profile(q.get("num")); break;
            case "/Androidapp/mobilestate.php": answer = circles(); break;
            case "/Androidapp/mobilecompany.php": answer = data.get("operators"); break;
            case "/Androidapp/newrechargerequest-dev1.php": answer = recharge(q); break;
            default:
                String name = path.substring(path.lastIndexOf('/') + 1);
                boolean known = path.startsWith("/uploads/offer/") && (!where("offers", "logo_image", name).isEmpty()
                        || data.toString().contains("/uploads/offer/" + name + "\""));
                send(exchange, known ? 200 : 404, "image/png", known ? logo : new byte[0]);
                return;
        }
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonArray where(String table, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(key).getAsString().equals(value)) rows.add(row);
        }
        return rows;
    }

    /** The user's settled (or else unsettled) entries, newest first, as the app reads them. */
    private List<JsonObject> entries(String uid, boolean settled) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : where("entries", "uid", String.valueOf(uid))) {
            JsonObject entry = e.getAsJsonObject();
            if (SETTLED.equals(entry.get("status").getAsString()) != settled) continue;
            JsonObject row = entry.deepCopy();
            row.addProperty("DATE_FORMAT(created, '%d-%M-%y')",
                    LocalDate.parse(entry.get("created").getAsString()).format(MYSQL_DATE));
            rows.add(0, row);
        }
        rows.sort(Comparator.comparing((JsonObject row) -> row.get("created").getAsString()).reversed());
        return rows;
    }

    private JsonArray page(List<JsonObject> rows, Map<String, String> q) {
        int size = Integer.parseInt(q.get("rows"));
        int from = (Integer.parseInt(q.get("page")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, rows.size()); i++) page.add(rows.get(i));
        return page;
    }

    private JsonArray profile(String mobile) {
        JsonArray answer = new JsonArray();
        for (JsonElement user : where("users", "mobile", String.valueOf(mobile))) {
            JsonObject balance = new JsonObject();
            balance.addProperty("balance_amount", user.getAsJsonObject().get("balance").getAsString());
            answer.add(balance);
        }
        return answer;
    }

    private JsonArray circles() {
        List<JsonElement> circles = new ArrayList<>(data.getAsJsonArray("circles").asList());
        circles.sort(Comparator.comparingInt(c -> c.getAsJsonObject().get("sort_order").getAsInt()));
        JsonArray answer = new JsonArray();
        circles.forEach(answer::add);
        return answer;
    }

    /** Takes the amount off the user's balance when the request's key, operator, circle and amount hold. */
    private JsonObject recharge(Map<String, String> q) {
        lastRecharge = q;
        JsonObject answer = new JsonObject();
        boolean done = false;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(WALL_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            Integer.parseInt(new String(cipher.doFinal(hex(q.get("type"))), StandardCharsets.UTF_8));
            JsonArray users = where("users", "uid", q.get("uid"));
            JsonArray operators = where("operators", "id", q.get("mobilecomp"));
            BigDecimal amount = new BigDecimal(q.get("amount"));
            if (users.size() == 1 && operators.size() == 1
                    && operators.get(0).getAsJsonObject().get("operator_id").getAsString().equals(q.get("operator_id"))
                    && where("circles", "circle_code", q.get("circle_code")).size() == 1 && amount.signum() > 0) {
                JsonObject user = users.get(0).getAsJsonObject();
                BigDecimal balance = new BigDecimal(user.get("balance").getAsString()).subtract(amount);
                if (balance.signum() >= 0) {
                    String left = balance.setScale(2).toPlainString();
                    user.addProperty("balance", left);
                    JsonObject entry = new JsonObject();
                    entry.addProperty("uid", q.get("uid"));
                    entry.addProperty("created", LocalDate.now().toString());
                    entry.addProperty("particulars", "Recharge " + q.get("num"));
                    entry.addProperty("credit", "0.00");
                    entry.addProperty("debit", amount.setScale(2).toPlainString());
                    entry.addProperty("balance", left);
                    entry.addProperty("status", SETTLED);
                    entry.addProperty("reason", "");
                    data.getAsJsonArray("entries").add(entry);
                    done = true;
                }
            }
        } catch (Exception e) {
            // a key that does not decode, or a missing or malformed field: refused
        }
        answer.addProperty("status", done ? "1" : "0");
        answer.addProperty("txn_id", "TXN" + txn.incrementAndGet());
        return answer;
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
