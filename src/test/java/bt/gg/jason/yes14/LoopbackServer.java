package bt.gg.jason.yes14;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** An HTTP server on the loopback address for the tests; stopped by close(). */
public final class LoopbackServer implements AutoCloseable {
    private final HttpServer server;

    public LoopbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
    }

    /** Answers path with the status and body; a null body echoes "METHOD:request body". */
    public LoopbackServer serve(String path, int status, byte[] body) {
        server.createContext(path, exchange -> answer(exchange, status, body));
        return this;
    }

    public LoopbackServer serve(String path, int status, String body) {
        return serve(path, status, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (body == null) {
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            in.transferTo(request);
            body = (exchange.getRequestMethod() + ":" + request.toString(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
