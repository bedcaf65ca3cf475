// Stand-in for the app's backend servers (rewards.example and backend.example), which can't be had here: a plain JDK
// HTTPS server on 127.0.0.1:443 that keeps users, balances, spins, check-ins, credited tasks and a point history in
// memory and computes every answer from them. Seed data: stubs/backend/seed.json. The host names reach it through
// -Djdk.net.hosts.file; its certificate is target/backend.p12 (build/android.sh). It prints one line when it listens
// and stops when its stdin closes, or after an hour.
package example.rewards;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    private final JsonObject seed;
    private final JsonObject settings;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, Integer> balances = new HashMap<>();
    private final Map<String, Integer> spins = new HashMap<>();
    private final Set<String> done = new HashSet<>();
    private final Map<String, List<JsonObject>> history = new HashMap<>();

    BackendServer(JsonObject seed) {
        this.seed = seed;
        this.settings = seed.getAsJsonObject("settings");
        for (JsonElement user : seed.getAsJsonArray("users")) {
            addUser(user.getAsJsonObject().deepCopy());
        }
    }

    private void addUser(JsonObject user) {
        String id = String.valueOf(1001 + users.size());
        users.put(id, user);
        balances.put(id, 0);
        history.put(id, new ArrayList<JsonObject>());
    }

    private static JsonObject json(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static JsonObject lists(JsonArray items) {
        JsonObject object = json("success", "1");
        object.add("lists", items);
        return object;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private String today() {
        return LocalDate.now().toString();
    }

    private int add(String user, int points, String title) {
        int balance = balances.get(user) + points;
        balances.put(user, balance);
        history.get(user).add(0, json("title", title, "points", (points > 0 ? "+" : "") + points, "date", today()));
        return balance;
    }

    private JsonObject find(String list, String idKey, String id) {
        for (JsonElement item : seed.getAsJsonArray(list)) {
            if (text(item.getAsJsonObject(), idKey).equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject signUp(Map<String, String> p) {
        for (String key : new String[]{"phone", "email", "password"}) {
            if (p.getOrDefault(key, "").isEmpty()) {
                return json("status", "FAILED", "msg", "Phone, email and password are needed");
            }
        }
        for (JsonObject user : users.values()) {
            if (text(user, "phone").equals(p.get("phone"))) {
                return json("status", "FAILED", "msg", "This phone number is already registered");
            }
            if (text(user, "email").equalsIgnoreCase(p.get("email"))) {
                return json("status", "FAILED", "msg", "This email is already registered");
            }
        }
        addUser(json("name", p.getOrDefault("name", ""), "phone", p.get("phone"), "email", p.get("email"),
                "password", p.get("password"), "user_img", ""));
        return json("status", "SUCCESS", "msg", "Account created, please log in");
    }

    private JsonObject login(Map<String, String> p) {
        String login = p.get("phone");
        for (Map.Entry<String, JsonObject> entry : users.entrySet()) {
            JsonObject user = entry.getValue();
            boolean named = text(user, "phone").equals(login) || text(user, "email").equalsIgnoreCase(login);
            if (named && text(user, "password").equals(p.get("password"))) {
                JsonObject data = settings.deepCopy();
                data.addProperty("UserId", entry.getKey());
                for (String key : new String[]{"name", "email", "phone", "user_img"}) {
                    data.addProperty(key, text(user, key));
                }
                data.addProperty("balance", String.valueOf(balances.get(entry.getKey())));
                JsonObject answer = json("status", "SUCCESS", "msg", "Welcome back");
                answer.add("data", data);
                return answer;
            }
        }
        return json("status", "FAILED", "msg", "Wrong phone, email or password");
    }

    private JsonObject balance(String user) {
        JsonObject answer = json("status", "SUCCESS");
        answer.add("bal", json("balance", String.valueOf(balances.get(user))));
        return answer;
    }

    /** Either whether a spin is left today (checkstatus) or how many spins were used today. */
    private JsonObject checkSpin(String user, boolean checkStatus) {
        int used = spins.getOrDefault(user + "|" + today(), 0);
        if (!checkStatus) {
            return json("status", "SUCCESS", "balance", String.valueOf(used));
        }
        if (used >= Integer.parseInt(text(settings, "spinlimit"))) {
            return json("status", "error", "msg", "You have used all of today's spins, come back tomorrow");
        }
        return json("status", "SUCCESS");
    }

    private JsonObject spinHit(String user, int points) {
        String key = user + "|" + today();
        spins.put(key, spins.getOrDefault(key, 0) + 1);
        int balance = add(user, points, "Lucky wheel");
        return json("error", "false", "balance", String.valueOf(balance), "msg", points + " points won");
    }

    /** Credits a web page, video or app once per user. */
    private JsonObject credit(String kind, String user, String id, JsonObject item, String pointsKey, String titleKey) {
        if (item == null) {
            return json("error", "true", "balance", String.valueOf(balances.get(user)), "msg", "No such task");
        }
        if (!done.add(kind + "|" + user + "|" + id)) {
            return json("error", "true", "balance", String.valueOf(balances.get(user)), "msg", "Points already credited for this task");
        }
        int points = Integer.parseInt(text(item, pointsKey));
        int balance = add(user, points, kind + ": " + text(item, titleKey));
        return json("error", "false", "balance", String.valueOf(balance), "msg", points + " points credited");
    }

    private JsonObject dailyCheckIn(String user) {
        if (!done.add("checkin|" + user + "|" + today())) {
            return json("daily_check_status", "FAILED", "msg", "You have already checked in today");
        }
        int balance = add(user, seed.get("daily_points").getAsInt(), "Daily check-in");
        JsonObject answer = json("daily_check_status", "SUCCESS");
        answer.add("updated_balance", json("balance", String.valueOf(balance)));
        return answer;
    }

    private JsonObject recharge(String user, Map<String, String> p) {
        int points = Integer.parseInt(p.get("pointval"));
        if (balances.get(user) < points) {
            return json("status", "FAILED", "msg", "You need " + points + " points for " + p.get("Type"));
        }
        int balance = add(user, -points, "Redeemed: " + p.get("Type") + " for " + p.get("MobileNo"));
        return json("status", "SUCCESS", "msg", "Your " + p.get("Type") + " request has been received",
                "updated_balance", String.valueOf(balance));
    }

    JsonObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "/rewardme/webservices/signup_email.php":
                return signUp(p);
            case "/rewardme/webservices/login.php":
                return login(p);
            case "/rewardme/webservices/redeem.php":
                return lists(seed.getAsJsonArray("rewards"));
            case "/rewardme/webservices/weblist.php":
                return lists(seed.getAsJsonArray("webpages"));
            case "/rewardme/webservices/videolist.php":
                return lists(seed.getAsJsonArray("videos"));
            case "/service/webservices/taskList.php":
                JsonObject tasks = json("error", "false");
                JsonArray apps = new JsonArray();
                for (JsonElement app : seed.getAsJsonArray("apps")) {
                    if (!done.contains("App install|" + p.get("userId") + "|" + text(app.getAsJsonObject(), "app_id"))) {
                        apps.add(app);
                    }
                }
                tasks.add("appList", apps);
                return tasks;
        }
        String user = null;
        for (String key : new String[]{"user_id", "userId", "UserId", "checkstatus"}) {
            user = user == null ? p.get(key) : user;
        }
        if (!users.containsKey(user)) {
            return json("status", "FAILED", "error", "true", "msg", "Unknown user");
        }
        switch (path) {
            case "/rewardme/webservices/check_balance.php":
            case "/webservices/check_balance.php":
                return balance(user);
            case "/rewardme/webservices/checkspin.php":
                return checkSpin(user, p.containsKey("checkstatus"));
            case "/rewardme/webservices/spinHit.php":
                return spinHit(user, Integer.parseInt(p.get("spin_point")));
            case "/rewardme/webservices/creditwebpoint.php":
                return credit("Web visit", user, p.get("webId"), find("webpages", "id", p.get("webId")), "point", "title");
            case "/rewardme/webservices/creditvidpoint.php":
                return credit("Video", user, p.get("webId"), find("videos", "id", p.get("webId")), "point", "title");
            case "/service/webservices/creditAppPoints.php":
                return credit("App install", user, p.get("appId"), find("apps", "app_id", p.get("appId")), "points", "app_name");
            case "/webservices/daily_points.php":
                return dailyCheckIn(user);
            case "/rewardme/webservices/rechargerequest.php":
                return recharge(user, p);
            case "/rewardme/webservices/point_history.php":
                JsonArray items = new JsonArray();
                for (JsonObject item : history.get(user)) {
                    items.add(item);
                }
                return lists(items);
        }
        return null;
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        if (path.contains("/uploads/")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            body = image(path);
        } else {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            JsonObject answer = answer(path, params);
            if (answer == null) {
                code = 404;
                answer = json("status", "FAILED", "msg", "Not found");
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/backend.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        final BackendServer backend;
        try (FileReader reader = new FileReader("stubs/backend/seed.json")) {
            backend = new BackendServer(new JsonParser().parse(reader).getAsJsonObject());
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", backend::handle);
        server.start();
        System.out.println("backend listening on 127.0.0.1:443");
        System.out.flush();

        Thread cap = new Thread(() -> {
            try {
                Thread.sleep(3_600_000);
            } catch (InterruptedException ignored) {
            }
            System.exit(0);
        });
        cap.setDaemon(true);
        cap.start();
        while (System.in.read() != -1) {
            // runs until the parent closes stdin
        }
        System.exit(0);
    }
}
