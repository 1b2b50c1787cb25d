// Stand-in for the parking backend (the "ParkingMobileClient" / "AnJiParkingMobileClient" web service on port 8234,
// which commands the garage machinery): a plain HTTP server on 127.0.0.1:8234 answering the app's JSON POSTs,
// the two multipart image uploads and GetImageWithWorkID, from the in-memory ParkingStore.
package parkingserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParkingServer implements HttpHandler {
    private static boolean started;
    // Robolectric loads this class once per sandbox; the running server and its handler (the store) are kept in the
    // system properties so that stop() reaches the server whichever sandbox started it, and the store outlives stop().
    private static final String RUNNING = "parkingserver.running", HANDLER = "parkingserver.handler";
    private final ParkingStore store = new ParkingStore();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (d, t, c) -> new JsonPrimitive("/Date(" + d.getTime() + "+0800)/"))
            .create();

    /** Starts the server once per JVM; if the port is already taken, it is taken to be running. */
    public static synchronized void start() {
        if (started) return;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8234), 0);
            server.createContext("/", (HttpHandler) System.getProperties().computeIfAbsent(HANDLER, k -> new ParkingServer()));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "parking-server");
                t.setDaemon(true);
                return t;
            }));
            Thread starter = new Thread(server::start); // the dispatcher thread inherits daemon from its starter
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.getProperties().put(RUNNING, server);
        } catch (BindException e) {
            // already running in this JVM or another process
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }

    /** Stops the server started here (as a network failure would), so that start() binds again. */
    public static synchronized void stop() {
        HttpServer running = (HttpServer) System.getProperties().remove(RUNNING);
        if (running != null) running.stop(0);
        started = false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handle(HttpExchange ex) throws IOException {
        try {
            String[] p = ex.getRequestURI().getPath().split("/");
            if (p.length < 3 || !(p[1].equals("ParkingMobileClient") || p[1].equals("AnJiParkingMobileClient"))) {
                send(ex, 404, ParkingStore.res("0", "未知接口"));
                return;
            }
            if (p[2].equals("GetImageWithWorkID")) {
                Object img = p.length == 5 ? store.image(p[3], p[4]) : null;
                if (img instanceof Object[]) {
                    byte[] bytes = (byte[]) ((Object[]) img)[0];
                    ex.getResponseHeaders().set("Content-Type", (String) ((Object[]) img)[1]);
                    ex.sendResponseHeaders(200, bytes.length);
                    ex.getResponseBody().write(bytes);
                } else send(ex, img == null ? 404 : 200, img == null ? ParkingStore.res("0", "图片不存在") : ParkingStore.res("-9999", "登录失效"));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, Object> q = new HashMap<>();
            Map<String, Object[]> files = new HashMap<>();
            if (type != null && type.startsWith("multipart/form-data")) multipart(body, type, q, files);
            else if (body.length > 0) {
                Object json = gson.fromJson(new String(body, StandardCharsets.UTF_8), Object.class);
                if (json instanceof Map) q = (Map<String, Object>) json;
            }
            Map<String, Object> r = store.call(p[2], q, files);
            send(ex, r == null ? 404 : 200, r == null ? ParkingStore.res("0", "未知接口") : r);
        } catch (JsonParseException e) {
            send(ex, 400, ParkingStore.res("0", "请求格式错误"));
        } catch (RuntimeException e) {
            send(ex, 500, ParkingStore.res("0", "服务器错误: " + e));
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int code, Map<String, Object> r) throws IOException {
        byte[] b = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        OutputStream o = ex.getResponseBody();
        o.write(b);
    }

    /** Splits a multipart/form-data body on its boundary: text fields go to q, file parts to files as {bytes, type}. */
    private static void multipart(byte[] body, String type, Map<String, Object> q, Map<String, Object[]> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so parts cut back to bytes exactly
        for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                Matcher ct = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(head);
                files.put(name.group(1), new Object[]{bytes, ct.find() ? ct.group(1) : "application/octet-stream"});
            } else q.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
