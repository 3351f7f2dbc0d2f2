// Stand-in for the two translation services the app calls, Google's translate_a/single and Yandex's
// tr.json/translate: neither can be reached from here and no package translates, so this local HTTPS
// server on 127.0.0.1:443 answers each request from its own form fields with the source text marked
// by its language pair, "[en-fr] Hello", not a real translation. A request without its text or
// target language gets HTTP 400. The JVM's hosts file and trust store (pom.xml, scripts/prepare.sh)
// lead the app's own https URLs here.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class TranslationServer {
    private static HttpsServer server;

    /** Starts the server once; a copy already serving in this JVM (another sandbox) is kept. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keyStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create();
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/translate_a/single", TranslationServer::google);
        https.createContext("/api/v1.5/tr.json/translate", TranslationServer::yandex);
        try {
            https.bind(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            return;
        }
        https.start();
        server = https;
    }

    /** Stops serving, so that requests fail as with no network; start() serves again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** [[[result, source], ...], null, sl]: one segment a sentence. */
    private static void google(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String q = form.get("q"), sl = form.get("sl"), tl = form.get("tl");
        if (isEmpty(q) || isEmpty(tl)) {
            reply(exchange, 400, "Bad Request: q and tl are required");
            return;
        }
        JSONArray segments = new JSONArray();
        for (String sentence : q.split("(?<=[.!?]\\s)(?=\\S)")) {
            segments.put(new JSONArray().put("[" + sl + "-" + tl + "] " + sentence).put(sentence));
        }
        reply(exchange, 200, new JSONArray().put(segments).put(JSONObject.NULL).put(sl).toString());
    }

    /** {"code":200,"lang":lang,"text":[result]}. */
    private static void yandex(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String text = form.get("text"), lang = form.get("lang");
        if (isEmpty(text) || isEmpty(lang)) {
            reply(exchange, 400, "{\"code\":502,\"message\":\"Invalid parameter: text or lang\"}");
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", 200).put("lang", lang).put("text", new JSONArray().put("[" + lang + "] " + text));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        reply(exchange, 200, result.toString());
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
