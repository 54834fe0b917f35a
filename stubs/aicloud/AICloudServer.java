package aicloud;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the video editor SDK's AI cloud (colourising, face smile, face reenact), which
 * can't be had here: a plain HTTP server on loopback, on a free port, that speaks the protocol of
 * AICloudEngine (upload info, upload, start, result with progress, cancel, service info,
 * download) and hands back the uploaded file, unchanged, as the result of every task. Point the
 * SDK at it with the system property hms.videoeditor.ai.url = url().
 */
public class AICloudServer extends LoopbackServer {
    private static final String VERSION = "1";

    /** The retCode a start answers with; the busy codes are 403000000001 and 403000000002. */
    public volatile String startRetCode = "0";

    /** When set, an upload fails with HTTP 500. */
    public volatile boolean failUpload;

    /** When set, results are sent chunked, without their length. */
    public volatile boolean chunked;

    /** The tasks whose cancel was asked. */
    public final Set<String> cancelled = ConcurrentHashMap.newKeySet();

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private final Map<String, String> fileTypes = new ConcurrentHashMap<>();

    private final Map<String, String> taskFiles = new ConcurrentHashMap<>();

    private final Map<String, Integer> taskProgress = new ConcurrentHashMap<>();

    public AICloudServer() throws IOException {
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String param = query == null ? "" : query.substring(query.indexOf('=') + 1);
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, Object> answer = new HashMap<>();
        answer.put("retCode", "0");
        if (path.startsWith("/upload/")) {
            String sha256 = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
            if (failUpload || !sha256(body).equals(sha256)) {
                send(exchange, 500, "text/plain", "upload failed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String fileId = path.substring("/upload/".length());
            files.put(fileId, body);
            fileTypes.put(fileId, exchange.getRequestHeaders().getFirst("Content-Type"));
            send(exchange, 200, "text/plain", new byte[0]);
            return;
        } else if (path.startsWith("/download/")) {
            String fileId = path.substring("/download/".length());
            send(exchange, 200, fileTypes.get(fileId), files.get(fileId), chunked);
            return;
        } else if (path.endsWith("/wisecontent/uploadinfo")) {
            JsonObject request = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            String fileId = UUID.randomUUID().toString();
            String type = URLConnection.guessContentTypeFromName("file." + request.get("suffix").getAsString());
            Map<String, String> headers = new HashMap<>();
            headers.put("x-amz-content-sha256", request.get("sha256").getAsString());
            headers.put("Host", exchange.getRequestHeaders().getFirst("Host"));
            headers.put("Content-Type", type == null ? "application/octet-stream" : type);
            Map<String, Object> uploadInfo = new HashMap<>();
            uploadInfo.put("url", url() + "/upload/" + fileId);
            uploadInfo.put("headers", headers);
            answer.put("data", data("fileId", fileId, "uploadInfo", uploadInfo));
        } else if (path.endsWith("/start") || path.endsWith("/image/colorize")) {
            if (!"0".equals(startRetCode)) {
                answer.put("retCode", startRetCode);
                answer.put("retMsg", "busy");
            } else {
                String fileId = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class)
                    .get("fileId").getAsString();
                String taskId = UUID.randomUUID().toString();
                taskFiles.put(taskId, fileId);
                Map<String, Object> data = data("taskId", taskId, "currentVersion", VERSION);
                // the one-shot image colorize answers with its result at once
                if (path.endsWith("/image/colorize")) {
                    data.put("outputUrl", url() + "/download/" + fileId);
                }
                answer.put("data", data);
            }
        } else if (path.endsWith("/result")) {
            // each query moves the task on by half, so its result is ready at the second
            int progress = taskProgress.merge(param, 50, Integer::sum);
            Map<String, Object> data = data("status", cancelled.contains(param) ? "4" : "2", "progress", progress);
            if (progress >= 100 && !cancelled.contains(param)) {
                data.put("status", "0");
                data.put("url", url() + "/download/" + taskFiles.get(param));
            }
            answer.put("data", data);
        } else if (path.endsWith("/cancel")) {
            cancelled.add(param);
        } else if (path.endsWith("/service/info")) {
            answer.put("retData", Map.of("currentVersion", VERSION));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> data(String key1, Object value1, String key2, Object value2) {
        Map<String, Object> data = new HashMap<>();
        data.put(key1, value1);
        data.put(key2, value2);
        return data;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        send(exchange, code, type, bytes, false);
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] bytes, boolean chunked) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : chunked ? 0 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
