/*
 * Tests the note screens. NotasOpinion loads a list from P_URL, hands it to Notas and finishes.
 * Notas shows one ViewPager page per item and fetches each note's JSON (title, texto, image,
 * video) from the portal host. It shows either a subtitle frame or the home title, shares the link
 * of the page in view, and opens Vid for a note that has a video. Started intents are read with
 * abierta, and titles are polled because note bodies load after setup.
 */
package com.galneria.opinion;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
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
public class NotasTest {

	@Rule
	public PortalDePrueba portal = new PortalDePrueba();

	/**
	 * Builds a list JSON titled "Capítulos" with one url object per argument; e.g. items("/a",
	 * "/b") gives [{"url":"/a"},{"url":"/b"}]. With no arguments it still yields one item with an
	 * empty url.
	 */
	private static String items(String... urls) {
		return "{\"title\":\"Capítulos\",\"items\":[{\"url\":\"" + String.join("\"},{\"url\":\"", urls) + "\"}]}";
	}

	/**
	 * Serves a note body at the portal path; an empty video string means the note has no video.
	 */
	private void ponerNota(String ruta, String titulo, String video) throws Exception {
		portal.poner("http://www.portal.example" + ruta, "{\"title\":\"" + titulo + "\",\"texto\":\"t\",\"image\":\"\",\"video\":\"" + video + "\"}");
	}

	/**
	 * Opens Notas directly, with the list JSON, the start index as a string, the subtitle text and
	 * the section "Home".
	 */
	private static Notas abrir(String subtitulos, String idNota, String... urls) {
		Intent intento = new Intent(RuntimeEnvironment.getApplication(), Notas.class).putExtra("P_JSONNOTAS", items(urls))
				.putExtra("P_IDNOTA", idNota).putExtra("P_SUBTITULOS", subtitulos).putExtra("SECCION", "Home");
		return Robolectric.buildActivity(Notas.class, intento).setup().get();
	}

	private static Intent abierta(Activity actividad, Class<?> clase) {
		Intent intento = shadowOf(actividad).getNextStartedActivity();
		assertEquals(clase.getName(), intento.getComponent().getClassName());
		return intento;
	}

	/**
	 * Returns null while the title view is not in the layout, so polling can call it before the
	 * page is built.
	 */
	private static String titulo(Activity notas) {
		TextView titulo = notas.findViewById(R.id.textView_tituloNota);
		return titulo == null ? null : titulo.getText().toString();
	}

	@Test
	public void notasOpinionAbreLasNotasEnPaginasDesdeLaPrimera() throws Exception {
		// The list is served at the bare path, while P_URL ends in "page=".
		portal.poner("http://www.portal.example/capitulos/cap", items("/notas/a", "/notas/b"));
		ponerNota("/notas/a", "Nota A", "");
		Intent intento = new Intent(RuntimeEnvironment.getApplication(), NotasOpinion.class)
				.putExtra("P_URL", "http://www.portal.example/capitulos/cap?format=json&page=");
		NotasOpinion opinion = Robolectric.buildActivity(NotasOpinion.class, intento).setup().get();
		PortalDePrueba.esperarHasta(opinion::isFinishing);

		Intent notas = abierta(opinion, Notas.class);
		assertEquals(2, new JSONObject(notas.getStringExtra("P_JSONNOTAS")).getJSONArray("items").length());
		// The start index "0" and the count "2" are passed as strings, and the list title becomes
		// the subtitle.
		assertEquals("0", notas.getStringExtra("P_IDNOTA"));
		assertEquals("Capítulos", notas.getStringExtra("P_SUBTITULOS"));
		assertEquals("2", notas.getStringExtra("P_NUMNOTAS"));
		Notas pantalla = Robolectric.buildActivity(Notas.class, notas).setup().get();
		assertEquals(2, ((ViewPager) pantalla.findViewById(R.id.viewpager)).getAdapter().getCount());
		// Only /notas/a is served, so only the first page's title can load.
		PortalDePrueba.esperarHasta(() -> "Nota A".equals(titulo(pantalla)));
		assertEquals("Nota A", titulo(pantalla));
	}

	@Test
	public void conSubtituloMuestraSuMarcoYSinElElTitulo() {
		// A non-empty subtitle shows the subTitulo frame with that text and hides tituloHome.
		Notas conSubtitulo = abrir("Columnas", "0", "/notas/a");
		assertEquals(View.VISIBLE, conSubtitulo.findViewById(R.id.subTitulo).getVisibility());
		assertEquals(View.GONE, conSubtitulo.findViewById(R.id.tituloHome).getVisibility());
		assertEquals("Columnas", ((TextView) conSubtitulo.findViewById(R.id.textView_subTitulo)).getText().toString());

		// An empty subtitle does the reverse.
		Notas sinSubtitulo = abrir("", "0", "/notas/a");
		assertEquals(View.GONE, sinSubtitulo.findViewById(R.id.subTitulo).getVisibility());
		assertEquals(View.VISIBLE, sinSubtitulo.findViewById(R.id.tituloHome).getVisibility());
	}

	/**
	 * Clicks the button labelled "Compartir", expects a chooser and returns the text of the intent
	 * wrapped inside it.
	 */
	private static String compartir(Notas notas) {
		ArrayList<View> boton = new ArrayList<>();
		notas.getWindow().getDecorView().findViewsWithText(boton, "Compartir", View.FIND_VIEWS_WITH_TEXT);
		boton.get(0).performClick();
		Intent elegir = shadowOf(notas).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
		return elegir.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void compartirLlevaElEnlaceDeLaNotaALaVista() {
		Notas notas = abrir("", "1", "/notas/a", "/notas/b");

		// Start index "1" puts /notas/b in view. The shared link uses the noticias host rather
		// than the portal host, followed by a query starting with x=.
		assertTrue(compartir(notas).startsWith("http://www.noticias.example/notas/b?x="));
		((ViewPager) notas.findViewById(R.id.viewpager)).setCurrentItem(0, false);
		// After moving to page 0 without animation, the shared link follows the page now in view.
		assertTrue(compartir(notas).startsWith("http://www.noticias.example/notas/a?x="));
	}

	@Test
	public void unaNotaConVideoAbreVid() throws Exception {
		ponerNota("/notas/v", "Con video", "http://v.example/v.mp4");
		Notas notas = abrir("", "0", "/notas/v");
		// Waits until the note body has loaded before pressing the video button.
		PortalDePrueba.esperarHasta(() -> "Con video".equals(titulo(notas)));

		notas.findViewById(R.id.boton_video).performClick();
		Intent vid = abierta(notas, Vid.class);
		// Vid gets the video address in P_IPHONE, together with the note title and the section.
		assertEquals("http://v.example/v.mp4", vid.getStringExtra("P_IPHONE"));
		assertEquals("Con video", vid.getStringExtra("P_CTITULOVIDEO"));
		assertEquals("Home", vid.getStringExtra("SECCION"));
	}
}
