// Local replacement for the Dropbox servers (the real ones can't be reached here). An HTTPS server
// with a key made at start (keytool), for the calls the project's Dropbox client makes:
// sign-in page (hands out a token at once: sign-in is not rebuilt), account and space, list a
// folder, create a folder, upload, download (with ranges), delete. It keeps the uploaded files in
// memory while it runs. Point the client at it with the system property
// "cloudstorage.dropbox.host" = getHost(). It listens on a free port of 127.0.0.1 (getPort()); the
// SDK always uses port 443, so a client must add that port to the URLs it builds.
package stubs.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class DropboxServer {
    private static final int PAGE_SIZE = 100;

    /** One file or folder; the map key is its lower-case path. */
    private static class Node {
        String id;
        String name;
        String pathDisplay;
        boolean folder;
        byte[] data = new byte[0];
        long modified;
        String rev;
    }

    private final String mDisplayName;
    private final String mEmail;
    private final long mAllocated;
    private final Map<String, Node> mNodes = new LinkedHashMap<String, Node>();
    private final Map<String, String> mTokens = new HashMap<String, String>();
    private final Gson mGson = new Gson();
    private HttpsServer mServer;
    private ExecutorService mExecutor;
    private SSLContext mSslContext;
    private String mAddress;
    private long mRevCounter = 0x100000000L;

    public DropboxServer(String displayName, String email, long allocatedBytes) {
        mDisplayName = displayName;
        mEmail = email;
        mAllocated = allocatedBytes;
    }

    public synchronized void start() throws Exception {
        mAddress = "127.0.0.1";
        mServer = HttpsServer.create(new InetSocketAddress(mAddress, 0), 0);
        mSslContext = makeSslContext(mAddress);
        mServer.setHttpsConfigurator(new HttpsConfigurator(mSslContext));
        mServer.createContext("/", this::handle);
        mExecutor = Executors.newFixedThreadPool(4);
        mServer.setExecutor(mExecutor);
        mServer.start();
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mExecutor.shutdownNow();
            mServer = null;
        }
    }

    /** The server's address, the value for "cloudstorage.dropbox.host". */
    public String getHost() {
        return mAddress;
    }

    /** The port the server listens on. */
    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** An SSL context that trusts this server's certificate, for clients of this server. */
    public SSLContext getClientSslContext() {
        return mSslContext;
    }

    /** The content of a stored file, or null. */
    public synchronized byte[] getFile(String path) {
        Node node = mNodes.get(path.toLowerCase(Locale.ROOT));
        return (node == null || node.folder) ? null : node.data.clone();
    }

    /** Stores a file as if another device had uploaded it. */
    public synchronized void putFile(String path, byte[] data) {
        makeParents(path);
        put(path, false, data.clone());
    }

    /** Paths of everything stored, files and folders. */
    public synchronized List<String> listAll() {
        List<String> result = new ArrayList<String>();
        for (Node node : mNodes.values()) {
            result.add(node.pathDisplay);
        }
        return result;
    }

    // A self-signed certificate for the server's address, made with the JDK's keytool.
    private static SSLContext makeSslContext(String address) throws Exception {
        File dir = Files.createTempDirectory("dropbox-stub").toFile();
        File store = new File(dir, "server.p12");
        char[] password = "changeit".toCharArray();
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + address, "-ext", "SAN=ip:" + address, "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        store.delete();
        dir.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/1/connect")) {
                signIn(exchange);
                return;
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = (auth != null && auth.startsWith("Bearer ")) ? auth.substring(7) : null;
            synchronized (this) {
                if (token == null || !mTokens.containsKey(token)) {
                    sendJson(exchange, 401, "{\"error_summary\": \"invalid_access_token/\", \"error\": {\".tag\": \"invalid_access_token\"}}");
                    return;
                }
            }
            String arg = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
            JsonObject args = parse(arg != null ? arg.getBytes(StandardCharsets.UTF_8) : body);
            switch (path) {
                case "/2/users/get_current_account":
                    sendJson(exchange, 200, account(token));
                    break;
                case "/2/users/get_space_usage":
                    sendJson(exchange, 200, "{\"used\": " + used() + ", \"allocation\": {\".tag\": \"individual\", \"allocated\": " + mAllocated + "}}");
                    break;
                case "/2/files/list_folder":
                    listFolder(exchange, args.get("path").getAsString(), 0);
                    break;
                case "/2/files/list_folder/continue":
                    String[] cursor = new String(Base64.getUrlDecoder().decode(args.get("cursor").getAsString()), StandardCharsets.UTF_8).split("\n", 2);
                    listFolder(exchange, cursor[1], Integer.parseInt(cursor[0]));
                    break;
                case "/2/files/create_folder":
                    createFolder(exchange, args.get("path").getAsString());
                    break;
                case "/2/files/upload":
                    upload(exchange, args, body);
                    break;
                case "/2/files/download":
                    download(exchange, args.get("path").getAsString());
                    break;
                case "/2/files/delete":
                    delete(exchange, args.get("path").getAsString());
                    break;
                default:
                    sendJson(exchange, 404, "{\"error_summary\": \"unknown endpoint\"}");
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 400, "{\"error_summary\": \"bad request: " + e + "\"}");
        } finally {
            exchange.close();
        }
    }

    // Sign-in page: signs the device in at once and sends the browser back to the app.
    private void signIn(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String appKey = query.get("k");
        String state = query.get("state");
        if (appKey == null || state == null) {
            sendJson(exchange, 400, "{\"error_summary\": \"missing app key or state\"}");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            mTokens.put(token, appKey);
        }
        String location = "db-" + appKey + "://1/connect?oauth_token=" + URLEncoder.encode("oauth2:", "UTF-8")
                + "&oauth_token_secret=" + token + "&uid=" + uid() + "&state=" + URLEncoder.encode(state, "UTF-8");
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
    }

    private String uid() {
        return String.valueOf(Math.abs((long) mEmail.hashCode()));
    }

    private synchronized String account(String token) {
        String[] names = mDisplayName.split(" ", 2);
        JsonObject name = new JsonObject();
        name.addProperty("given_name", names[0]);
        name.addProperty("surname", names.length > 1 ? names[1] : "");
        name.addProperty("familiar_name", names[0]);
        name.addProperty("display_name", mDisplayName);
        name.addProperty("abbreviated_name", (names[0].substring(0, 1) + (names.length > 1 ? names[1].substring(0, 1) : "")).toUpperCase(Locale.ROOT));
        JsonObject result = new JsonObject();
        String accountId = "dbid:" + String.format(Locale.ROOT, "%035d", Long.parseLong(uid()));
        result.addProperty("account_id", accountId.substring(0, 40));
        result.add("name", name);
        result.addProperty("email", mEmail);
        result.addProperty("email_verified", true);
        result.addProperty("disabled", false);
        result.addProperty("locale", "en");
        result.addProperty("referral_link", "https://" + getHost() + ":" + getPort() + "/referrals/" + uid());
        result.addProperty("is_paired", false);
        JsonObject type = new JsonObject();
        type.addProperty(".tag", "basic");
        result.add("account_type", type);
        JsonObject root = new JsonObject();
        root.addProperty(".tag", "user");
        root.addProperty("root_namespace_id", uid());
        root.addProperty("home_namespace_id", uid());
        result.add("root_info", root);
        return mGson.toJson(result);
    }

    private synchronized long used() {
        long used = 0;
        for (Node node : mNodes.values()) {
            used += node.data.length;
        }
        return used;
    }

    private static String parentOf(String lowerPath) {
        int pos = lowerPath.lastIndexOf('/');
        return (pos <= 0) ? "" : lowerPath.substring(0, pos);
    }

    private static String normalize(String path) {
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.equals("/") ? "" : path;
    }

    private void listFolder(HttpExchange exchange, String path, int offset) throws IOException {
        String folder = normalize(path).toLowerCase(Locale.ROOT);
        List<String> entries = new ArrayList<String>();
        synchronized (this) {
            if (!folder.isEmpty()) {
                Node node = mNodes.get(folder);
                if (node == null || !node.folder) {
                    sendJson(exchange, 409, lookupError("path", node == null ? "not_found" : "not_folder"));
                    return;
                }
            }
            for (Map.Entry<String, Node> entry : mNodes.entrySet()) {
                if (parentOf(entry.getKey()).equals(folder)) {
                    entries.add(metadata(entry.getValue()));
                }
            }
        }
        int end = Math.min(entries.size(), offset + PAGE_SIZE);
        String cursor = Base64.getUrlEncoder().encodeToString((end + "\n" + folder).getBytes(StandardCharsets.UTF_8));
        sendJson(exchange, 200, "{\"entries\": [" + String.join(", ", entries.subList(Math.min(offset, end), end))
                + "], \"cursor\": \"" + cursor + "\", \"has_more\": " + (end < entries.size()) + "}");
    }

    private void createFolder(HttpExchange exchange, String path) throws IOException {
        String display = normalize(path);
        String result;
        synchronized (this) {
            Node existing = mNodes.get(display.toLowerCase(Locale.ROOT));
            if (display.isEmpty() || existing != null) {
                sendJson(exchange, 409, "{\"error_summary\": \"path/conflict/folder/\", \"error\": {\".tag\": \"path\", \"path\": {\".tag\": \"conflict\", \"conflict\": {\".tag\": \""
                        + (existing != null && !existing.folder ? "file" : "folder") + "\"}}}}");
                return;
            }
            if (!makeParents(display)) {
                sendJson(exchange, 409, "{\"error_summary\": \"path/conflict/file/\", \"error\": {\".tag\": \"path\", \"path\": {\".tag\": \"conflict\", \"conflict\": {\".tag\": \"file\"}}}}");
                return;
            }
            result = metadata(put(display, true, null));
        }
        sendJson(exchange, 200, result);
    }

    // Creates the missing folders above path; false when a file stands in the way.
    private boolean makeParents(String display) {
        String[] parts = display.split("/");
        String current = "";
        for (int i = 1; i < parts.length - 1; i++) {
            current = current + "/" + parts[i];
            Node node = mNodes.get(current.toLowerCase(Locale.ROOT));
            if (node == null) {
                put(current, true, null);
            } else if (!node.folder) {
                return false;
            }
        }
        return true;
    }

    private Node put(String display, boolean folder, byte[] data) {
        String key = display.toLowerCase(Locale.ROOT);
        Node node = mNodes.get(key);
        if (node == null) {
            node = new Node();
            node.id = "id:" + UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            mNodes.put(key, node);
        }
        node.name = display.substring(display.lastIndexOf('/') + 1);
        node.pathDisplay = display;
        node.folder = folder;
        node.data = (data == null) ? new byte[0] : data;
        node.modified = System.currentTimeMillis() / 1000 * 1000;
        node.rev = Long.toHexString(mRevCounter++);
        return node;
    }

    private void upload(HttpExchange exchange, JsonObject args, byte[] body) throws IOException {
        String display = normalize(args.get("path").getAsString());
        JsonElement modeArg = args.get("mode");
        String mode = (modeArg == null) ? "add" : modeArg.isJsonObject() ? modeArg.getAsJsonObject().get(".tag").getAsString() : modeArg.getAsString();
        String result;
        synchronized (this) {
            Node existing = mNodes.get(display.toLowerCase(Locale.ROOT));
            if (display.isEmpty() || (existing != null && (existing.folder || mode.equals("add"))) || !makeParents(display)) {
                sendJson(exchange, 409, "{\"error_summary\": \"path/conflict/file/\", \"error\": {\".tag\": \"path\", \"reason\": {\".tag\": \"conflict\", \"conflict\": {\".tag\": \"file\"}}, \"upload_session_id\": \"\"}}");
                return;
            }
            if (used() - (existing == null ? 0 : existing.data.length) + body.length > mAllocated) {
                sendJson(exchange, 409, "{\"error_summary\": \"path/insufficient_space/\", \"error\": {\".tag\": \"path\", \"reason\": {\".tag\": \"insufficient_space\"}, \"upload_session_id\": \"\"}}");
                return;
            }
            result = metadata(put(display, false, body));
        }
        sendJson(exchange, 200, result);
    }

    private void download(HttpExchange exchange, String path) throws IOException {
        byte[] data;
        String result;
        synchronized (this) {
            Node node = mNodes.get(normalize(path).toLowerCase(Locale.ROOT));
            if (node == null || node.folder) {
                sendJson(exchange, 409, lookupError("path", node == null ? "not_found" : "not_file"));
                return;
            }
            data = node.data;
            result = metadata(node);
        }
        int status = 200;
        int from = 0;
        int to = data.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Integer.parseInt(bounds[0]);
            if (!bounds[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(bounds[1]));
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        int length = Math.max(0, to - from + 1);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("Dropbox-API-Result", asciiJson(result));
        exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
        if (length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data, from, length);
            }
        }
    }

    private void delete(HttpExchange exchange, String path) throws IOException {
        String key = normalize(path).toLowerCase(Locale.ROOT);
        String result;
        synchronized (this) {
            Node node = mNodes.get(key);
            if (node == null) {
                sendJson(exchange, 409, lookupError("path_lookup", "not_found"));
                return;
            }
            result = metadata(node);
            mNodes.keySet().removeIf(k -> k.equals(key) || k.startsWith(key + "/"));
        }
        sendJson(exchange, 200, result);
    }

    private static String lookupError(String tag, String reason) {
        return "{\"error_summary\": \"" + tag + "/" + reason + "/\", \"error\": {\".tag\": \"" + tag + "\", \"" + tag + "\": {\".tag\": \"" + reason + "\"}}}";
    }

    private String metadata(Node node) {
        JsonObject result = new JsonObject();
        result.addProperty(".tag", node.folder ? "folder" : "file");
        result.addProperty("name", node.name);
        result.addProperty("id", node.id);
        result.addProperty("path_lower", node.pathDisplay.toLowerCase(Locale.ROOT));
        result.addProperty("path_display", node.pathDisplay);
        if (!node.folder) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String time = format.format(new Date(node.modified));
            result.addProperty("client_modified", time);
            result.addProperty("server_modified", time);
            result.addProperty("rev", node.rev);
            result.addProperty("size", node.data.length);
            result.addProperty("is_downloadable", true);
        }
        return mGson.toJson(result);
    }

    private static JsonObject parse(byte[] json) {
        String text = new String(json, StandardCharsets.UTF_8).trim();
        if (text.isEmpty() || text.equals("null")) {
            return new JsonObject();
        }
        return JsonParser.parseString(text).getAsJsonObject();
    }

    // HTTP headers carry ASCII only: other characters are written as \\uXXXX escapes.
    private static String asciiJson(String json) {
        StringBuilder out = new StringBuilder();
        for (char c : json.toCharArray()) {
            if (c < 0x7f) {
                out.append(c);
            } else {
                out.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return out.toString();
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
