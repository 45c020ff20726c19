// Stand-in for the app's API server, which can't be had here: the endpoints the app calls, on
// 127.0.0.1:8081 under /app_api over HTTPS (the key is the one the build makes, named by
// javax.net.ssl.keyStore), kept in memory from stubs/server/data.json and what the app sends.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.security.GeneralSecurityException;
import java.time.format.DateTimeFormatter;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
    private static JSONObject db;

    /** Starts the server once; does nothing when it is already up. */
    public static synchronized void start() throws IOException, JSONException, GeneralSecurityException {
        if (db != null) {
            return;
        }
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8081), 0);
        } catch (BindException alreadyUp) {
            return;
        }
        db = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/app_api/", ApiServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            JSONObject in = new JSONObject();
            String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!posted.isEmpty()) {
                in = new JSONObject(posted);
            }
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                in.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
            synchronized (ApiServer.class) {
                body = answer(exchange.getRequestURI().getPath().substring("/app_api/".length()), in).toString();
            }
        } catch (Status e) {
            status = e.code;
            body = "{}";
        } catch (JSONException e) {
            status = 400;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object answer(String endpoint, JSONObject in) throws JSONException {
        JSONArray users = db.getJSONArray("users"), restaurants = db.getJSONArray("restaurants");
        JSONObject user = find(users, "email", in.optString("email"));
        switch (endpoint) {
            case "save_user_info":
                user = new JSONObject(in.toString()).put("id", String.valueOf(users.length() + 1));
                users.put(user);
                return new JSONObject().put("user_id", user.getString("id"));
            case "verify_reg_code":
                if (user == null || !user.getString("cellno").equals(in.optString("cellno"))) {
                    throw new Status(404);
                }
                return new JSONObject().put("user_id", user.getString("id"));
            case "login_user":
                if (user == null || !user.getString("password").equals(in.optString("password"))) {
                    throw new Status(401);
                }
                return new JSONObject().put("user_id", user.getString("id"))
                        .put("full_name", user.getString("first_name") + " " + user.getString("last_name"));
            case "receive_user_qr_code": {
                JSONObject restaurant = found(find(restaurants, "qr_code", in.optString("qr_code")));
                return new JSONObject().put("restaurant_id", restaurant.getString("id"))
                        .put("response_type", restaurant.getString("response_type"));
            }
            case "login_qr": {
                String date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                found(find(restaurants, "id", in.optString("restaurant_id")));
                db.getJSONArray("checkins").put(new JSONObject().put("email", found(user).getString("email"))
                        .put("restaurant_id", in.getString("restaurant_id")).put("date", date));
                return new JSONObject().put("status", "checked in");
            }
            case "restaurant_history": {
                JSONArray out = new JSONArray(), checkins = db.getJSONArray("checkins");
                for (int i = 0; i < checkins.length(); i++) {
                    JSONObject checkin = checkins.getJSONObject(i);
                    if (checkin.getString("email").equals(in.optString("email"))) {
                        out.put(new JSONObject().put("lastLoginDt", checkin.getString("date"))
                                .put("restaurantName", find(restaurants, "id", checkin.getString("restaurant_id")).getString("name"))
                                .put("userEmail", checkin.getString("email")));
                    }
                }
                return out;
            }
            case "winning_history": {
                JSONArray out = new JSONArray(), winnings = db.getJSONArray("winnings");
                for (int i = 0; i < winnings.length(); i++) {
                    JSONObject winning = winnings.getJSONObject(i);
                    if (winning.getString("user_id").equals(in.optString("id"))) {
                        out.put(new JSONObject().put("firstName", find(users, "id", winning.getString("user_id")).getString("first_name"))
                                .put("winndingDate", winning.getString("date"))
                                .put("restaurantName", find(restaurants, "id", winning.getString("restaurant_id")).getString("name"))
                                .put("winningMessage", winning.getString("message")));
                    }
                }
                return out;
            }
            default:
                throw new Status(404);
        }
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject found(JSONObject row) {
        if (row == null) {
            throw new Status(404);
        }
        return row;
    }

    private static class Status extends RuntimeException {
        final int code;

        Status(int code) {
            this.code = code;
        }
    }
}
