/*
 * Robolectric tests for the ad code. ParserAnuncios, AdsController and Banner are run against ads
 * XML that a PortalDePrueba rule serves or that is written to the cache, and the banner fragment
 * and interstitial are inspected through private fields read by reflection. Static AdsController
 * properties and the cached XML are reset around every test, so each test starts with nothing
 * loaded. The banner tests check which unit id and size is requested first, when the view is shown
 * or hidden, and which size is requested after a no-fill failure.
 */
package com.galneria.anuncios;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvirix.adsdoubleclickpublishers.R;
import com.cyvirix.adsdoubleclickpublishers.banner.Banner;
import com.cyvirix.adsdoubleclickpublishers.interstitial.Intersticial;
import com.cyvirix.commonhelpers.device.RectangleSize;
import com.cyvirix.commonhelpers.storage.Cache;
import com.galneria.modelo.AdvertisementProperties;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import portal.PortalDePrueba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ParserAnuncios, el banner (BannerFragmentCompat) y el intersticial, desde AdsController. */
@RunWith(RobolectricTestRunner.class)
public class AnunciosTest {

	/**
	 * Id of the FrameLayout that actividad creates to host the banner fragments.
	 */
	private static final int CONTENEDOR = 0x7f0a7001;

	@Rule
	public PortalDePrueba portal = new PortalDePrueba();
	private final Context ctx = RuntimeEnvironment.getApplication();
	private FragmentManager fm;
	/**
	 * Kept so the closing test can pause the activity and save its state.
	 */
	private ActivityController<FragmentActivity> controlador;
	/**
	 * Read from ParserAnuncios in the reset method, so tests serve the XML at the same URL the
	 * parser fetches.
	 */
	private String urlAds;

	/** Por dispositivo: un splash vacio y otro con id, y la seccion HOME antes de otra. */
	private static String xml(String prefijo) {
		String d = "<%1$s><splash></splash><splash>/%2$s/%1$s/splash</splash><seccion><tipo>HOME</tipo>"
				+ "<ad_unid_id>/%2$s/%1$s/home</ad_unid_id><tamanio><ancho>320</ancho><alto>50</alto></tamanio>"
				+ "<tamanio><ancho>300</ancho><alto>250</alto></tamanio><vast>http://ads.example/%1$s.xml</vast></seccion>"
				+ "<seccion><tipo>NOTAS</tipo><ad_unid_id>/otro</ad_unid_id><tamanio><ancho>468</ancho><alto>60</alto>"
				+ "</tamanio><vast>http://otro</vast></seccion></%1$s>";
		return "<publicidad>" + String.format(d, "movil", prefijo) + String.format(d, "tablet", prefijo) + "</publicidad>";
	}

	private static Object campo(Object obj, String nombre) throws Exception {
		// A Class argument reads a static field and anything else reads an instance field.
		// getDeclaredField looks only at that exact class, not at its superclasses.
		Field f = (obj instanceof Class ? (Class<?>) obj : obj.getClass()).getDeclaredField(nombre);
		f.setAccessible(true);
		return f.get(obj instanceof Class ? null : obj);
	}

	@Before
	@After
	public void sinPropiedadesNiCache() throws Exception {
		// mProperties is static, so without clearing it a result from an earlier test would be
		// reused.
		Field f = AdsController.class.getDeclaredField("mProperties");
		f.setAccessible(true);
		f.set(null, null);
		Cache.deleteFromCache(ctx, ParserAnuncios.NOMBRE_XML_ADS);
		urlAds = (String) campo(ParserAnuncios.class, "RUTA_XML_ANUNCIOS");
	}

	private AdvertisementProperties leer() {
		return AdsController.getAdsProvider(ctx).getProperties();
	}

	private FragmentActivity actividad() {
		controlador = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity actividad = controlador.get();
		FrameLayout contenedor = new FrameLayout(actividad);
		contenedor.setId(CONTENEDOR);
		actividad.setContentView(contenedor);
		// fm is replaced on every call, so it always refers to the newest activity.
		fm = actividad.getSupportFragmentManager();
		return actividad;
	}

	private Fragment mostrarBanner() throws Exception {
		FragmentActivity actividad = actividad();
		AdsController.mostrarBanner(CONTENEDOR, fm, actividad);
		// The lambda needs an effectively final copy of fm.
		FragmentManager esteFm = fm;
		// The banner is added only after the XML is loaded, so the test polls for the
		// "tagFragment" fragment instead of looking it up once.
		PortalDePrueba.esperarHasta(() -> esteFm.findFragmentByTag("tagFragment") != null);
		return fm.findFragmentByTag("tagFragment");
	}

	private Fragment mostrar(String id, RectangleSize... tamanos) {
		actividad();
		// Bypasses AdsController and the XML, so the banner gets exactly the given unit id and
		// sizes.
		Banner.showBanner(fm, new Banner(new ArrayList<>(Arrays.asList(tamanos)), id), CONTENEDOR);
		return fm.findFragmentByTag("tagFragment");
	}

	private static AdSize pedido(Fragment banner) throws Exception {
		// The first entry of the ad view's requested sizes, which is the size being asked for at
		// that moment.
		return ((AdSize[]) campo(campo(banner, "mAdView"), "adSizes"))[0];
	}

	private static void sinRelleno(Fragment banner) throws Exception {
		((AdListener) campo(campo(banner, "mAdView"), "adListener")).onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_NO_FILL);
	}

	@Test
	public void mostrarBannerPoneElAnuncioDeLaPortada() throws Exception {
		portal.poner(urlAds, xml("red"));
		Fragment banner = mostrarBanner();
		PortalDePrueba.esperarHasta(() -> banner.getView().getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, banner.getView().getVisibility());
		// The portal banner is not closable, so its close button stays hidden.
		assertEquals(View.GONE, banner.getView().findViewById(R.id.close_button).getVisibility());
		assertEquals("/red/movil/home", campo(campo(banner, "mAdView"), "adUnitId"));
	}

	@Test
	public void elIntersticialUsaSuPropioId() throws Exception {
		portal.poner(urlAds, xml("red"));
		boolean[] listo = {false};
		AdsController.cargarIntersticial(ctx, () -> listo[0] = true);
		PortalDePrueba.esperarHasta(() -> listo[0]);
		// The interstitial must use the non-empty splash id rather than the empty first splash
		// entry, and showing it logs "Mensaje abierto".
		AdsController.mostrarIntersticial();
		assertEquals("/red/movil/splash", campo(campo(Intersticial.class, "mPublisherInterstitialAd"), "adUnitId"));
		assertTrue(ShadowLog.getLogsForTag("AD MESSAGE").stream().anyMatch(l -> l.msg.equals("Mensaje abierto")));
	}

	@Test
	public void tomaSoloLaSeccionHomeDelMovilConTamanosDobles() throws Exception {
		portal.poner(urlAds, xml("red"));
		AdvertisementProperties p = leer();
		assertEquals("/red/movil/home", p.getBannerUnitId());
		assertEquals("/red/movil/splash", p.getInterstitialUnitId());
		assertEquals("http://ads.example/movil.xml", p.getTagVast());
		// Each HOME size is followed by a copy with the same width and height -2, so two sizes
		// become four. NOTAS sizes and ids are ignored.
		assertEquals(Arrays.asList(new RectangleSize(320, 50), new RectangleSize(320, -2),
				new RectangleSize(300, 250), new RectangleSize(300, -2)), p.getSizes());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void laTabletaTomaSusPropiosIds() throws Exception {
		portal.poner(urlAds, xml("red"));
		AdvertisementProperties p = leer();
		assertEquals("/red/tablet/home", p.getBannerUnitId());
		assertEquals("/red/tablet/splash", p.getInterstitialUnitId());
		assertEquals("http://ads.example/tablet.xml", p.getTagVast());
	}

	@Test
	public void elXmlEnCacheGanaALaRedYLaRedQuedaEnCache() throws Exception {
		portal.poner(urlAds, xml("red"));
		assertEquals("/red/movil/home", leer().getBannerUnitId());
		// The XML fetched from the portal is written to the cache byte for byte. Once the cache
		// holds different XML, the next read is expected to use the cached copy.
		assertArrayEquals(xml("red").getBytes(StandardCharsets.UTF_8), Cache.readBytesFromCache(ctx, ParserAnuncios.NOMBRE_XML_ADS));
		Cache.writeBytesInCache(ctx, xml("cache").getBytes(StandardCharsets.UTF_8), ParserAnuncios.NOMBRE_XML_ADS);
		assertEquals("/cache/movil/home", leer().getBannerUnitId());
	}

	@Test
	public void sinXmlEnNingunLadoDaNull() {
		// With no portal response and no cache, getProperties is expected to return null.
		assertNull(leer());
	}

	@Test
	public void ocultoHastaCargarYConCerrarSiEsCerrable() {
		actividad();
		Banner cerrable = new Banner(new ArrayList<>(Arrays.asList(new RectangleSize(320, 50))), "/1/home");
		cerrable.setClosable(true);
		Banner.showBanner(fm, cerrable, CONTENEDOR);
		View vista = fm.findFragmentByTag("tagFragment").getView();
		// The banner view stays GONE until the ad loads. After the looper runs it is visible, and
		// the close button shows because the banner is closable.
		assertEquals(View.GONE, vista.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, vista.getVisibility());
		assertEquals(View.VISIBLE, vista.findViewById(R.id.close_button).getVisibility());
		// cerrado y con el estado guardado antes de que acabe la animacion
		vista.findViewById(R.id.close_button).performClick();
		// The test expects the fragment to be gone after the one-second idle, even though the
		// activity's state was saved before the removal could finish.
		controlador.pause().saveInstanceState(new Bundle());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(fm.findFragmentByTag("tagFragment"));
	}

	@Test
	public void eligeElMasAnchoQueCabeEnLaPantalla() throws Exception {
		// la pantalla por defecto mide 320dp de ancho
		Fragment banner = mostrar("/1/home", new RectangleSize(300, 250), new RectangleSize(728, 90), new RectangleSize(320, 50));
		// Of 300x250, 728x90 and 320x50, 728 is too wide and 320 is the widest that fits, so
		// 320x50 is requested first.
		assertEquals(320, pedido(banner).getWidth());
		assertEquals(50, pedido(banner).getHeight());
	}

	@Test
	public void sinRellenoPideElSiguienteTamano() throws Exception {
		Fragment banner = mostrar("/1/home", new RectangleSize(320, 50), new RectangleSize(300, 250));
		// After a no-fill for 320x50, the next size in the list, 300x250, is requested.
		sinRelleno(banner);
		assertEquals(300, pedido(banner).getWidth());
	}

	@Test
	public void conOtroErrorQuedaOcultoYNoReintenta() throws Exception {
		// With an empty unit id the load is expected to fail with some other error. The banner
		// must stay hidden and keep its first size instead of moving on.
		Fragment banner = mostrar("", new RectangleSize(320, 50), new RectangleSize(300, 250));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getView().getVisibility());
		assertEquals(320, pedido(banner).getWidth());
	}

	@Test
	public void otroBannerVuelveAPedirElTamanoQueNoTuvoRelleno() throws Exception {
		portal.poner(urlAds, xml("red"));
		Fragment primero = mostrarBanner();
		// With the portal XML, the first request uses height -2.
		assertEquals(-2, pedido(primero).getHeight());
		sinRelleno(primero);
		// la falta de relleno fue de ese banner: uno nuevo empieza otra vez por 320x-2
		assertEquals(-2, pedido(mostrarBanner()).getHeight());
	}
}
