/*
 * Stand-in for the app's WordPress-style news server, which can't be had here. It serves the
 * endpoints of APIInterface under the base paths of Urls (wp-json/v1/, wp-json/wp/v2/,
 * wp-json/jwt-auth/v1/), the IP lookup at "/", and the images, audio and live playlist that
 * its answers link to. Every answer is computed from news-server.json (on the class path) and the
 * request; users, tokens, favourites, registrations, feedback and mails live in memory. An item of
 * the content tables carries its language in "_lang", and a request with "langs" is answered
 * with the items of that language only.
 */
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class NewsServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] BASES = {"/wp-json/v1/", "/wp-json/wp/v2/", "/wp-json/jwt-auth/v1/"};

    private final HttpServer mServer;
    private final JsonObject mData;
    private final Map<String, JsonObject> mUsers = new LinkedHashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, Set<String>> mFavourites = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, String> mMailbox = new HashMap<>();
    private final List<JsonObject> mFeedback = new ArrayList<>();
    private final List<JsonObject> mLoginRegistrationData = new ArrayList<>();
    private final SecureRandom mRandom = new SecureRandom();
    private final byte[] mSecret = new byte[16];
    private String mLang;

    private NewsServer() throws IOException {
        try (Reader reader = new InputStreamReader(NewsServer.class.getResourceAsStream("/news-server.json"), StandardCharsets.UTF_8)) {
            mData = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement user : mData.getAsJsonArray("users")) {
            JsonObject copy = user.getAsJsonObject().deepCopy();
            copy.addProperty("verified", true);
            mUsers.put(copy.get("username").getAsString(), copy);
        }
        mRandom.nextBytes(mSecret);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts a server on a free port of 127.0.0.1 with the data loaded. */
    public static NewsServer start() throws IOException {
        return new NewsServer();
    }

    /** "http://127.0.0.1:port", the value of the app's "shalomtidigs.server" setting. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The last mail "sent" to this address (verification code, new password), or null. */
    public synchronized String lastMailTo(String email) {
        return mMailbox.get(email.toLowerCase(Locale.ROOT));
    }

    public synchronized List<JsonObject> getFeedback() {
        return new ArrayList<>(mFeedback);
    }

    public synchronized List<JsonObject> getLoginRegistrationData() {
        return new ArrayList<>(mLoginRegistrationData);
    }

    /** Ids of the articles, magazine articles and prayers that this user has marked. */
    public synchronized Set<String> getFavourites(String username) {
        return new LinkedHashSet<>(favourites(username));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] bytes;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            mLang = params.get("langs");
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            String client = exchange.getRemoteAddress().getAddress().getHostAddress();
            String route = null;
            for (String base : BASES) {
                if (path.startsWith(base)) {
                    route = exchange.getRequestMethod() + " " + path.substring(base.length());
                }
            }
            if (path.equals("/")) {
                type = "text/plain; charset=UTF-8";
                bytes = client.getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("/images/[0-9a-f]{6}\\.png")) {
                type = "image/png";
                bytes = png(path.substring(8, 14));
            } else if (path.endsWith(".wav") && (find("articles", "audio", path.substring(1)) != null
                    || find("magazine_articles", "audio", path.substring(1)) != null)) {
                type = "audio/wav";
                bytes = wav();
            } else if (path.equals("/live/stream.m3u8")) {
                if (!sign(params.get("timestamp"), params.get("clientId")).equals(params.get("token"))) {
                    throw new Refusal(403, "live_invalid_token", "The stream token is not valid.");
                }
                type = "application/vnd.apple.mpegurl";
                bytes = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8);
            } else if (route != null) {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                String user = auth != null && auth.startsWith("Bearer ") ? mTokens.get(auth.substring(7)) : null;
                bytes = GSON.toJson(publish(GSON.toJsonTree(answer(route, params, user, body, client)), "http://" + exchange.getRequestHeaders().getFirst("Host"))).getBytes(StandardCharsets.UTF_8);
            } else {
                throw new Refusal(404, "no_route", "This server has no such address.");
            }
        } catch (Refusal refusal) {
            status = refusal.mStatus;
            type = "application/json; charset=UTF-8";
            bytes = GSON.toJson(refusal.mBody).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            type = "application/json; charset=UTF-8";
            bytes = GSON.toJson(new Refusal(500, "internal_error", String.valueOf(e)).mBody).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String route, Map<String, String> p, String user, byte[] body, String client) throws Refusal {
        switch (route) {
            case "GET cache/languages":
                return mData.get("languages");
            case "GET cache/app/version":
                return mData.get("app_version");
            case "POST adv":
                return list("ads", null, null);
            case "GET cache/categories":
                return list("categories", null, null);
            case "GET live/stream":
                return mData.get("live_stream");
            case "GET live/token":
                return streamToken(client);
            case "GET cache/article/list":
                return page(articleList(p.get("arg"), user), p);
            case "GET cache/article":
                return articleDetails(p.get("article_id"), user);
            case "GET cache/category":
                return render(list("articles", "category", p.get("category_id")), user);
            case "GET search":
                return render(search(list("articles", null, null), p.get("search")), user);
            case "GET cache/magazines":
                return list("magazines", null, null);
            case "GET cache/magazine":
                return render(list("magazine_articles", "_term_id", p.get("term_id")), user);
            case "GET favorite":
                List<JsonObject> saved = new ArrayList<>();
                for (String id : favourites(signedIn(user))) {
                    JsonObject item = findArticle(id);
                    if (item != null) {
                        saved.add(item);
                    }
                }
                return render(saved, user);
            case "POST favorite":
                return toggleFavourite(signedIn(user), p.get("article_id"));
            case "GET prayer/favorite":
                List<JsonObject> prayers = new ArrayList<>();
                for (String id : favourites(signedIn(user))) {
                    JsonObject prayer = find("prayers", "id", id);
                    if (prayer != null) {
                        prayers.add(prayer);
                    }
                }
                return render(prayers, user);
            case "GET prayer/search":
                return page(render(search(list("prayers", null, null), p.get("s")), user), p);
            case "GET cache/prayer/list":
                return page(render(list("prayers", "_category_id", p.get("category_id")), user), p);
            case "GET cache/prayer/allcategories":
                return prayerCategories();
            case "GET cache/editorial":
                return page(list("editorials", null, null), p);
            case "GET cache/editorial/detail":
                return found(find("editorials", "id", p.get("id")));
            case "GET cache/media_scan":
                return page(mediaScans(), p);
            case "GET cache/media_scan/detail":
                JsonArray scans = mediaScans();
                JsonObject scan = find("media_scans", "id", p.get("id"));
                int offset = number(p.get("offset"), -1);
                return found(scan != null ? scan : offset >= 0 && offset < scans.size() ? scans.get(offset).getAsJsonObject() : null);
            case "GET cache/events":
                return page(list("events", null, null), p);
            case "POST token":
                return login(p.get("username"), p.get("password"));
            case "POST register":
                return register(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            case "POST email_varification":
                return verifyEmail(p.get("email"), p.get("verification_code"));
            case "POST resend_email_varification":
                JsonObject unverified = userByLogin(p.get("email"));
                if (unverified == null) {
                    return result(true, "No account uses this email address.");
                }
                if (unverified.get("verified").getAsBoolean()) {
                    return result(true, "This email address is already verified.");
                }
                mailCode(unverified);
                return result(false, "A new verification code has been sent to your email.");
            case "POST forget_password":
                JsonObject forgetful = userByLogin(p.get("user_login"));
                if (forgetful == null) {
                    return result(true, "There is no account with that username or email address.");
                }
                String password = String.format("%08x", mRandom.nextInt());
                forgetful.addProperty("password", password);
                mail(forgetful, "Your new password is " + password);
                return result(false, "A new password has been sent to your email.");
            case "POST resetpassword":
                JsonObject account = mUsers.get(signedIn(user));
                if (!account.get("password").getAsString().equals(p.get("current_password"))) {
                    return result(true, "Your current password is incorrect.");
                }
                if (blank(p.get("new_password"))) {
                    return result(true, "The new password cannot be empty.");
                }
                account.addProperty("password", p.get("new_password"));
                return result(false, "Your password has been changed. Please log in again.");
            case "POST feedback":
                if (blank(p.get("message"))) {
                    return result(true, "Please write your feedback.");
                }
                JsonObject feedback = new JsonObject();
                for (String key : new String[]{"message", "ip", "device_info", "language"}) {
                    feedback.addProperty(key, p.get(key));
                }
                feedback.addProperty("user", user);
                mFeedback.add(feedback);
                return result(false, "Thank you for your feedback.");
            case "POST loginregistrationdata":
                mLoginRegistrationData.add(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                return result(false, "Saved.");
            default:
                // WordPress answers an unknown REST route with the code "rest_no_route" and status
                // 404; this stub sends the code "no_route" with its own message.
                throw new Refusal(404, "no_route", "This server has no such address.");
        }
    }

    // Articles for the list's arg: featured and recommended pick flagged ones, trending sorts by
    // views, anything else is the latest first, as the data is ordered.
    private List<JsonObject> articleList(String arg, String user) {
        List<JsonObject> articles = list("articles", null, null);
        if ("featured".equals(arg) || "recommended".equals(arg)) {
            articles.removeIf(article -> !article.get("_" + arg).getAsBoolean());
        } else if ("trending".equals(arg)) {
            articles.sort((a, b) -> b.get("_views").getAsInt() - a.get("_views").getAsInt());
        }
        return render(articles, user);
    }

    private JsonObject articleDetails(String id, String user) throws Refusal {
        JsonObject article = found(findArticle(id));
        JsonObject details = render(List.of(article), user).get(0);
        List<JsonObject> related = list("articles", "category", article.getAsJsonArray("category").get(0).getAsString());
        related.removeIf(other -> other.get("id").equals(article.get("id")));
        details.add("related_post", GSON.toJsonTree(render(related.subList(0, Math.min(4, related.size())), user)));
        return details;
    }

    // Copies of the items with the user's favourite flag and, for articles, their categories.
    private List<JsonObject> render(List<JsonObject> items, String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject copy = item.deepCopy();
            copy.addProperty("favorite", user != null && favourites(user).contains(item.get("id").getAsString()));
            if (item.has("category")) {
                JsonArray categories = new JsonArray();
                for (JsonElement termId : item.getAsJsonArray("category")) {
                    JsonObject category = find("categories", "term_id", termId.getAsString()).deepCopy();
                    category.remove("icon");
                    categories.add(category);
                }
                copy.add("category", categories);
            }
            out.add(copy);
        }
        return out;
    }

    private JsonArray prayerCategories() {
        JsonArray categories = GSON.toJsonTree(list("prayer_categories", null, null)).getAsJsonArray();
        for (JsonElement category : categories) {
            int total = 0;
            for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("subcategory")) {
                int count = list("prayers", "_category_id", sub.getAsJsonObject().get("term_id").getAsString()).size();
                sub.getAsJsonObject().addProperty("count", String.valueOf(count));
                total += count;
            }
            category.getAsJsonObject().addProperty("count", String.valueOf(total));
        }
        return categories;
    }

    private JsonArray mediaScans() {
        JsonArray scans = GSON.toJsonTree(list("media_scans", null, null)).getAsJsonArray();
        for (int i = 0; i < scans.size(); i++) {
            scans.get(i).getAsJsonObject().addProperty("offset", i);
        }
        return scans;
    }

    private JsonObject toggleFavourite(String user, String id) throws Refusal {
        if (findArticle(id) == null && find("prayers", "id", id) == null) {
            throw new Refusal(404, "not_found", "There is no such item.");
        }
        Set<String> favourites = favourites(user);
        boolean added = favourites.add(id) || !favourites.remove(id);
        JsonObject answer = result(false, added ? "Added to favourites." : "Removed from favourites.");
        answer.addProperty("favorite", added);
        return answer;
    }

    private JsonObject login(String login, String password) throws Refusal {
        JsonObject user = userByLogin(login);
        if (user == null) {
            throw new Refusal(403, "unknown_user", "No account has this username or email address.");
        }
        if (!user.get("password").getAsString().equals(password)) {
            throw new Refusal(403, "wrong_password", "The password for " + login + " is wrong.");
        }
        if (!user.get("verified").getAsBoolean()) {
            throw new Refusal(403, "not_verified", "Please verify your email address first.");
        }
        // The token here is 32 random hex digits, looked up in a map and never expired, whereas
        // the JWT Authentication plugin for WordPress answers this route with a signed JSON Web
        // Token that carries an expiry time.
        String token = String.format("%016x%016x", mRandom.nextLong(), mRandom.nextLong());
        mTokens.put(token, user.get("username").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("user_email", user.get("email").getAsString());
        answer.addProperty("user_nicename", user.get("nicename").getAsString());
        answer.addProperty("user_display_name", user.get("display_name").getAsString());
        return answer;
    }

    private JsonObject register(JsonObject request) {
        String username = text(request, "username");
        String email = text(request, "email");
        String password = text(request, "password");
        if (blank(username) || blank(email) || blank(password) || !email.contains("@")) {
            return result(true, "Please give a username, a valid email address and a password.");
        }
        if (userByLogin(username) != null || userByLogin(email) != null) {
            return result(true, "This username or email address is already registered.");
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("nicename", username.toLowerCase(Locale.ROOT));
        user.addProperty("display_name", username);
        user.addProperty("verified", false);
        mUsers.put(username, user);
        mailCode(user);
        return result(false, "Registration successful. A verification code has been sent to " + email + ".");
    }

    private JsonObject verifyEmail(String email, String code) {
        JsonObject user = userByLogin(email);
        if (user == null || code == null || !code.equals(mCodes.get(user.get("username").getAsString()))) {
            return result(true, "The verification code is not valid.");
        }
        mCodes.remove(user.get("username").getAsString());
        user.addProperty("verified", true);
        return result(false, "Your email address has been verified.");
    }

    // The live stream's token signs the timestamp and the client id with this run's secret.
    private JsonObject streamToken(String client) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String clientId = sign("client", client).substring(0, 12);
        JsonObject answer = new JsonObject();
        answer.addProperty("secure_token", sign(timestamp, clientId));
        answer.addProperty("timestamp", timestamp);
        answer.addProperty("client_id", clientId);
        return answer;
    }

    private String sign(String timestamp, String clientId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mSecret, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((timestamp + ":" + clientId).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void mailCode(JsonObject user) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(user.get("username").getAsString(), code);
        mail(user, "Your verification code is " + code);
    }

    private void mail(JsonObject user, String text) {
        mMailbox.put(user.get("email").getAsString().toLowerCase(Locale.ROOT), text);
    }

    private String signedIn(String user) throws Refusal {
        if (user == null) {
            throw new Refusal(403, "invalid_token", "The token is missing or not valid.");
        }
        return user;
    }

    private Set<String> favourites(String user) {
        return mFavourites.computeIfAbsent(user, key -> new LinkedHashSet<>());
    }

    private JsonObject userByLogin(String login) {
        for (JsonObject user : mUsers.values()) {
            if (user.get("username").getAsString().equalsIgnoreCase(login) || user.get("email").getAsString().equalsIgnoreCase(login)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject findArticle(String id) {
        JsonObject article = find("articles", "id", id);
        return article != null ? article : find("magazine_articles", "id", id);
    }

    private JsonObject find(String table, String key, String value) {
        List<JsonObject> items = list(table, key, value);
        return items.isEmpty() ? null : items.get(0);
    }

    // The items of a table in the request's language whose key equals the value or, for an array,
    // holds it; all of that language with no key.
    private List<JsonObject> list(String table, String key, String value) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : mData.getAsJsonArray(table)) {
            JsonElement field = key == null ? null : element.getAsJsonObject().get(key);
            boolean match = (mLang == null || mLang.equals(element.getAsJsonObject().get("_lang").getAsString()))
                    && (key == null || field != null && (field.isJsonArray()
                    ? field.getAsJsonArray().contains(new JsonPrimitive(number(value, -1)))
                    : field.getAsString().equals(value)));
            if (match) {
                items.add(element.getAsJsonObject());
            }
        }
        return items;
    }

    private static List<JsonObject> search(List<JsonObject> items, String text) {
        List<JsonObject> found = new ArrayList<>();
        String needle = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        for (JsonObject item : items) {
            String haystack = (item.get("title").getAsString() + " " + item.get("content").getAsString()).toLowerCase(Locale.ROOT);
            if (!needle.isEmpty() && haystack.contains(needle)) {
                found.add(item);
            }
        }
        return found;
    }

    private static JsonArray page(List<JsonObject> items, Map<String, String> p) {
        return page(GSON.toJsonTree(items).getAsJsonArray(), p);
    }

    private static JsonArray page(JsonArray items, Map<String, String> p) {
        int perPage = number(p.get("postperpage"), 10);
        int page = number(p.get("page"), 1);
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * perPage); i < items.size() && i < page * perPage; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static JsonObject found(JsonObject item) throws Refusal {
        if (item == null) {
            throw new Refusal(404, "not_found", "There is no such item.");
        }
        return item;
    }

    private static JsonObject result(boolean error, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("message", message);
        return answer;
    }

    // The answer as sent: keys starting with "_" are the server's own, and paths of this server
    // become absolute URLs on the host that the request named.
    private static JsonElement publish(JsonElement element, String host) {
        if (element.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (!entry.getKey().startsWith("_")) {
                    out.add(entry.getKey(), publish(entry.getValue(), host));
                }
            }
            return out;
        }
        if (element.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                out.add(publish(item, host));
            }
            return out;
        }
        if (element.isJsonPrimitive() && element.getAsString().matches("(images|files|news|prayer|live)/\\S*")) {
            return new JsonPrimitive(host + "/" + element.getAsString());
        }
        return element;
    }

    private static byte[] png(String colour) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[160 * 90];
        Arrays.fill(pixels, Integer.parseInt(colour, 16));
        image.setRGB(0, 0, 160, 90, pixels, 0, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // One second of silence, 8 kHz, 8-bit mono.
    private static byte[] wav() {
        ByteBuffer wav = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 8000).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(8000);
        byte[] silence = new byte[8000];
        Arrays.fill(silence, (byte) 0x80);
        return wav.put(silence).array();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString().trim();
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    // An error answer: {"code", "message", "data": {"status"}}; the app reads its message.
    private static class Refusal extends Exception {
        final int mStatus;
        final JsonObject mBody = new JsonObject();

        Refusal(int status, String code, String message) {
            super(message);
            mStatus = status;
            mBody.addProperty("code", code);
            mBody.addProperty("message", message);
            JsonObject data = new JsonObject();
            data.addProperty("status", status);
            mBody.add("data", data);
        }
    }
}
