package portal;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Regla de las pruebas: el portal de stubs/ como proxy HTTP de la JVM, sirviendo los datos que
 * cada prueba pone en una carpeta temporal.
 */
public class PortalDePrueba extends ExternalResource {

	private final TemporaryFolder carpeta = new TemporaryFolder();
	private ServidorPortal servidor;

	@Override
	protected void before() throws Throwable {
		carpeta.create();
		servidor = ServidorPortal.iniciar(carpeta.getRoot());
	}

	@Override
	protected void after() {
		servidor.detener();
		carpeta.delete();
	}

	/** Sirve el contenido en esa URL (la consulta no cuenta). */
	public void poner(String url, String contenido) throws Exception {
		poner(url, contenido.getBytes(StandardCharsets.UTF_8));
	}

	public void poner(String url, byte[] contenido) throws Exception {
		URI uri = URI.create(url);
		File archivo = new File(carpeta.getRoot(), uri.getHost() + uri.getPath());
		archivo.getParentFile().mkdirs();
		Files.write(archivo.toPath(), contenido);
	}

	/** Corre el hilo principal hasta que se cumpla la condicion (el trabajo de fondo es real). */
	public static void esperarHasta(BooleanSupplier condicion) throws InterruptedException {
		for (int i = 0; i < 100 && !condicion.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
