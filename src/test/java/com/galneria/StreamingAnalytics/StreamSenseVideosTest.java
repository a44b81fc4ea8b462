/*
 * Robolectric tests for StreamSenseVideos. Each test builds a VideoNoticia, feeds player events
 * directly, and reads the comScore state changes from the StreamSense log tag. They check the
 * labels sent for on-demand content, live content and pre-roll ads, that pauses before playback
 * send nothing, and that a finish is reported once. borrados counts calls to the callback passed
 * to the constructor.
 */
package com.galneria.StreamingAnalytics;

import com.cyvirix.adsdoubleclickpublishers.model.MetadataAd;
import com.galneria.opinion.modelos.VideoNoticia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StreamSenseVideosTest {

	/**
	 * For on-demand video, the entryId path segment 0_ab12 is what ns_st_ci is expected to carry.
	 */
	private static final String URL_VIDEO = "http://v.example/p/1/entryId/0_ab12/format/url.mp4";
	private int borrados;

	private StreamSenseVideos medidor(String url, boolean enVivo) {
		VideoNoticia video = new VideoNoticia();
		video.setUrlVideo(url);
		video.setEnVivo(enVivo);
		video.setTitulo("Titulo");
		video.setSeccionVideo("deportes");
		// The lambda increments borrados each time StreamSenseVideos runs its callback. Each test
		// gets a new instance, so the count starts at zero.
		return new StreamSenseVideos(video, () -> borrados++);
	}

	/** Los cambios de estado que recibio comScore, como "idle -> content 111 {...}". */
	private static List<String> cambios() {
		return ShadowLog.getLogsForTag("StreamSense").stream().map(l -> l.msg)
				.filter(m -> m.contains(" -> ")).collect(Collectors.toList());
	}

	/**
	 * On failure, the message shows the whole text and the part that is missing.
	 */
	private static void contiene(String texto, String... partes) {
		for (String parte : partes) {
			assertTrue(texto + " sin " + parte, texto.contains(parte));
		}
	}

	private static MetadataAd preroll() {
		MetadataAd ad = new MetadataAd();
		ad.setTitulo("Anuncio");
		ad.setId("ad1");
		// Ad type 0 is expected to be labelled ns_st_ad=pre-roll.
		ad.setTipoAd(0);
		return ad;
	}

	@Test
	public void reportaElVideoBajoDemandaYSuPausa() {
		StreamSenseVideos medidor = medidor(URL_VIDEO, false);
		medidor.videoReady(URL_VIDEO, 60000, "AndroidNativo");
		medidor.videoStarted(0);
		medidor.videoPaused(1000);
		List<String> cambios = cambios();
		assertEquals(2, cambios.size());
		// On-demand content goes out as class 111 with ns_st_ct=vc11, the duration in ns_st_cl,
		// the id taken from the URL, and the section in upper case in c3. The pause must close it
		// with a change back to idle.
		contiene(cambios.get(0), "idle -> content 111 {", "ns_st_ct=vc11", "ns_st_cl=60000",
				"ns_st_ci=0_ab12", "c3=DEPORTES", "ns_st_mp=AndroidNativo");
		assertTrue(cambios.get(1).startsWith("content 111 -> idle"));
		assertEquals(1, borrados);
	}

	@Test
	public void elPrerollVaComoAnuncio211() {
		StreamSenseVideos medidor = medidor(URL_VIDEO, false);
		medidor.adReady(preroll(), "http://ads.example/ad.mp4", 15000, "AndroidExoPlayer");
		medidor.adStarted(0);
		// An ad becomes class 211 with ns_st_ct=va11, plus the ad id, title, length and URL.
		contiene(cambios().get(0), "idle -> ad 211 {", "ns_st_ct=va11", "ns_st_ad=pre-roll",
				"ns_st_ci=ad1", "ns_st_cl=15000", "ns_st_ep=Anuncio", "ns_st_cu=http://ads.example/ad.mp4");
		assertEquals(1, borrados);
	}

	@Test
	public void enVivoDuracionCeroClaseVc13YAnunciosVa21() {
		String enVivo = "http://live.example/canal.m3u8";
		StreamSenseVideos medidor = medidor(enVivo, true);
		medidor.videoReady(enVivo, 60000, "AndroidNativo");
		medidor.videoStarted(0);
		medidor.adReady(preroll(), "http://ads.example/ad.mp4", 15000, "AndroidExoPlayer");
		medidor.adStarted(0);
		// Live content is class 113 with ns_st_ct=vc13 and length 0, even though 60000 was passed.
		// It uses the whole URL as id because the URL has no entryId segment. An ad during live
		// content is labelled va21.
		contiene(cambios().get(0), "idle -> content 113 {", "ns_st_cl=0", "ns_st_ct=vc13",
				"ns_st_ci=" + enVivo);
		contiene(cambios().get(1), "-> ad 211 {", "ns_st_ct=va21", "ns_st_ad=pre-roll");
	}

	@Test
	public void lasPausasAntesDeReproducirNoDetienen() {
		StreamSenseVideos medidor = medidor(URL_VIDEO, false);
		medidor.videoPaused(0);
		medidor.adPaused(0);
		// Pausing the video or the ad before anything has started must neither log a change nor
		// run the callback.
		assertTrue(cambios().isEmpty());
		assertEquals(0, borrados);
	}

	@Test
	public void elFinDelVideoSeReportaUnaVez() {
		StreamSenseVideos medidor = medidor(URL_VIDEO, false);
		medidor.videoReady(URL_VIDEO, 60000, "AndroidNativo");
		medidor.videoStarted(0);
		medidor.videoFinished(60000);
		medidor.videoFinished(60000);
		// There are two changes, the start and one finish; the second videoFinished adds nothing.
		assertEquals(2, cambios().size());
	}
}
