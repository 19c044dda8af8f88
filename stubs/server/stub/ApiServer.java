/*
 * Stand-in for the app's API and media server, on this machine (JDK HttpServer), serving the data
 * in stubs/server/data.tsv in pages of PAGE rows:
 *   POST api/v1/zn-class (pid, page)     -> {"data":[{id,image,name,count,status}]}
 *   POST api/v1/zn-list (class_id, page) -> {"info":{"data":[{id,title,url,status}]}}, or {} for a
 *                                           class it has no track list for
 *   GET  sleep/<file>                    -> a short silent WAV for a file the data names, else 404
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ApiServer {
    public static final int PAGE = 6;
    private static HttpServer server;

    /**
     * Starts the server once on 127.0.0.1:port; a port already served by another copy counts as started.
     */
    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        List<String[]> rows = Files.readAllLines(Paths.get("stubs/server/data.tsv")).stream()
                .filter(line -> !line.isEmpty() && !line.startsWith("#")).map(line -> line.split("\t"))
                .collect(Collectors.toList());
        List<String[]> classes = new ArrayList<>();
        Map<String, List<String[]>> tracks = new HashMap<>();
        Set<String> files = new HashSet<>();
        for (String[] row : rows) {
            if (row[0].equals("class")) classes.add(row);
            if (row[0].equals("track")) {
                tracks.computeIfAbsent(row[1], k -> new ArrayList<>()).add(row);
                files.add("zn" + row[2] + ".mp3");
            }
            if (row[0].equals("sound")) files.add(row[1]);
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/api/v1/zn-class", ex -> {
            Map<String, String> form = form(ex);
            List<String> items = page(classes, form.get("page")).stream().map(c -> String.format(
                    "{\"id\":\"%s\",\"image\":\"\",\"name\":\"%s\",\"count\":%s,\"status\":%s}", c[1], c[2], c[3], c[4]))
                    .collect(Collectors.toList());
            send(ex, 200, "{\"data\":[" + String.join(",", items) + "]}");
        });
        server.createContext("/api/v1/zn-list", ex -> {
            Map<String, String> form = form(ex);
            List<String[]> list = tracks.get(form.get("class_id"));
            if (list == null) {
                send(ex, 200, "{}");
                return;
            }
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/sleep/zn";
            List<String> items = page(list, form.get("page")).stream().map(t -> String.format(
                    "{\"id\":%s,\"title\":\"%s\",\"url\":\"%s%s.mp3\",\"status\":%s}", t[2], t[3], base, t[2], t[4]))
                    .collect(Collectors.toList());
            send(ex, 200, "{\"info\":{\"data\":[" + String.join(",", items) + "]}}");
        });
        server.createContext("/sleep/", ex -> {
            String file = ex.getRequestURI().getPath().substring("/sleep/".length());
            if (!files.contains(file)) {
                send(ex, 404, "not found");
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "audio/wav");
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(silentWav());
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static List<String[]> page(List<String[]> rows, String page) {
        int from = Math.max(0, (Integer.parseInt(page) - 1) * PAGE);
        return rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()));
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A quarter second of silence: 8 kHz, 8-bit, mono PCM in a RIFF/WAVE file.
     */
    private static byte[] silentWav() {
        int samples = 2000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes()).putInt(samples);
        byte[] body = new byte[samples];
        Arrays.fill(body, (byte) 128);
        return wav.put(body).array();
    }
}
