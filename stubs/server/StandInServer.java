// Stand-in for the translation and speech servers: one small HTTP server on loopback.
//   GET /translate?from=en&to=nl&text=...  plain-text translation from server.WordTable ("" when
//                                          no word is known)
//   GET /speak?lang=nl&text=...             a WAV file whose tones follow the text's characters
// Start it alone with: java -cp <classes> server.StandInServer [port]   (default 8765)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer {
    private static final int RATE = 8000;

    private StandInServer() {
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port (see getAddress()). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/translate", exchange -> {
            Map<String, String> q = query(exchange);
            String out = WordTable.translate(q.get("text"), q.get("from"), q.get("to"));
            respond(exchange, "text/plain; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/speak", exchange -> respond(exchange, "audio/wav", speak(query(exchange).get("text"))));
        server.start();
        return server;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            map.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void respond(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /** 8-bit mono PCM: 60 ms a character, a tone whose pitch follows the character, silence for spaces. */
    static byte[] speak(String text) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        String t = text == null ? "" : text;
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            double freq = Character.isWhitespace(c) ? 0 : 200 + (c % 64) * 20;
            for (int n = 0; n < RATE * 60 / 1000; n++) {
                pcm.write(128 + (int) (100 * Math.sin(2 * Math.PI * freq * n / RATE)));
            }
        }
        byte[] data = pcm.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(wav, 36 + data.length, 4);
        wav.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(wav, 16, 4);
        le(wav, 1, 2);
        le(wav, 1, 2);
        le(wav, RATE, 4);
        le(wav, RATE, 4);
        le(wav, 1, 2);
        le(wav, 8, 2);
        wav.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(wav, data.length, 4);
        wav.writeBytes(data);
        return wav.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(value >>> (8 * i));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
