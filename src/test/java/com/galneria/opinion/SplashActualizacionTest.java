/*
 * Tests the update notice that MainActivity shows as the fragment "fragActualizar", given in the
 * keySplash extra. It appears when mostrar is set and the version is newer: 1.0.1 shows it and
 * 1.0.0 does not. A value stored under MainActivity.SPLASH_MOSTRADO stops a second showing until
 * that value is deleted. The cerrar flag decides whether its close button is visible.
 */
package com.galneria.opinion;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvirix.commonhelpers.storage.ApplicationPreferences;
import com.galneria.modelo.Actualizacion;
import com.galneria.modelo.Version;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActualizacionTest {

	/**
	 * Builds a notice with only the version, mostrar and cerrar set.
	 */
	private static Actualizacion aviso(String version, boolean mostrar, boolean cerrar) {
		Actualizacion aviso = new Actualizacion();
		aviso.setVersion(new Version(version));
		aviso.setMostrar(mostrar);
		aviso.setCerrar(cerrar);
		return aviso;
	}

	/**
	 * Empty featured and item arrays keep the front page minimal, so the tests only look at the
	 * notice fragment.
	 */
	private static MainActivity abrir(Actualizacion aviso) {
		Intent intento = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("PARAM", "{\"mainItems\":[],\"items\":[]}")
				.putExtra("P_URLFIJO", "http://www.portal.example/json/opinion")
				.putExtra("keySplash", aviso);
		return Robolectric.buildActivity(MainActivity.class, intento).setup().get();
	}

	private static Fragment splash(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag("fragActualizar");
	}

	@Test
	public void unaVersionMasNuevaMuestraElAvisoSobreLaPortada() {
		MainActivity main = abrir(aviso("1.0.1", true, false));

		assertTrue(splash(main).getView().isShown());
	}

	@Test
	public void elAvisoSeMuestraUnaSolaVez() {
		assertNotNull(splash(abrir(aviso("2.0", true, true))));
		// The same notice on a second open finds no fragment.
		assertNull(splash(abrir(aviso("2.0", true, true))));
	}

	@Test
	public void noSeMuestraSinVersionMasNuevaNiSinMostrar() {
		assertNull(splash(abrir(aviso("1.0.0", true, true))));
		// 9.0 is newer, but with mostrar false nothing is shown.
		assertNull(splash(abrir(aviso("9.0", false, true))));
	}

	@Test
	public void soloConCerrarTraeElBotonQueLoQuita() {
		MainActivity fijo = abrir(aviso("9.0", true, false));
		assertEquals(View.GONE, splash(fijo).getView().findViewById(R.id.boton_cerrar).getVisibility());

		// Clears the shown flag left by the first open so the second notice can appear.
		ApplicationPreferences.deleteValue(RuntimeEnvironment.getApplication(), MainActivity.SPLASH_MOSTRADO);
		MainActivity cerrable = abrir(aviso("9.0", true, true));
		View cerrar = splash(cerrable).getView().findViewById(R.id.boton_cerrar);
		assertEquals(View.VISIBLE, cerrar.getVisibility());
		cerrar.performClick();
		// The looper is idled so the fragment removal queued by the click runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(splash(cerrable));
	}
}
