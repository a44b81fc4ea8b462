// Small working replacement for the portal's servers: a loopback HTTP proxy that serves the files of a sample site (base/<host>/<path>).
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;

public final class ServidorPortal {

    private final HttpServer servidor;
    private final File base;

    private ServidorPortal(File base) throws IOException {
        this.base = base;
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        servidor.createContext("/", this::atender);
        servidor.start();
    }

    /** Starts the server on a free port and makes it the JVM's HTTP proxy. */
    public static ServidorPortal iniciar(File base) throws IOException {
        ServidorPortal s = new ServidorPortal(base);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.servidor.getAddress().getPort()));
        return s;
    }

    /** Stops the server and removes the proxy properties. */
    public void detener() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        servidor.stop(0);
    }

    /** Through a proxy the request line holds the absolute URL; the query is ignored. */
    private void atender(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        File archivo = new File(new File(base, host), uri.getPath());
        if (archivo.isFile()) {
            byte[] datos = Files.readAllBytes(archivo.toPath());
            String tipo = URLConnection.guessContentTypeFromName(archivo.getName());
            ex.getResponseHeaders().set("Content-Type", tipo != null ? tipo : "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, datos.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(datos);
            }
        } else {
            ex.sendResponseHeaders(404, -1);
        }
        ex.close();
    }
}
