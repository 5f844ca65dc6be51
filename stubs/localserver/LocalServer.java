// Stand-in for one app's own REST servers: an HTTP server on 127.0.0.1 whose route table answers from what it was sent.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Routes are keyed by path only (the apps' hosts all point here, the path stays as the code wrote
 * it). Each area adds its routes with {@link #route}; a path without a route answers 404 and is
 * logged, which shows the next endpoint a job needs.
 */
public final class LocalServer {

    /** One endpoint; returns a JsonElement, a ready JSON string or a Binary. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Bytes of a file answered as they are, with their content type. */
    public static final class Binary {
        public final byte[] bytes;
        public final String type;

        public Binary(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** One file part of a multipart upload. */
    public static final class FilePart {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        FilePart(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final String name;
    public final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer server;

    public LocalServer(String name) {
        this.name = name;
    }

    public LocalServer route(String path, Handler handler) {
        routes.put(path, handler);
        return this;
    }

    public synchronized LocalServer start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", this::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "localserver-" + name);
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * Keeps uploaded bytes under a new key (idPrefix, a number and the file name's extension) and answers them at
     * path + key from then on, as the given content type or, when it is null, the one the extension names.
     */
    public String keep(String path, String idPrefix, String fileName, byte[] bytes, String type) {
        String ext = extension(fileName);
        String answered = type != null ? type : ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
                : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : ext.equals("mp4") ? "video/mp4"
                : "application/octet-stream";
        String key = store.nextId(idPrefix) + (ext.isEmpty() ? "" : "." + ext);
        route(path + key, c -> new Binary(bytes, answered));
        return key;
    }

    /** Keeps an uploaded file part under path (see keep) and records it in the store's "uploads". */
    public String keepUpload(String path, String idPrefix, FilePart part) {
        String key = keep(path, idPrefix, part.fileName, part.bytes, null);
        store.add("uploads", Envelope.obj("key", key, "size", part.bytes.length, "name", part.fileName));
        return key;
    }

    /** The host and folder that upload answers name as their domain: no scheme, no trailing slash. */
    public String domain(String path) {
        return url().substring("http://".length()) + path.substring(0, path.length() - 1);
    }

    /** The file name's extension in lower case, "" when it has none. */
    public static String extension(String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase(java.util.Locale.ROOT);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** Width and height of a picture, {0, 0} when it can't be read. */
    public static int[] imageSize(byte[] bytes) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
            return image == null ? new int[]{0, 0} : new int[]{image.getWidth(), image.getHeight()};
        } catch (IOException e) {
            return new int[]{0, 0};
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String body;
        String contentType = "application/json;charset=UTF-8";
        byte[] bytes = null;
        try {
            Call call = new Call(this, ex);
            Handler handler = routes.get(path);
            if (handler == null && path.endsWith("/")) {
                handler = routes.get(path.substring(0, path.length() - 1));
            }
            if (handler == null) {
                code = 404;
                body = "{\"status\":404,\"msg\":\"no route\",\"message\":\"no route\"}";
                System.out.println("localserver " + name + ": no route for " + ex.getRequestMethod() + " " + path);
            } else {
                // One request at a time reads and changes the store's records, up to its answer's text; a route that
                // waits on the store (a long poll) lets the others in while it waits.
                synchronized (store) {
                    Object result = handler.handle(call);
                    if (result instanceof Binary) {
                        bytes = ((Binary) result).bytes;
                        contentType = ((Binary) result).type;
                        body = "";
                    } else {
                        body = result instanceof String ? (String) result : Envelope.GSON.toJson((JsonElement) result);
                    }
                }
            }
        } catch (Exception e) {
            code = 500;
            body = "{\"status\":500,\"msg\":\"server error\",\"message\":\"server error\"}";
            System.out.println("localserver " + name + ": " + path + " failed: " + e);
        }
        if (bytes == null) {
            bytes = body.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One request: query, form or JSON body parameters merged into one map, plus the headers. */
    public static final class Call {
        public final LocalServer server;
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        /** The file parts of a multipart/form-data request, in the order sent. */
        public final java.util.List<FilePart> files = new java.util.ArrayList<>();
        /** The request body as sent (a JSON array, for one, is kept only here). */
        public final String body;
        /** The request body as bytes, for binary uploads. */
        public final byte[] raw;
        private final Headers headers;

        Call(LocalServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.headers = ex.getRequestHeaders();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] raw = ex.getRequestBody().readAllBytes();
            body = new String(raw, StandardCharsets.UTF_8);
            this.raw = raw;
            String type = headers.getFirst("Content-Type");
            if (type != null && type.contains("multipart/form-data")) {
                parseMultipart(raw, type);
            } else if (type != null && type.contains("json") && !body.isEmpty()) {
                JsonElement json = JsonParser.parseString(body);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else if (type == null || type.contains("form-urlencoded")) {
                parseForm(body);
            }
        }

        /** Text parts go to params, file parts to files. */
        private void parseMultipart(byte[] raw, String type) {
            int at = type.indexOf("boundary=");
            if (at < 0) {
                return;
            }
            String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
            // Latin-1 keeps one char per byte, so positions in the text are positions in the bytes.
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file.find()) {
                    files.add(new FilePart(name.group(1), file.group(1), bytes));
                } else {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** The parameter, or "" when it was not sent. */
        public String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public long longParam(String key, long fallback) {
            try {
                return (long) Double.parseDouble(param(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** Header first, then a parameter of the same name (some clients copy headers into the form). */
        public String header(String key) {
            String v = headers.getFirst(key);
            return v != null ? v : param(key);
        }

        /** The signed-in caller: the passport behind the session token, or null. */
        public String passport() {
            return Passport.passportOf(header("token"));
        }

        /** The caller's user record on this server, created on its first request; null when not signed in. */
        public JsonObject user() {
            String passport = passport();
            return passport == null ? null : server.store.user(passport);
        }
    }
}
