/*
 * Stand-in for the music site's API behind BuildConfig.BASE_URL, which cannot be reached from
 * here. It answers every call of ShabaApi under https://localhost:PORT/wp-json/ from the catalogue
 * in stubs/data/catalogue.json (read relative to the working folder, or from the file that the
 * "stub.catalogue" property names): it filters, orders and pages tracks and terms, returns one
 * post with its lyrics and embedded tracks, lists comments and keeps the ones sent while it runs,
 * and serves the covers (small PNGs) and audio (short PCM WAVs) that the catalogue names, which it
 * makes itself. TLS uses the PKCS12 key store that the "stub.keystore" property names (password
 * "changeit"). On its own: java -Dstub.keystore=... -cp CLASSES:GSON_JAR com.bridelix.stub.StubServer [port]
 */
package com.bridelix.stub;

import com.google.gson.Gson;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * start() loads the catalogue only after origin is set, because every term link, permalink and
 * media URL built while loading embeds it, and media() records each named file so serveMedia can
 * refuse any other. Requests pass through handle: media paths go to serveMedia, API paths to
 * route, other paths get 404, and any RuntimeException becomes a 400 reply. Term counts grow for
 * each top-level track entry that names the term; track lists return deep copies, term lists the
 * stored objects. Each post's comment list is locked while read or changed, as handlers run on a
 * thread pool.
 */
public final class StubServer {
    private static final String API = "/wp-json/shaba/v1/";
    private static final String MEDIA = "/media/";

    private final Gson gson = new Gson();
    /** Posts in API form, with lyrics and embedded tracks; lists leave those two out. */
    private final List<JsonObject> tracks = new ArrayList<>();
    private final List<JsonObject> artists = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    /** Comments of each post, newest first. */
    private final Map<Long, List<JsonObject>> comments = new HashMap<>();
    /** File names under /media/ that the catalogue names; any other name is not found. */
    private final Set<String> mediaFiles = new HashSet<>();
    private HttpsServer server;
    private ExecutorService executor;
    private String origin;

    /** Starts on the given port, or on a free one for 0, and returns the port. */
    public int start(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        origin = "https://localhost:" + port() + "/";
        load();
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return origin + "wp-json/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = new StubServer();
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println(stub.baseUrl());
    }

    /**
     * The first TLS provider serves: under Robolectric that is its Conscrypt, and the JDK's own
     * provider then fails to start, on Conscrypt's EC parameters.
     */
    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Turns the catalogue's references (artist ids, category slugs, file names) into API objects. */
    private void load() throws IOException {
        JsonObject catalogue;
        try (Reader reader = Files.newBufferedReader(
                Paths.get(System.getProperty("stub.catalogue", "stubs/data/catalogue.json")), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement artist : catalogue.getAsJsonArray("artists")) {
            artists.add(term(artist.getAsJsonObject(), "artist/"));
        }
        for (JsonElement category : catalogue.getAsJsonArray("categories")) {
            categories.add(term(category.getAsJsonObject(), "category/"));
        }
        for (JsonElement element : catalogue.getAsJsonArray("tracks")) {
            JsonObject source = element.getAsJsonObject();
            JsonObject track = post(source);
            JsonArray categoryIds = new JsonArray();
            for (JsonElement slug : source.getAsJsonArray("categories")) {
                JsonObject category = find(categories, slug.getAsString());
                categoryIds.add(category.get("id"));
                count(category);
            }
            track.add("categories", categoryIds);
            for (JsonElement artist : track.getAsJsonArray("artists")) count(artist.getAsJsonObject());
            if (source.has("embedded_tracks")) {
                JsonArray embedded = new JsonArray();
                int position = 0;
                for (JsonElement item : source.getAsJsonArray("embedded_tracks")) {
                    JsonObject itemSource = item.getAsJsonObject().deepCopy();
                    for (String key : Arrays.asList("artists", "cover", "date")) {
                        if (!itemSource.has(key) && source.has(key)) itemSource.add(key, source.get(key));
                    }
                    JsonObject embeddedTrack = post(itemSource);
                    embeddedTrack.add("source_post_id", track.get("id"));
                    embeddedTrack.addProperty("position", ++position);
                    embedded.add(embeddedTrack);
                }
                track.addProperty("is_collection", true);
                track.add("embedded_tracks", embedded);
            }
            List<JsonObject> postComments = new ArrayList<>();
            if (source.has("comments")) {
                for (JsonElement comment : source.getAsJsonArray("comments")) postComments.add(comment.getAsJsonObject());
            }
            comments.put(track.get("id").getAsLong(), postComments);
            tracks.add(track);
        }
    }

    private JsonObject term(JsonObject source, String linkPath) {
        JsonObject term = source.deepCopy();
        term.addProperty("count", 0);
        term.addProperty("parent", 0);
        term.addProperty("link", origin + linkPath + source.get("slug").getAsString() + "/");
        if (source.has("image")) term.addProperty("image", media(source.get("image").getAsString()));
        return term;
    }

    private static void count(JsonObject term) {
        term.addProperty("count", term.get("count").getAsInt() + 1);
    }

    private JsonObject post(JsonObject source) {
        JsonObject track = new JsonObject();
        long id = source.get("id").getAsLong();
        track.addProperty("id", id);
        track.add("title", source.get("title"));
        track.add("date", source.get("date"));
        track.addProperty("permalink", origin + "?p=" + id);
        if (source.has("cover")) track.addProperty("cover", media(source.get("cover").getAsString()));
        JsonArray credited = new JsonArray();
        for (JsonElement artistId : source.getAsJsonArray("artists")) credited.add(find(artists, artistId.getAsString()));
        if (credited.size() > 0) track.add("artist", credited.get(0));
        track.add("artists", credited);
        JsonArray files = new JsonArray();
        for (JsonElement quality : source.getAsJsonArray("audio")) {
            JsonObject file = new JsonObject();
            file.add("quality", quality);
            file.addProperty("url", media(id + "-" + quality.getAsString() + ".wav"));
            file.addProperty("mime_type", "audio/wav");
            files.add(file);
        }
        track.add("audio_files", files);
        if (source.has("lyrics_html")) track.add("lyrics_html", source.get("lyrics_html"));
        return track;
    }

    private String media(String name) {
        mediaFiles.add(name);
        return origin + MEDIA.substring(1) + name;
    }

    /** The term whose id or slug equals the value, or null. */
    private static JsonObject find(List<JsonObject> terms, String value) {
        for (JsonObject term : terms) {
            if (term.get("id").getAsString().equals(value) || term.get("slug").getAsString().equals(value)) return term;
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith(MEDIA)) {
                serveMedia(exchange, path.substring(MEDIA.length()));
            } else if (!path.startsWith(API)) {
                json(exchange, 404, error("No route"));
            } else {
                route(exchange, path.substring(API.length()), query);
            }
        } catch (RuntimeException e) {
            json(exchange, 400, error("Bad request: " + e));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String route, Map<String, String> query) throws IOException {
        switch (route) {
            case "tracks":
                json(exchange, 200, page(findTracks(query), query));
                return;
            case "artists":
                json(exchange, 200, page(findTerms(artists, query), query));
                return;
            case "categories":
                json(exchange, 200, page(findTerms(categories, query), query));
                return;
            case "comments":
                if ("POST".equals(exchange.getRequestMethod())) createComment(exchange);
                else listComments(exchange, Long.parseLong(query.get("post")));
                return;
            default:
                JsonObject track = route.startsWith("tracks/") ? findPost(Long.parseLong(route.substring(7))) : null;
                if (track == null) {
                    json(exchange, 404, error("Not found"));
                } else {
                    JsonObject answer = success();
                    answer.add("data", track);
                    json(exchange, 200, answer);
                }
        }
    }

    private JsonObject findPost(long id) {
        for (JsonObject track : tracks) if (track.get("id").getAsLong() == id) return track;
        return null;
    }

    /** search matches the title or the primary artist's name; category and artist take an id or slug. */
    private List<JsonObject> findTracks(Map<String, String> query) {
        String search = lower(query.get("search"));
        String category = query.get("category");
        JsonObject categoryTerm = category == null ? null : find(categories, category);
        String artist = query.get("artist");
        List<String> excluded = query.containsKey("exclude")
                ? Arrays.asList(query.get("exclude").split(",")) : Collections.<String>emptyList();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject track : tracks) {
            if (search != null && !contains(track, "title", search) && !contains(track.getAsJsonObject("artist"), "name", search)) continue;
            if (category != null && (categoryTerm == null || !track.getAsJsonArray("categories").contains(categoryTerm.get("id")))) continue;
            if (artist != null && !credits(track, artist)) continue;
            if (excluded.contains(track.get("id").getAsString())) continue;
            JsonObject item = track.deepCopy();
            item.remove("lyrics_html");
            item.remove("embedded_tracks");
            found.add(item);
        }
        return found;
    }

    private static boolean credits(JsonObject track, String artist) {
        for (JsonElement credited : track.getAsJsonArray("artists")) {
            if (find(Collections.singletonList(credited.getAsJsonObject()), artist) != null) return true;
        }
        return false;
    }

    /** search matches the name or the slug; hide_empty drops terms without posts. */
    private static List<JsonObject> findTerms(List<JsonObject> terms, Map<String, String> query) {
        String search = lower(query.get("search"));
        boolean hideEmpty = "true".equals(query.get("hide_empty"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject term : terms) {
            if (hideEmpty && term.get("count").getAsInt() == 0) continue;
            if (search != null && !contains(term, "name", search) && !contains(term, "slug", search)) continue;
            found.add(term);
        }
        return found;
    }

    private static boolean contains(JsonObject object, String key, String lowerText) {
        return object != null && object.has(key) && object.get(key).getAsString().toLowerCase(Locale.ROOT).contains(lowerText);
    }

    private static String lower(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Orders by the field that orderby names (DESC unless order is ASC; ties keep catalogue order)
     * and cuts out page (from 1) of per_page items (1 to 100, 10 by default).
     */
    private static JsonObject page(List<JsonObject> items, Map<String, String> query) {
        String orderBy = query.containsKey("orderby") ? query.get("orderby") : "id";
        Comparator<JsonObject> order = (a, b) -> compare(a.get(orderBy), b.get(orderBy));
        items.sort("ASC".equalsIgnoreCase(query.get("order")) ? order : order.reversed());
        int page = Math.max(1, number(query.get("page"), 1));
        int perPage = Math.min(100, Math.max(1, number(query.get("per_page"), 10)));
        int from = Math.min(items.size(), (page - 1) * perPage);
        int to = Math.min(items.size(), from + perPage);
        JsonArray data = new JsonArray();
        for (JsonObject item : items.subList(from, to)) data.add(item);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("page", page);
        pagination.addProperty("per_page", perPage);
        pagination.addProperty("total", items.size());
        pagination.addProperty("has_next", to < items.size());
        JsonObject answer = success();
        answer.add("data", data);
        answer.add("pagination", pagination);
        return answer;
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || b == null) return 0;
        if (a.getAsJsonPrimitive().isNumber()) return Double.compare(a.getAsDouble(), b.getAsDouble());
        return a.getAsString().compareTo(b.getAsString());
    }

    private static int number(String value, int fallback) {
        return value == null ? fallback : Integer.parseInt(value);
    }

    private void listComments(HttpExchange exchange, long postId) throws IOException {
        List<JsonObject> postComments = comments.get(postId);
        if (postComments == null) {
            json(exchange, 404, error("Unknown post"));
            return;
        }
        JsonObject answer = success();
        synchronized (postComments) {
            answer.add("data", gson.toJsonTree(postComments));
        }
        json(exchange, 200, answer);
    }

    /** Takes the WordPress comment fields; the comment is kept in memory until the server stops. */
    private void createComment(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        List<JsonObject> postComments = comments.get(body.get("post").getAsLong());
        String name = text(body, "author_name");
        String content = text(body, "content");
        if (postComments == null) {
            json(exchange, 404, error("Unknown post"));
            return;
        }
        if (name.isEmpty() || content.isEmpty() || !text(body, "author_email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            json(exchange, 400, error("Name, email and content are required"));
            return;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("author_name", name);
        comment.addProperty("date", LocalDateTime.now().withNano(0).toString());
        comment.addProperty("content", content);
        synchronized (postComments) {
            postComments.add(0, comment);
        }
        JsonObject answer = success();
        answer.add("data", comment);
        json(exchange, 201, answer);
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString().trim() : "";
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        return answer;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return values;
    }

    private void serveMedia(HttpExchange exchange, String name) throws IOException {
        if (!mediaFiles.contains(name)) {
            json(exchange, 404, error("No such file"));
        } else if (name.endsWith(".wav")) {
            send(exchange, 200, "audio/wav", wav(name));
        } else {
            send(exchange, 200, "image/png", png(name));
        }
    }

    /** Three seconds of a mono 16-bit tone; the 320 file has the higher sample rate, so it is larger. */
    private static byte[] wav(String name) {
        int rate = name.endsWith("-320.wav") ? 16000 : 8000;
        int samples = rate * 3;
        double tone = 220 + Math.floorMod(name.hashCode(), 8) * 55;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) wav.putShort((short) (Math.sin(2 * Math.PI * tone * i / rate) * 8000));
        return wav.array();
    }

    /** A 64 by 64 square in a colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.floorMod(name.hashCode(), 360) / 360f, 0.45f, 0.8f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void json(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
