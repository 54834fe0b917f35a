package modelserver;

import aicloud.AICloudServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the video editor SDK's model server, which can't be had here: a plain HTTP server
 * on loopback, on a free port. It answers the model query (POST /v1/model/queryModel) with the
 * model asked for, at version 1, and serves that model as a zip holding one file, with its
 * SHA-256. Point the SDK at it with the system property hms.videoeditor.ai.model.url = url().
 */
public class ModelServer extends aicloud.LoopbackServer {
    private static final String VERSION = "1";

    /** When set, every query fails with HTTP 500. */
    public volatile boolean fail;

    /** How many model files were downloaded. */
    public final AtomicInteger downloads = new AtomicInteger();

    public ModelServer() throws IOException {
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, Object> answer = new HashMap<>();
        if (fail) {
            answer.put("retCode", "500");
            AICloudServer.send(exchange, 500, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/models/")) {
            downloads.incrementAndGet();
            AICloudServer.send(exchange, 200, "application/zip", model(path.substring("/models/".length())));
        } else if (path.equals("/v1/model/queryModel")) {
            JsonObject request = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            String name = request.get("modelName").getAsString();
            byte[] zip = model(name);
            Map<String, String> model = new HashMap<>();
            model.put("modelName", name);
            model.put("modelSource", request.get("modelSource").getAsString());
            model.put("modelAccuracyLevel", request.get("modelAccuracyLevel").getAsString());
            model.put("modelVersion", VERSION);
            model.put("downloadUrl", url() + "/models/" + name);
            model.put("contentSha256", AICloudServer.sha256(zip));
            model.put("modelSize", String.valueOf(zip.length));
            answer.put("retCode", "0");
            answer.put("data", Collections.singletonList(model));
            AICloudServer.send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        } else {
            AICloudServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static byte[] model(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry(name + ".model");
            // a fixed time, so that the same model gives the same bytes
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write((name + " " + VERSION).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
