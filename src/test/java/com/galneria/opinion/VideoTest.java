/*
 * Tests video playback. Vid packs its P_IPHONE, P_CTITULOVIDEO and SECCION extras into a
 * VideoNoticia under "urlZipVideo" for ActividadVideoVast, then finishes. ActividadVideoVast hosts
 * a VastVideoFragment in frame_video_vast and hides its loading text once the content VideoView is
 * prepared. After recreation it still holds exactly one player.
 */
package com.galneria.opinion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.VideoView;

import com.cyvirix.adsdoubleclickpublishers.video.VastVideoFragment;
import com.galneria.opinion.modelos.VideoNoticia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import portal.PortalDePrueba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	@Rule
	public PortalDePrueba portal = new PortalDePrueba();

	@Test
	public void vidPasaElVideoDeLaNotaAlReproductor() {
		Intent intento = new Intent(RuntimeEnvironment.getApplication(), Vid.class)
				.putExtra("P_IPHONE", "http://v.example/v.mp4").putExtra("SECCION", "Home").putExtra("P_CTITULOVIDEO", "Título");
		Vid vid = Robolectric.buildActivity(Vid.class, intento).setup().get();
		Intent reproductor = shadowOf(vid).getNextStartedActivity();
		// The extras pass through a Parcel and back so the VideoNoticia is read the way a receiver
		// reads it. readBundle needs a class loader to rebuild the custom type.
		Parcel paquete = Parcel.obtain();
		paquete.writeBundle(reproductor.getExtras());
		paquete.setDataPosition(0);
		Bundle entregado = paquete.readBundle(getClass().getClassLoader());

		assertEquals(ActividadVideoVast.class.getName(), reproductor.getComponent().getClassName());
		VideoNoticia video = entregado.getParcelable("urlZipVideo");
		assertEquals("http://v.example/v.mp4", video.getUrlVideo());
		assertEquals("Título", video.getTitulo());
		assertEquals("Home", video.getSeccionVideo());
		assertTrue(vid.isFinishing());
	}

	/**
	 * Starts the player with a VideoNoticia and waits for app_videoView, which may not exist right
	 * after setup.
	 */
	private static ActivityController<ActividadVideoVast> reproductor() throws Exception {
		VideoNoticia video = new VideoNoticia();
		video.setUrlVideo("http://v.example/v.mp4");
		video.setTitulo("Título");
		Intent intento = new Intent(RuntimeEnvironment.getApplication(), ActividadVideoVast.class).putExtra("urlZipVideo", video);
		ActivityController<ActividadVideoVast> controlador = Robolectric.buildActivity(ActividadVideoVast.class, intento).setup();
		PortalDePrueba.esperarHasta(() -> controlador.get().findViewById(R.id.app_videoView) != null);
		return controlador;
	}

	@Test
	public void elReproductorQuitaElMensajeCargandoAlEmpezarElVideo() throws Exception {
		ActividadVideoVast actividad = reproductor().get();
		View cargando = actividad.findViewById(R.id.textView_cargando);

		assertTrue(actividad.getSupportFragmentManager().getFragments().get(0) instanceof VastVideoFragment);
		assertEquals(View.VISIBLE, cargando.getVisibility());
		VideoView contenido = actividad.findViewById(R.id.app_videoView);
		// The prepared listener is called by hand with null, as no real playback happens here.
		shadowOf(contenido).getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, cargando.getVisibility());
	}

	@Test
	public void alRecrearseQuedaUnSoloReproductor() throws Exception {
		ActivityController<ActividadVideoVast> controlador = reproductor();
		// Background work started after this point stays held until runAll, so the recreated
		// activity's loading is delayed.
		PausedExecutorService fondo = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(fondo);
		FragmentManager fm = controlador.recreate().get().getSupportFragmentManager();

		// Right after recreation, the player frame holds one child fragment.
		assertEquals(1, fm.findFragmentById(R.id.frame_video_vast).getChildFragmentManager().getFragments().size());
		fondo.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// Once the held work has run, the activity still has only one fragment.
		assertEquals(1, fm.getFragments().size());
	}
}
