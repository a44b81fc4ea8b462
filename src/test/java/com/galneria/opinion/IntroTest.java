/*
 * Drives the Intro start screen under Robolectric, with network responses from the PortalDePrueba
 * rule. When a feed and an update XML are served, Intro starts MainActivity with the feed JSON in
 * PARAM, the feed address in P_URLFIJO and the parsed notice in keySplash, and then finishes. A
 * "message" extra is shown as a toast. With no active network, Intro shows a dialog whose negative
 * button ends it. Background loading is awaited with esperarHasta rather than treated as done
 * after setup.
 */
package com.galneria.opinion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galneria.modelo.Actualizacion;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalDePrueba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

	@Rule
	public PortalDePrueba portal = new PortalDePrueba();

	@Test
	public void abreLaPortadaConElFeedYElAvisoLeido() throws Exception {
		portal.poner("http://www.portal.example/json/opinion", "{\"items\":[{\"title\":\"Uno\"}]}");
		portal.poner("http://updates.example/moviles/alerta/opinion/actualiza.xml",
				"<actualizacion><version_android>2.0</version_android></actualizacion>");
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		// A one-element array lets the lambda keep the started intent, because a lambda can only
		// capture effectively final locals.
		Intent[] abierta = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the polled value is stored here
		// rather than read a second time.
		PortalDePrueba.esperarHasta(() -> (abierta[0] = shadowOf(intro).getNextStartedActivity()) != null);

		assertEquals(MainActivity.class.getName(), abierta[0].getComponent().getClassName());
		assertEquals("Uno", new JSONObject(abierta[0].getStringExtra("PARAM")).getJSONArray("items").getJSONObject(0).getString("title"));
		assertEquals("http://www.portal.example/json/opinion", abierta[0].getStringExtra("P_URLFIJO"));
		// The XML gives only version_android, so the version is the only field checked.
		assertEquals("2.0", abierta[0].<Actualizacion>getParcelableExtra("keySplash").getVersion().toString());
		PortalDePrueba.esperarHasta(intro::isFinishing);
		assertTrue(intro.isFinishing());
	}

	@Test
	public void elMensajeDelAvisoSeMuestraAlAbrir() throws Exception {
		Intent intento = new Intent(RuntimeEnvironment.getApplication(), Intro.class).putExtra("message", "Nueva nota");
		Intro intro = Robolectric.buildActivity(Intro.class, intento).setup().get();

		assertEquals("Nueva nota", ShadowToast.getTextOfLatestToast());
		// The wait lets Intro run its start-up until it finishes before the test ends.
		PortalDePrueba.esperarHasta(intro::isFinishing);
	}

	@Test
	public void sinConexionPreguntaYElNoCierra() {
		ConnectivityManager red = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Setting a null active network info is how the test makes Intro see no connection.
		shadowOf(red).setActiveNetworkInfo(null);
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();

		assertTrue(dialogo.isShowing());
		dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The looper is idled so work queued by the click runs before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(intro.isFinishing());
	}
}
