/*
 * Robolectric tests of Common's helpers: reading JSON from a URL or from a zip's first JSON entry,
 * adding a seconds timestamp to a URL, reading JSON values with a default, sizing an element as a
 * share of the screen, and building transitions. Network data comes from the PortalDePrueba rule,
 * which serves files written into its temporary folder. Each test writes its data with poner or
 * ponerZip before calling Common.
 */
package common;

import android.content.Context;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.TransitionSet;

import com.cyvirix.commonhelpers.device.DeviceHelper;
import com.cyvirix.commonhelpers.device.RectangleSize;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import portal.PortalDePrueba;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	/**
	 * JUnit runs before and after around every test, so each test gets a fresh folder and server
	 * and never sees another test's files.
	 */
	@Rule
	public PortalDePrueba portal = new PortalDePrueba();
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** poner() solo escribe texto: el zip se escribe en la carpeta del portal. */
	private void ponerZip(String ruta, String... nombresYContenidos) throws Exception {
		// Arguments alternate entry name and content, so the loop steps by two; an odd count
		// throws at i + 1.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (int i = 0; i < nombresYContenidos.length; i += 2) {
				zip.putNextEntry(new ZipEntry(nombresYContenidos[i]));
				zip.write(nombresYContenidos[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		// The zip is closed by the try block before its bytes are read, so the archive is
		// complete; the host and path pick the file inside the portal folder.
		portal.poner("http://zip.example" + ruta, bytes.toByteArray());
	}

	private static void segundos(String texto) {
		// Passes when the text is a Unix time in seconds within one second of now, which allows
		// for crossing a second boundary; a non-numeric text fails in parseLong.
		assertTrue(texto, Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(texto)) <= 1);
	}

	@Test
	public void leeElPrimerJsonDelZip() throws Exception {
		// video.json is the first JSON entry, so otro.json must be skipped; the expected text
		// drops the newline and keeps the UTF-8 ñ.
		ponerZip("/video.zip", "leeme.txt", "no", "video.json", "{\"a\":\n\"ñ\"}", "otro.json", "{}");
		assertEquals("{\"a\":\"ñ\"}", Common.getJsonFromZipWithUrl("http://zip.example/video.zip"));
	}

	@Test
	public void leeUnaUrlYSinJsonOSinRespuestaDaNull() throws Exception {
		ponerZip("/sin.zip", "leeme.txt", "no");
		assertNull(Common.getJsonFromZipWithUrl("http://zip.example/sin.zip"));
		// A missing file gives no response, which must also yield null.
		assertNull(Common.getJsonFromZipWithUrl("http://zip.example/falta.zip"));
		assertNull(Common.getJsonFromUrl("http://zip.example/falta.json"));
		portal.poner("http://zip.example/datos", "{\"t\":\"Portada ñ\"}");
		// The portal ignores the query, so ?x=1 is still served from /datos.
		assertEquals("{\"t\":\"Portada ñ\"}", Common.getJsonFromUrl("http://zip.example/datos?x=1"));
	}

	@Test
	public void laMarcaDeTiempoVaConInterrogacionOAmpersand() {
		segundos(Common.getUrlTimeStamp("http://a.example/json").split("json\\?")[1]);
		segundos(Common.getUrlTimeStamp("http://a.example/json?p=1").split("p=1&")[1]);
		// un '?' en la posicion 0 o 1 no cuenta
		segundos(Common.getUrlTimeStamp("a?").split("a\\?\\?")[1]);
		segundos(Common.getTimeStamp().toString());
	}

	@Test
	public void valorSiExisteCaeAlDefectoSiFaltaEsNuloOVacio() {
		JsonObject obj = JsonParser.parseString("{\"nulo\":null,\"vacio\":\"\",\"texto\":\"hola\",\"numero\":\"7\"}")
				.getAsJsonObject();
		// A missing key, a JSON null and an empty string all fall back to the default, in both the
		// String and the int overloads.
		for (String llave : new String[]{"falta", "nulo", "vacio"}) {
			assertEquals("otro", Common.getValorSiExiste(obj, llave, "otro"));
			assertEquals(-1, Common.getValorSiExiste(obj, llave, -1));
		}
		assertEquals("hola", Common.getValorSiExiste(obj, "texto", "otro"));
		// The int overload parses the string "7" into 7.
		assertEquals(7, Common.getValorSiExiste(obj, "numero", -1));
	}

	@Test
	public void tamanoDeUnElementoEnPorcentajeDeLaPantalla() {
		RectangleSize pantalla = DeviceHelper.getSizeScreen(ctx);
		RectangleSize elemento = Common.getSizeElement(100, 33, ctx);
		// The first argument, 100, keeps the full height and the second, 33, takes that share of
		// the width; for example, a 1080 px width gives round(10.8 × 33) = round(356.4) = 356.
		assertEquals(Math.round(pantalla.getWidth() / 100f * 33), elemento.getWidth());
		assertEquals(pantalla.getHeight(), elemento.getHeight());
	}

	@Test
	public void transicionesVaciasYLaCompartidaDeImagen() {
		assertTrue(Common.sistemaSopartaTransiciones());
		assertEquals(0, ((TransitionSet) Common.getTransicionEntrada(ctx)).getTransitionCount());
		assertEquals(0, ((TransitionSet) Common.getTransicionSalida(ctx)).getTransitionCount());
		TransitionSet compartida = (TransitionSet) Common.getTransicionCompartida(ctx);
		// The order is checked: image transform first, then bounds.
		assertTrue(compartida.getTransitionAt(0) instanceof ChangeImageTransform);
		assertTrue(compartida.getTransitionAt(1) instanceof ChangeBounds);
	}
}
