/*
 * Robolectric tests for the storage helpers. Cache round-trips bytes by name in the app context,
 * ApplicationPreferences stores and deletes each primitive type, and FileIO writes and reads whole
 * files under a JUnit temporary folder. Each test uses its own keys or files, so the tests do not
 * depend on each other.
 */
package com.cyvirix.commonhelpers.storage;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AlmacenamientoTest {

	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void guardaYLeeDeLaCache() throws Exception {
		byte[] datos = "<publicidad/>".getBytes(StandardCharsets.UTF_8);
		Cache.writeBytesInCache(ctx, datos, "ads.xml");
		assertArrayEquals(datos, Cache.readBytesFromCache(ctx, "ads.xml"));
		// Delete returns true while the entry exists and false once it is gone.
		assertTrue(Cache.deleteFromCache(ctx, "ads.xml"));
		assertFalse(Cache.deleteFromCache(ctx, "ads.xml"));
	}

	@Test
	public void preferenciasDeCadaTipoYBorrado() {
		ApplicationPreferences.saveStringValue(ctx, "texto", "hola");
		ApplicationPreferences.saveIntValue(ctx, "entero", 7);
		ApplicationPreferences.saveBooleanValue(ctx, "logico", true);
		ApplicationPreferences.saveFloatValue(ctx, "real", 1.5f);
		// Five billion does not fit in an int, so reading it back checks that longs are stored
		// without truncation.
		ApplicationPreferences.saveLongValue(ctx, "largo", 5_000_000_000L);
		assertEquals("hola", ApplicationPreferences.getStringValue(ctx, "texto", null));
		assertEquals(7, ApplicationPreferences.getIntValue(ctx, "entero", 0));
		assertTrue(ApplicationPreferences.getBooleanValue(ctx, "logico", false));
		assertEquals(1.5f, ApplicationPreferences.getFloatValue(ctx, "real", 0f), 0f);
		// An int default of 0 must also give back the stored float.
		assertEquals(1.5f, ApplicationPreferences.getFloatValue(ctx, "real", 0), 0f);
		assertEquals(5_000_000_000L, ApplicationPreferences.getLongValue(ctx, "largo", 0L));
		ApplicationPreferences.deleteValue(ctx, "texto");
		// After deleteValue the caller's default is returned.
		assertEquals("no", ApplicationPreferences.getStringValue(ctx, "texto", "no"));
	}

	@Test
	public void reescribirUnArchivoLoDejaSoloConLoNuevo() throws Exception {
		String ruta = new File(carpeta.getRoot(), "nota.json").getPath();
		FileIO.writeBytesInPath("contenido largo".getBytes(StandardCharsets.UTF_8), ruta);
		// The shorter second write must replace the whole file. If the old tail were kept, the
		// read would give "cortonido largo" instead of "corto".
		FileIO.writeBytesInPath("corto".getBytes(StandardCharsets.UTF_8), ruta);
		assertEquals("corto", new String(FileIO.readBytesFromPath(ruta), StandardCharsets.UTF_8));
	}

	@Test(expected = FileNotFoundException.class)
	public void leerUnArchivoQueFaltaFalla() throws Exception {
		// Reading a path that does not exist must throw FileNotFoundException rather than return
		// empty data.
		FileIO.readBytesFromPath(new File(carpeta.getRoot(), "falta.json").getPath());
	}
}
