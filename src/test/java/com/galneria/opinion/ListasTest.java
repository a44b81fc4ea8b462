/*
 * Tests the Listas screen, which loads notes from the P_URL address into R.id.list. When the items
 * array is empty or the body is not JSON, it shows the no-results frame in place of the list. The
 * stub is registered at the bare path, while P_URL carries a query that ends in "page=". Each test
 * builds the activity through abrir, which waits for loading to end.
 */
package com.galneria.opinion;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import portal.PortalDePrueba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListasTest {

	@Rule
	public PortalDePrueba portal = new PortalDePrueba();

	/**
	 * Opens Listas on the given body and waits until the progress bar is GONE, which the tests
	 * take as the end of loading.
	 */
	private Listas abrir(String json) throws Exception {
		portal.poner("http://www.portal.example/historico/col", json);
		Intent intento = new Intent(RuntimeEnvironment.getApplication(), Listas.class)
				.putExtra("P_URL", "http://www.portal.example/historico/col?format=json&page=").putExtra("SECCION", "Col");
		Listas listas = Robolectric.buildActivity(Listas.class, intento).setup().get();
		PortalDePrueba.esperarHasta(() -> listas.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		return listas;
	}

	@Test
	public void muestraLasNotasDeLaUrlYLaFilaAbreSuNota() throws Exception {
		Listas listas = abrir("{\"items\":[{\"title\":\"A\",\"image\":\"\",\"url\":\"/notas/a\"},{\"title\":\"B\",\"image\":\"\",\"url\":\"/notas/b\"}]}");
		ListView lista = listas.findViewById(R.id.list);

		assertEquals(2, lista.getCount());
		// Clicking row 1 opens the second note: its relative url /notas/b is joined to the portal
		// host and given ?format=json.
		lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);
		Intent nota = shadowOf(listas).getNextStartedActivity();
		assertEquals(NotasOpinion.class.getName(), nota.getComponent().getClassName());
		assertEquals("http://www.portal.example/notas/b?format=json", nota.getStringExtra("P_URL"));
	}

	@Test
	public void sinResultadosMuestraElAvisoEnLugarDeLaLista() throws Exception {
		// An empty items array and a body that cannot be parsed must both end in the same
		// no-results layout.
		for (String respuesta : new String[] {"{\"items\":[]}", "no es json"}) {
			Listas listas = abrir(respuesta);
			assertEquals(View.VISIBLE, listas.findViewById(R.id.frameTituloResultdo).getVisibility());
			assertEquals(View.GONE, listas.findViewById(R.id.frameListaNotas).getVisibility());
		}
	}

	@Test
	public void regresarCierraLaLista() throws Exception {
		Listas listas = abrir("{\"items\":[]}");
		ArrayList<View> botones = new ArrayList<>();
		// The close button is found by its visible label "Regresar", not by an id.
		listas.getWindow().getDecorView().findViewsWithText(botones, "Regresar", View.FIND_VIEWS_WITH_TEXT);

		botones.get(0).performClick();
		assertTrue(listas.isFinishing());
	}
}
