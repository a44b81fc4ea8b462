/*
 * Robolectric tests for MyServiceEnVivo. A PortalDePrueba rule serves canned JSON for the
 * live-status URL; the service is started, the main looper is advanced in ten-second steps, and
 * the test polls until the saved preferences change. The second test checks that stored
 * live-stream state is cleared both when the service starts and when it is destroyed.
 */
package com.galneria;

import android.content.Context;
import android.os.Looper;

import com.cyvirix.commonhelpers.storage.ApplicationPreferences;
import com.galneria.opinion.CommonUtilities;
import com.galneria.opinion.modelos.TransmisionEnVivo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import portal.PortalDePrueba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyServiceEnVivoTest {

	@Rule
	public PortalDePrueba portal = new PortalDePrueba();

	private final Context app = RuntimeEnvironment.getApplication();

	private void ponerVivo(boolean enVivo) throws Exception {
		// Only envivo varies. The three URL fields stay "on", "off" and "vivo", and the tests
		// match them against the saved image and streaming keys.
		portal.poner("http://www.broadcaster.example/json/programas/envivo", "{\"vivo\":{\"envivo\":" + enVivo
				+ ",\"envivoImagen_ON\":\"on\",\"envivoImagen_OFF\":\"off\",\"envivoStreaming\":\"vivo\"}}");
	}

	private String leer(String clave) {
		return ApplicationPreferences.getStringValue(app, clave, null);
	}

	private boolean enVivo() {
		return ApplicationPreferences.getBooleanValue(app, CommonUtilities.KEY_EN_VIVO, false);
	}

	@Test
	public void cadaDiezSegundosGuardaElEstadoDeLaTransmision() throws Exception {
		ponerVivo(true);
		Robolectric.buildService(MyServiceEnVivo.class).create().startCommand(0, 1);
		// Advancing the clock ten seconds triggers the periodic check. Its result is polled with
		// esperarHasta rather than read right after the idle call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		PortalDePrueba.esperarHasta(() -> leer(CommonUtilities.KEY_EN_VIVO_STREAMING) != null);

		assertTrue(enVivo());
		assertEquals("on", leer(CommonUtilities.KEY_EN_VIVO_IMAGEN_ON));
		assertEquals("vivo", leer(CommonUtilities.KEY_EN_VIVO_STREAMING));
		// A second ten-second step with envivo false must set the stored flag back to false.
		ponerVivo(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		PortalDePrueba.esperarHasta(() -> !enVivo());
		assertFalse(enVivo());
	}

	@Test
	public void borraElEstadoAlIniciarYAlTerminar() {
		TransmisionEnVivo vieja = new TransmisionEnVivo(true, "a", "b", "c");
		CommonUtilities.saveTransmisionPreferences(vieja, app);
		// Starting the service must clear what saveTransmisionPreferences stored: the flag reads
		// false and the off-image URL is gone.
		ServiceController<MyServiceEnVivo> servicio = Robolectric.buildService(MyServiceEnVivo.class).create().startCommand(0, 1);
		assertFalse(enVivo());
		assertNull(leer(CommonUtilities.KEY_EN_VIVO_IMAGEN_OFF));

		// The state is saved again so that the destroy check cannot pass just because of the
		// clearing done at start.
		CommonUtilities.saveTransmisionPreferences(vieja, app);
		servicio.destroy();
		assertFalse(enVivo());
		assertNull(leer(CommonUtilities.KEY_EN_VIVO_IMAGEN_OFF));
	}
}
