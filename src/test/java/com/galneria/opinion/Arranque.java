package com.galneria.opinion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import portal.ServidorPortal;

import static org.robolectric.Shadows.shadowOf;

/**
 * El arranque de la app (no es una prueba): Robolectric hace de Android, el portal de stubs/ de
 * servidor (proxy HTTP de la JVM). Lanza la actividad launcher del manifest, sigue cada actividad
 * que la app abre, imprime los textos visibles de la pantalla final y la guarda en
 * target/pantalla.png. Se corre con: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		ServidorPortal servidor = ServidorPortal.iniciar(new File("stubs/portal/sitio"));
		Intent intento = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity actual = lanzar(intento);
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			Intent siguiente = shadowOf(actual).getNextStartedActivity();
			if (siguiente == null) {
				siguiente = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (siguiente != null) {
				System.out.println("Abre " + siguiente.getComponent().getShortClassName());
				actual = lanzar(siguiente);
				i = 0;
			}
		}
		View raiz = actual.getWindow().getDecorView();
		System.out.println("Pantalla: " + actual.getClass().getSimpleName());
		imprimirTextos(raiz);
		Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
		raiz.draw(new Canvas(imagen));
		try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		System.out.println("Guardada target/pantalla.png");
		servidor.detener();
	}

	@SuppressWarnings("unchecked")
	private Activity lanzar(Intent intento) throws Exception {
		Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intento.getComponent().getClassName());
		return Robolectric.buildActivity(clase, intento).setup().get();
	}

	private void imprimirTextos(View vista) {
		if (!vista.isShown()) {
			return;
		}
		if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
			System.out.println("  " + ((TextView) vista).getText());
		}
		if (vista instanceof ViewGroup) {
			ViewGroup grupo = (ViewGroup) vista;
			for (int i = 0; i < grupo.getChildCount(); i++) {
				imprimirTextos(grupo.getChildAt(i));
			}
		}
	}
}
