package com.cyvirix.commonhelpers.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Peticiones GET síncronas; no llamar desde el hilo principal.
 */
public class HttpGetSync {

    /**
     * Cuerpo de la respuesta. Lanza IOException si la petición falla o el estado no es 2xx.
     */
    public static byte[] getHttpBytes(String url) throws IOException {
        // openConnection() sin proxy explícito respeta http.proxyHost de la JVM
        HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
        try {
            int estado = conexion.getResponseCode();
            if (estado < 200 || estado > 299) {
                throw new IOException("HTTP " + estado + " en " + url);
            }

            InputStream entrada = conexion.getInputStream();
            try {
                ByteArrayOutputStream salida = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int leidos;
                while ((leidos = entrada.read(buffer)) != -1) {
                    salida.write(buffer, 0, leidos);
                }
                return salida.toByteArray();
            } finally {
                entrada.close();
            }
        } finally {
            conexion.disconnect();
        }
    }

    /**
     * Cuerpo de la respuesta como texto UTF-8.
     */
    public static String getServiceText(String url) throws IOException {
        return new String(getHttpBytes(url), StandardCharsets.UTF_8);
    }
}
