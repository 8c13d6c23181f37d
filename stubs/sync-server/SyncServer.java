/*
 * Stand-in for the design center's sync server, which cannot be had: written from the calls of
 * com.taobao.designcenter.sync.SyncFileSendCommand. JDK only; run with
 *   java stubs/sync-server/SyncServer.java <port> <token> <storeDir>
 * It takes the form POST (token_key, digest_key, content; url-encoded in gbk) and answers
 * {"state":1,"messages":[]} when the token is the one it was started with, digest_key is the md5 hex
 * of content's UTF-8 bytes (as AbstractSyncCommand.md5) and content is a well-formed XML document
 * whose root is <site>, storing content in storeDir as a new numbered file; else
 * {"state":0,"messages":[{"id":"DCSDK-…","error":"…"}]} naming each thing that was wrong.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

public class SyncServer {

    private static String token;
    private static Path storeDir;
    private static int stored;

    public static void main(String[] args) throws Exception {
        token = args[1];
        storeDir = Files.createDirectories(Path.of(args[2]));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", SyncServer::handle);
        server.start();
        System.out.println("listening on " + args[0]);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "GBK"));
            }
        }
        String content = form.get("content");
        List<String[]> messages = new ArrayList<>();
        if (!token.equals(form.get("token_key"))) {
            messages.add(new String[] {"DCSDK-500003", "设计师token无效"});
        }
        if (content == null || !md5(content).equals(form.get("digest_key"))) {
            messages.add(new String[] {"DCSDK-500004", "同步内容的摘要不符"});
        }
        if (!isSiteDocument(content)) {
            messages.add(new String[] {"DCSDK-500005", "同步内容不是以<site>为根的XML文档"});
        }
        if (messages.isEmpty()) {
            Path file;
            do {
                file = storeDir.resolve("sync-" + (++stored) + ".xml");
            } while (Files.exists(file));
            Files.writeString(file, content, StandardCharsets.UTF_8);
        }
        StringBuilder json = new StringBuilder("{\"state\":").append(messages.isEmpty() ? 1 : 0).append(",\"messages\":[");
        for (int i = 0; i < messages.size(); i++) {
            json.append(i > 0 ? "," : "").append("{\"id\":").append(quote(messages.get(i)[0]))
                    .append(",\"error\":").append(quote(messages.get(i)[1])).append('}');
        }
        byte[] answer = json.append("]}").toString().getBytes(StandardCharsets.US_ASCII);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=US-ASCII");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isSiteDocument(String content) {
        try {
            return content != null && "site".equals(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(content)))
                    .getDocumentElement().getTagName());
        } catch (Exception e) {
            return false;
        }
    }

    /** JSON string with every non-ASCII or special character as \\uXXXX, so any reader charset decodes it */
    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            quoted.append(c < 0x20 || c > 0x7e || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&'
                    ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return quoted.append('"').toString();
    }
}
