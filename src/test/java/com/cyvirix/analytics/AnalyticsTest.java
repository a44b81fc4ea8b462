/*
 * Robolectric tests for the analytics helpers. Through ShadowLog output they check what is sent to
 * Flurry and comScore, which field the AnalyticsData builder names as missing, and which dotted
 * paths NavigationBackSatck reports as items are added, reported and removed. The navigation stack
 * lives in static fields, so it is reset by reflection around every test.
 */
package com.cyvirix.analytics;

import android.app.Application;

import com.cyvirix.analytics.common.AnalyticsHelper;
import com.cyvirix.analytics.common.NavigationBackSatck;
import com.cyvirix.analytics.exceptions.AnalyticsDataIncompleteException;
import com.cyvirix.analytics.model.AnalyticsData;
import com.flurry.android.FlurryAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Running both before and after each test stops static stack state from leaking into other
	 * tests, whatever order they run in.
	 */
	@Before
	@After
	public void pilaVacia() throws Exception {
		for (String nombre : new String[]{"stack", "backStackActual"}) {
			Field f = NavigationBackSatck.class.getDeclaredField(nombre);
			f.setAccessible(true);
			// stack gets a new empty list and backStackActual is set to null.
			f.set(null, nombre.equals("stack") ? new ArrayList<String>() : null);
		}
	}

	private static List<String> mensajes(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	private static List<String> vistas() {
		// Strips the "View: " prefix so assertions compare bare paths such as "Portada.Notas".
		return mensajes("Analytics").stream().map(m -> m.replace("View: ", "")).collect(Collectors.toList());
	}

	@Test
	public void laAppIniciaComScoreYFlurry() {
		// The message is sent inside a Flurry session, and the session is ended in finally even if
		// sending throws.
		FlurryAgent.onStartSession(app);
		try {
			AnalyticsHelper.sendMessage("Portada");
		} finally {
			FlurryAgent.onEndSession(app);
		}
		assertEquals(Arrays.asList("event [YOUR_FLURRY_API_KEY] Portada"), mensajes("FlurryAgent"));
		String vista = mensajes("comScore").get(0);
		// ns_site only has to be a run of word characters; the rest of the comScore line is
		// matched loosely.
		assertTrue(vista, vista.matches("view \\{name=Portada, ns_site=\\w+\\} -> \\[.*YOUR_COMSCORE_C2_ID.*"));
	}

	@Test
	public void unMensajeNuloNoSeEnvia() {
		AnalyticsHelper.sendMessage(null);
		assertTrue(mensajes("comScore").isEmpty());
	}

	@Test
	public void faltaUnCampoYSeNombraElPrimero() {
		// Only the secret and the pixel URL are set, so building must fail. The first check names
		// the app name; once that is set, the next check names CustomerC2. Both messages end with
		// a space.
		AnalyticsData.AnalyticsDataBuilder datos = new AnalyticsData.AnalyticsDataBuilder()
				.setComscorePublisherSecret("s").setComscorePixelUrl("p");
		try {
			datos.createAnalyticsData();
			fail();
		} catch (AnalyticsDataIncompleteException e) {
			assertEquals("AppName no especificado ", e.getMessage());
		}
		try {
			datos.setComscoreAppName("App").createAnalyticsData();
			fail();
		} catch (AnalyticsDataIncompleteException e) {
			assertEquals("CustomerC2 no especificado ", e.getMessage());
		}
	}

	@Test
	public void agregaYReportaSinRepetirLaRuta() {
		// Adding the same item twice in a row reports its path once. reportItem reports the path
		// with the item appended but does not push it, which is why Video follows Notas; a
		// repeated report is also sent only once.
		NavigationBackSatck.addItem("Portada");
		NavigationBackSatck.addItem("Notas");
		NavigationBackSatck.addItem("Notas");
		NavigationBackSatck.reportItem("Detalle");
		NavigationBackSatck.reportItem("Detalle");
		NavigationBackSatck.addItem("Video");
		assertEquals(Arrays.asList("Portada", "Portada.Notas", "Portada.Notas.Detalle", "Portada.Notas.Video"), vistas());
	}

	@Test
	public void soloSeQuitaElUltimo() {
		NavigationBackSatck.addItem("Portada");
		NavigationBackSatck.addItem("Notas");
		// Removing an item that is not on top changes nothing. Removing the top item reports the
		// path left behind, and emptying the stack reports nothing. Adding Listas again after
		// removing it reports it again.
		NavigationBackSatck.removeItem("Portada");
		NavigationBackSatck.removeItem("Notas");
		NavigationBackSatck.removeItem("Portada");
		NavigationBackSatck.addItem("Listas");
		NavigationBackSatck.removeItem("Listas");
		NavigationBackSatck.addItem("Listas");
		assertEquals(Arrays.asList("Portada", "Portada.Notas", "Portada", "Listas", "Listas"), vistas());
	}
}
