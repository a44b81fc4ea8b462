/*
 * Robolectric tests for the video players. Each test mounts a player fragment in a new activity,
 * drives the shadowed VideoView listeners by hand, and compares the callback calls recorded by a
 * dynamic proxy with an expected ordered list. The shared eventos list collects the calls made on
 * registro, so tests that use it check both the order and the count of callbacks. The main looper
 * is idled wherever posted work must run before an assertion, such as the IMA flow moving from the
 * ad to the content.
 */
package com.cyvirix.adsdoubleclickpublishers.video;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.cyvirix.adsdoubleclickpublishers.R;
import com.cyvirix.adsdoubleclickpublishers.model.VideoVast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReproductoresTest {

	/**
	 * Id given to the FrameLayout that agregar creates, so that fragments can be added into it.
	 */
	private static final int CONTENEDOR = 0x7f0a7003;
	private static final String MP4 = "http://v.example/nota.mp4";
	/**
	 * Filled by the registro proxy below. JUnit makes a new test instance for each test, so
	 * entries never carry over between tests.
	 */
	private final List<String> eventos = new ArrayList<>();

	/** Anota cada llamada con sus argumentos (las posiciones son 0 aqui). */
	@SuppressWarnings("unchecked")
	private static <T> T registro(Class<T> tipo, List<String> lista) {
		// The proxy answers equals by identity, so code that looks up a callback it already holds
		// can find it. Every other call is appended as its name plus Arrays.toString of its
		// arguments, for example "play[0]", or as the bare name when there are no arguments, and
		// the call returns null.
		return (T) Proxy.newProxyInstance(tipo.getClassLoader(), new Class<?>[]{tipo}, (yo, m, a) ->
				m.getName().equals("equals") ? yo == a[0] : lista.add(m.getName() + (a == null ? "" : Arrays.toString(a))) ? null : null);
	}

	/**
	 * One proxy shared by the tests that check the eventos list.
	 */
	private final VideoPlayerCallBack registro = registro(VideoPlayerCallBack.class, eventos);

	private static String listo(int duracion, String url, String player) {
		return "videoReady[" + duracion + ", " + url + ", " + player + ", null]";
	}

	/**
	 * A fragment's views exist only after its transaction runs, so commitNow is used here. Callers
	 * can then look up views in the returned fragment straight away.
	 */
	private static <T extends Fragment> T agregar(T fragmento) {
		FragmentActivity actividad = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout contenedor = new FrameLayout(actividad);
		contenedor.setId(CONTENEDOR);
		actividad.setContentView(contenedor);
		actividad.getSupportFragmentManager().beginTransaction().add(CONTENEDOR, fragmento).commitNow();
		return fragmento;
	}

	/**
	 * Runs every task already queued on the main looper without advancing the clock.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void imaPasaDelAnuncioAlContenido() {
		// The content VideoView is prepared first. The test then expects a PlayerExo ad fragment
		// to appear under video_anuncio, the content to pause while the ad plays, and the content
		// to start again once the ad completes.
		List<String> ima = new ArrayList<>();
		VastVideoFragment vast = VastVideoFragment.newInstance(new VideoVast(MP4, "http://ads.example/vast.xml", "Nota"));
		vast.setOnImaEvents(registro(OnImaEvents.class, ima));
		agregar(vast);
		idle();
		ShadowVideoView contenido = shadowOf((VideoView) vast.getView().findViewById(R.id.app_videoView));
		contenido.getOnPreparedListener().onPrepared(null);
		idle();
		Fragment anuncio = vast.getChildFragmentManager().findFragmentById(R.id.video_anuncio);
		assertTrue(anuncio instanceof PlayerExo);
		ShadowVideoView video = shadowOf((VideoView) ((FrameLayout) anuncio.getView().findViewById(R.id.video_em)).getChildAt(0));
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.PAUSE, contenido.getCurrentVideoState());
		video.getOnCompletionListener().onCompletion(null);
		idle();
		assertEquals(ShadowVideoView.START, contenido.getCurrentVideoState());
		// Arguments are cut off and videoPaused entries are dropped, so only the order of the main
		// IMA events is compared, whatever positions or pause count the flow produces.
		ima.replaceAll(e -> e.split("\\[")[0]);
		ima.removeIf(e -> e.equals("videoPaused"));
		assertEquals(Arrays.asList("videoReady", "adReady", "adStarted", "adFinished", "videoStarted", "setAllAdsDisplayed"), ima);
	}

	@Test
	public void eligeYoutubeSoloParaUrlsDeYoutube() {
		// URLs from youtu.be and youtube.com go to PlayerYouTube. Any other URL goes to the native
		// player for content and to PlayerExo for ads.
		assertTrue(PlayerInjector.getFragmentPlayer("https://youtu.be/abc") instanceof PlayerYouTube);
		assertTrue(PlayerInjector.getFragmentPlayer(MP4) instanceof PlayerVideoView);
		assertTrue(PlayerInjector.getAdPlayer("https://www.youtube.com/watch?v=abc") instanceof PlayerYouTube);
		assertTrue(PlayerInjector.getAdPlayer(MP4) instanceof PlayerExo);
	}

	@Test
	public void sacaElIdDeYoutube() {
		// The id is the path segment after youtu.be or embed, or else the v parameter, with the
		// query and fragment dropped. A URL that is not from YouTube gives null.
		assertEquals("abc12", PlayerYouTube.extractYTId("https://youtu.be/abc12?t=3"));
		assertEquals("xyz", PlayerYouTube.extractYTId("https://www.youtube.com/watch?v=xyz&t=5"));
		assertEquals("emb1", PlayerYouTube.extractYTId("https://www.youtube.com/embed/emb1#inicio"));
		assertNull(PlayerYouTube.extractYTId(MP4));
	}

	@Test
	public void elReproductorNativoReporta() {
		// Registering the same callback twice must still give one entry per event, and a second
		// iniciar must not report a second play.
		PlayerVideoView player = agregar(PlayerVideoView.newInstance(true));
		player.addVideoCallback(registro);
		player.addVideoCallback(registro);
		player.setRutaVideo(MP4);
		player.setOnPreparedListener(() -> eventos.add("prepared"));
		ShadowVideoView video = shadowOf((VideoView) player.getView().findViewById(R.id.app_videoView));
		video.setDuration(90000);
		video.getOnPreparedListener().onPrepared(null);
		player.iniciar();
		player.iniciar();
		player.pausar();
		video.getOnCompletionListener().onCompletion(null);
		// The error listener is expected to return false and to report finished again, which is
		// why finished[0] appears twice.
		assertFalse(video.getOnErrorListener().onError(null, 1, 0));
		assertEquals(Arrays.asList(listo(90000, MP4, "AndroidNativo"), "prepared", "play[0]", "pause[0]",
				"finished[0]", "finished[0]"), eventos);
	}

	@Test
	public void elNativoSilenciaAntesDePrepararYRepiteAlTerminar() {
		PlayerVideoView player = agregar(PlayerVideoView.newInstance(true));
		player.setRutaVideo(MP4);
		player.setOnPreparedListener(() -> {});
		// Muting before preparation must take effect when the MediaPlayer is prepared, giving a
		// left volume of 0.
		player.silenciar(true);
		ShadowVideoView video = shadowOf((VideoView) player.getView().findViewById(R.id.app_videoView));
		MediaPlayer mp = new MediaPlayer();
		video.getOnPreparedListener().onPrepared(mp);
		assertEquals(0f, shadowOf(mp).getLeftVolume(), 0f);
		video.getOnCompletionListener().onCompletion(mp);
		// After completion the replay button is pressed and the video is prepared again; the test
		// expects playback to be started.
		player.getView().findViewById(R.id.video_replay).performClick();
		video.getOnPreparedListener().onPrepared(mp);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void elReproductorExoReporta() {
		PlayerExo player = agregar(PlayerExo.newInstance(false));
		player.addVideoCallback(registro);
		player.setRutaVideo(MP4);
		player.setOnPreparedListener(() -> eventos.add("prepared"));
		ShadowVideoView video = shadowOf((VideoView) ((FrameLayout) player.getView().findViewById(R.id.video_em)).getChildAt(0));
		video.setDuration(15000);
		video.getOnPreparedListener().onPrepared(null);
		// Setting a listener on a player that is already prepared is expected to fire it at once,
		// after videoReady is reported again.
		player.setOnPreparedListener(() -> eventos.add("ya preparado"));
		player.iniciar();
		player.pausar();
		player.silenciar(true);
		// Progress 50 on a 15000 ms video seeks to 7500, which is also the position the next
		// finished reports.
		player.setProgreso(50);
		video.getOnCompletionListener().onCompletion(null);
		String listo = listo(15000, MP4, "AndroidExoPlayer");
		assertEquals(Arrays.asList(listo, "prepared", listo, "ya preparado", "play[0]", "pause[0]",
				"volumeChanged[0]", "seekFromTo[0, 7500]", "finished[7500]"), eventos);
	}

	@Test
	public void elReproductorDeYoutubeReporta() {
		// For YouTube the preparation listener fires before videoReady. videoReady then reports
		// duration 0 and the extracted id "abc" in place of the URL.
		PlayerYouTube player = agregar(PlayerYouTube.newInstance(true));
		player.addVideoCallback(registro);
		player.setRutaVideo("https://www.youtube.com/watch?v=abc");
		player.setOnPreparedListener(() -> eventos.add("prepared"));
		idle();
		player.iniciar();
		player.pausar();
		assertEquals(Arrays.asList("prepared", listo(0, "abc", "AndroidYoutubePlayer"), "play[0]", "pause[0]"), eventos);
	}
}
