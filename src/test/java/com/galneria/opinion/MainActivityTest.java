/*
 * Exercises MainActivity, the front page, which is built from a PARAM JSON and a P_URLFIJO
 * address. The JSON's mainItems fill a ViewPager with one indicator each, and its items become
 * rows of R.id.list. Other tests cover paging the list from /historico/prog, the menu loaded from
 * /json/programas/personajesao, search, the exit dialog and a live-stream button fed from a
 * separate host. Helpers build the JSON and read started intents. PortalDePrueba serves responses,
 * and esperarHasta waits for loads that finish after setup.
 */
package com.galneria.opinion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.request.GenericRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import portal.PortalDePrueba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String P = "http://www.portal.example";

	@Rule
	public PortalDePrueba portal = new PortalDePrueba();

	/**
	 * Builds a JSON array of cuantas rows; e.g. filas("d", 2) gives titles d0 and d1 with urls
	 * /notas/d0 and /notas/d1, an empty image, and a comma only before the rows after the first.
	 */
	private static String filas(String nombre, int cuantas) {
		StringBuilder filas = new StringBuilder("[");
		for (int i = 0; i < cuantas; i++) {
			filas.append(i > 0 ? "," : "").append("{\"title\":\"").append(nombre).append(i)
					.append("\",\"image\":\"\",\"url\":\"/notas/").append(nombre).append(i).append("\"}");
		}
		return filas.append("]").toString();
	}

	/**
	 * One menu child: cNombre is the label, cUrl is the absolute address on P, and cUrlImg is
	 * empty.
	 */
	private static String hijo(String nombre, String ruta) {
		return "{\"cNombre\":\"" + nombre + "\",\"cUrl\":\"" + P + ruta + "\",\"cUrlImg\":\"\"}";
	}

	/**
	 * Returns the controller rather than the activity, so a test can keep driving the lifecycle,
	 * as with destroy.
	 */
	private static ActivityController<MainActivity> portada(int destacadas, int notas) {
		Intent intento = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("PARAM", "{\"mainItems\":" + filas("d", destacadas) + ",\"items\":" + filas("n", notas) + "}")
				.putExtra("P_URLFIJO", P + "/json/prog");
		return Robolectric.buildActivity(MainActivity.class, intento).setup();
	}

	private MainActivity abrir(int destacadas, int notas) {
		return portada(destacadas, notas).get();
	}

	/**
	 * Reads and removes the next started intent and checks its target class; if nothing was
	 * started, getComponent on null throws.
	 */
	private static Intent abierta(Activity actividad, Class<?> clase) {
		Intent intento = shadowOf(actividad).getNextStartedActivity();
		assertEquals(clase.getName(), intento.getComponent().getClassName());
		return intento;
	}

	@Test
	public void muestraDestacadasYNotasDelFeedYLaDestacadaAbreSuNota() throws Exception {
		MainActivity main = abrir(2, 3);
		ListView lista = main.findViewById(R.id.list);

		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(2, ((LinearLayout) main.findViewById(R.id.image_count)).getChildCount());
		// The list also holds a footer view, which is subtracted to count only the note rows.
		assertEquals(3, lista.getCount() - lista.getFooterViewsCount());
		// The featured view imagen_video may not exist right after setup, so the test waits for
		// it.
		PortalDePrueba.esperarHasta(() -> main.findViewById(R.id.imagen_video) != null);
		main.findViewById(R.id.imagen_video).performClick();
		// The first featured item d0 gives /notas/d0, to which ?format=json is added.
		assertEquals(P + "/notas/d0?format=json", abierta(main, NotasOpinion.class).getStringExtra("P_URL"));
	}

	@Test
	public void laFilaTocadaAbreSuPropiaNota() {
		MainActivity main = abrir(2, 3);
		ListView lista = main.findViewById(R.id.list);

		// Position 1 is the second row, n1.
		lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);
		assertEquals(P + "/notas/n1?format=json", abierta(main, NotasOpinion.class).getStringExtra("P_URL"));
	}

	@Test
	public void verMasVuelveSoloTrasUnaPaginaDeVeinte() throws Exception {
		MainActivity main = abrir(1, 2);
		ListView lista = main.findViewById(R.id.list);

		// P_URLFIJO /json/prog makes the next-page request go to /historico/prog, so the page is
		// served there.
		portal.poner(P + "/historico/prog", "{\"items\":" + filas("p", 20) + "}");
		// The footer sits at the last adapter position, and clicking its view asks for the next
		// page.
		lista.getAdapter().getView(lista.getCount() - 1, null, lista).performClick();
		PortalDePrueba.esperarHasta(() -> lista.getCount() > 2);
		// Before the click there are 2 notes plus the footer (count 3); 20 more make 22 notes plus
		// the footer, so getCount() - 1 is 22.
		assertEquals(22, lista.getCount() - 1);
		assertEquals(1, lista.getFooterViewsCount());

		portal.poner(P + "/historico/prog", "{\"items\":" + filas("q", 19) + "}");
		lista.getAdapter().getView(lista.getCount() - 1, null, lista).performClick();
		PortalDePrueba.esperarHasta(() -> lista.getCount() > 22);
		// This page has only 19 rows, fewer than 20, so the footer is dropped and the count is 22
		// + 19 = 41 with no footer.
		assertEquals(41, lista.getCount());
		assertEquals(0, lista.getFooterViewsCount());
	}

	/**
	 * The menu JSON has four groups in the order programas, conductores, columnistas and
	 * secciones, indexed 0 to 3. Loading counts as done once the expandable list has an adapter.
	 */
	private MainActivity abrirConMenu() throws Exception {
		portal.poner(P + "/json/programas/personajesao", "{\"programas\":[" + hijo("Prog", "/json/prog2") + "," + hijo("Otro", "/otro/x")
				+ "],\"conductores\":[" + hijo("Cond", "/notas/c1") + "],\"columnistas\":[" + hijo("Col", "/historico/col")
				+ "],\"secciones\":[" + hijo("Cap", "/capitulos/cap") + "]}");
		MainActivity main = abrir(1, 1);
		PortalDePrueba.esperarHasta(() -> ((ExpandableListView) main.findViewById(R.id.lvExp)).getExpandableListAdapter() != null);
		return main;
	}

	@Test
	public void elBotonMenuMuestraLosGruposYSusHijosDelJson() throws Exception {
		MainActivity main = abrirConMenu();
		ArrayList<View> boton = new ArrayList<>();
		main.getWindow().getDecorView().findViewsWithText(boton, "Menú", View.FIND_VIEWS_WITH_TEXT);
		boton.get(0).performClick();
		ExpandableListView menu = main.findViewById(R.id.lvExp);
		ExpandableListAdapter grupos = menu.getExpandableListAdapter();

		assertTrue(menu.isShown());
		assertEquals(4, grupos.getGroupCount());
		// Children keep their JSON order: group 0 child 1 is "Otro" and group 2 child 0 is "Col".
		assertEquals("Otro", grupos.getChild(0, 1));
		assertEquals("Col", grupos.getChild(2, 0));
	}

	/**
	 * Expands the group so the child has a flat position to click. Returns P_URLFIJO when the
	 * target is MainActivity and P_URL otherwise, or null when no screen is expected.
	 */
	private static String tocar(MainActivity main, int grupo, int hijo, Class<?> pantalla) {
		ExpandableListView menu = main.findViewById(R.id.lvExp);
		menu.expandGroup(grupo);
		menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(grupo, hijo)), hijo);
		return pantalla == null ? null : abierta(main, pantalla).getExtras().getString(pantalla == MainActivity.class ? "P_URLFIJO" : "P_URL");
	}

	@Test
	public void cadaHijoDelMenuAbreLaPantallaDeSuUrl() throws Exception {
		MainActivity main = abrirConMenu();

		// A conductor and a section both open NotasOpinion with ?format=json&page= added, while a
		// columnist opens Listas.
		assertEquals(P + "/notas/c1?format=json&page=", tocar(main, 1, 0, NotasOpinion.class));
		assertEquals(P + "/capitulos/cap?format=json&page=", tocar(main, 3, 0, NotasOpinion.class));
		assertEquals(P + "/historico/col?format=json&page=", tocar(main, 2, 0, Listas.class));
		// A program child at /otro/x starts nothing and only shows the unavailable toast.
		tocar(main, 0, 1, null);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("Por el momento el contenido no esta disponible.", ShadowToast.getTextOfLatestToast());
		// A program child at /json/prog2 reopens MainActivity with that address unchanged and
		// finishes the current page.
		assertEquals(P + "/json/prog2", tocar(main, 0, 0, MainActivity.class));
		assertTrue(main.isFinishing());
	}

	/**
	 * Types the text, clicks each given checkbox id in order, fires the search editor action and
	 * returns the P_URL of the Listas it starts.
	 */
	private static String buscar(MainActivity main, String texto, int... cajas) {
		EditText campo = main.findViewById(R.id.editText_Enviar);
		campo.setText(texto);
		for (int caja : cajas) {
			main.findViewById(caja).performClick();
		}
		campo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return abierta(main, Listas.class).getStringExtra("P_URL");
	}

	@Test
	public void buscarAbreListasConElTextoYLosDosTipos() {
		// The space in the text is sent as %20.
		assertEquals(P + "/busqueda/index/app?busqueda=hola%20mundo&tipos[]=2&tipos[]=3&seccion=1&format=json",
				buscar(abrir(1, 1), "hola mundo", R.id.checkBox_notas, R.id.checkBox_videos));
	}

	@Test
	public void desmarcarUnTipoLoQuitaDeLaBusqueda() {
		// Clicking notas twice returns it to its first state. The expected URL keeps 2 and has 0
		// in the other slot, so an unselected type stays in the query as 0.
		assertEquals(P + "/busqueda/index/app?busqueda=x&tipos[]=2&tipos[]=0&seccion=1&format=json",
				buscar(abrir(1, 1), "x", R.id.checkBox_notas, R.id.checkBox_videos, R.id.checkBox_notas));
	}

	@Test
	public void atrasPreguntaAntesDeSalir() {
		MainActivity main = abrir(1, 1);

		main.onBackPressed();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialogo.isShowing());
		assertFalse(main.isFinishing());
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is idled so the work queued by the positive button runs before finishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	private MainActivity abrirConVivo(boolean enVivo) throws Exception {
		// The live status comes from a separate host: envivo chooses between envivoImagen_ON and
		// envivoImagen_OFF, and envivoStreaming is the address the button opens.
		portal.poner("http://www.tv.example/json/programas/envivo", "{\"vivo\":{\"envivo\":" + enVivo + ",\"envivoImagen_ON\":\"on\""
				+ ",\"envivoImagen_OFF\":\"off\",\"envivoStreaming\":\"http://v.example/vivo.m3u8\"}}");
		MainActivity main = abrir(1, 1);
		// Glide stores its request as the ImageView tag, so a non-null tag shows that the image
		// load has started.
		PortalDePrueba.esperarHasta(() -> main.findViewById(R.id.imagenEnVivo).getTag() != null);
		return main;
	}

	/**
	 * Reads the model field of Glide's request by reflection, which here is the image string taken
	 * from the JSON.
	 */
	private static Object imagenCargada(ImageView imagen) throws Exception {
		Field modelo = GenericRequest.class.getDeclaredField("model");
		modelo.setAccessible(true);
		return modelo.get(imagen.getTag());
	}

	@Test
	public void enVivoMuestraLaImagenEncendidaYElBotonAbreLaSenal() throws Exception {
		MainActivity main = abrirConVivo(true);
		ImageView boton = main.findViewById(R.id.imagenEnVivo);

		assertEquals("on", imagenCargada(boton));
		boton.performClick();
		Intent senal = abierta(main, ActividadVideoVast.class);
		assertEquals("http://v.example/vivo.m3u8", senal.getStringExtra("urlVideo"));
		assertTrue(senal.getBooleanExtra("esEnVivo", false));
	}

	@Test
	public void cerradaConLaConsultaDelEnVivoEnCursoNoVuelveAConsultar() throws Exception {
		// A paused executor holds AsyncTask background work, so the activity can be destroyed
		// while the live query is still pending.
		PausedExecutorService fondo = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(fondo);
		MainActivity main = portada(1, 1).destroy().get();
		// The pending query now runs and the looper delivers its result. The assert shows that no
		// further poll is left posted on handlerEnVivo.
		fondo.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(((Handler) campo(main, "handlerEnVivo")).hasCallbacks((Runnable) campo(main, "runnableEnVivo")));
	}

	/**
	 * Reads a private MainActivity field by reflection.
	 */
	private static Object campo(Object objeto, String nombre) throws Exception {
		Field f = MainActivity.class.getDeclaredField(nombre);
		f.setAccessible(true);
		return f.get(objeto);
	}

	@Test
	public void sinTransmisionMuestraLaImagenApagadaYElBotonNoAbreNada() throws Exception {
		MainActivity main = abrirConVivo(false);
		ImageView boton = main.findViewById(R.id.imagenEnVivo);

		assertEquals("off", imagenCargada(boton));
		boton.performClick();
		// With envivo false, clicking the button starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
