// Small working replacement for the portal's servers: a loopback HTTP proxy that serves the files of a sample site (base/<host>/<path>)
// and searches its notes (base/<host>/notas/).
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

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

    /** Through a proxy the request line holds the absolute URL; only the search reads the query. */
    private void atender(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        File archivo = new File(new File(base, host), uri.getPath());
        boolean busqueda = uri.getPath().equals("/busqueda/index/app");
        if (busqueda || archivo.isFile()) {
            byte[] datos = busqueda ? buscar(new File(new File(base, host), "notas"), uri.getRawQuery()) : Files.readAllBytes(archivo.toPath());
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

    /**
     * The notes whose title or texto hold busqueda, any case, in file-name order. A note with a video is
     * type 2, any other type 3; only the types in tipos[] count (0 is none), and both when none is listed.
     */
    private static byte[] buscar(File notas, String consulta) throws IOException {
        String texto = "";
        Set<String> tipos = new HashSet<>();
        for (String par : (consulta != null ? consulta : "").split("&")) {
            String[] partes = par.split("=", 2);
            String clave = URLDecoder.decode(partes[0], UTF_8);
            String valor = partes.length > 1 ? URLDecoder.decode(partes[1], UTF_8) : "";
            if (clave.equals("busqueda")) {
                texto = valor.toLowerCase(Locale.ROOT);
            } else if (clave.equals("tipos[]") && !valor.equals("0")) {
                tipos.add(valor);
            }
        }
        File[] archivos = notas.listFiles(File::isFile);
        if (archivos == null) {
            archivos = new File[0];
        }
        Arrays.sort(archivos);
        try {
            JSONArray items = new JSONArray();
            for (File archivo : archivos) {
                JSONObject nota = new JSONObject(new String(Files.readAllBytes(archivo.toPath()), UTF_8));
                String tipo = nota.optString("video").isEmpty() ? "3" : "2";
                String titulo = nota.optString("title");
                if ((tipos.isEmpty() || tipos.contains(tipo)) && (titulo.toLowerCase(Locale.ROOT).contains(texto)
                        || nota.optString("texto").toLowerCase(Locale.ROOT).contains(texto))) {
                    items.put(new JSONObject().put("title", titulo).put("image", nota.optString("image"))
                            .put("url", "/notas/" + archivo.getName()));
                }
            }
            return new JSONObject().put("items", items).toString().getBytes(UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
