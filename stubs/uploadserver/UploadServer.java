// Stand-in for the share upload server (http://upload-host.example/upload.php): a local HTTP
// server, reached through Java's http.proxyHost/http.proxyPort, that stores posted files.
package uploadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST /upload.php stores the multipart part "uploadedfile" under the folder with a unique name
 * (its extension kept) and answers with the link http://&lt;Host&gt;/files/&lt;name&gt;.
 * GET /files/&lt;name&gt; serves a stored file. Requests are routed by the path of their URI, which
 * may be absolute when they come through the proxy setting.
 */
public class UploadServer {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer server;
    private final File dir;

    private UploadServer(HttpServer server, File dir) {
        this.server = server;
        this.dir = dir;
    }

    /**
     * Starts serving on 127.0.0.1; port 0 takes any free port. The folder is made if missing.
     */
    public static UploadServer start(int port, File dir) throws IOException {
        dir.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final UploadServer uploadServer = new UploadServer(server, dir);
        server.createContext("/", exchange -> {
            try {
                uploadServer.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return uploadServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The folder the received files are stored in. */
    public File getDir() {
        return dir;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if ("POST".equals(method) && "/upload.php".equals(path)) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = BOUNDARY.matcher(contentType != null ? contentType : "");
            if (!boundary.find()) {
                reply(exchange, 400, "no multipart boundary");
                return;
            }
            // ISO-8859-1 maps each byte to one char, so the part's bytes come back unchanged.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"uploadedfile\"")) {
                    continue;
                }
                Matcher fileName = FILENAME.matcher(part.substring(0, headEnd));
                String name = fileName.find() ? fileName.group(1) : "";
                String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
                File stored = Files.createTempFile(dir.toPath(), "upload", extension).toFile();
                String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                Files.write(stored.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
                String host = exchange.getRequestHeaders().getFirst("Host");
                if (host == null) {
                    host = "127.0.0.1:" + getPort();
                }
                reply(exchange, 200, "http://" + host + "/files/" + stored.getName());
                return;
            }
            reply(exchange, 400, "no uploadedfile part");
        } else if ("GET".equals(method) && path != null && path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            File file = new File(dir, name);
            if (name.contains("/") || !file.isFile()) {
                reply(exchange, 404, "not found");
                return;
            }
            send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
        } else {
            reply(exchange, 404, "not found");
        }
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        send(exchange, code, text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: port (0 = any free), folder. Prints the port and runs until the process ends. */
    public static void main(String[] args) throws IOException {
        UploadServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("UploadServer on 127.0.0.1:" + server.getPort() + ", files in " + server.getDir());
    }
}
