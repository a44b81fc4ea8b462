/*
 * Checks that the update notice is built from the XML the PortalDePrueba rule serves at a fixed
 * address, and that there is no notice when nothing is served there. The response has to be
 * registered with poner before getActualizacion is called, because the second test shows that the
 * same call yields null without it.
 */
package com.galneria.data;

import com.galneria.modelo.Actualizacion;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalDePrueba;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class XmlActualizacionTest {

	@Rule
	public PortalDePrueba portal = new PortalDePrueba();

	@Test
	public void leeCadaCampoDelXml() throws Exception {
		portal.poner("http://updates.example/moviles/alerta/opinion/actualiza.xml", "<actualizacion>"
				+ "<version_android>3.1</version_android><mostrar>1</mostrar><cerrar>0</cerrar>"
				+ "<txtBoton>Bajar</txtBoton><imgBoton>http://i.example/b.png</imgBoton>"
				+ "<url_android>http://tienda.example/app</url_android><imagen_tableta>http://i.example/t.png</imagen_tableta>"
				+ "<imagen_android>http://i.example/a.png</imagen_android></actualizacion>");

		Actualizacion aviso = InyectorDatos.getActualizacionInstance().getActualizacion();

		// The version text becomes a Version object, so it is compared through its toString form.
		assertEquals("3.1", aviso.getVersion().toString());
		// The XML holds 1 for mostrar and 0 for cerrar, so these two asserts show 1 read as true
		// and 0 as false.
		assertTrue(aviso.isMostrar());
		assertFalse(aviso.isCerrar());
		assertEquals("Bajar", aviso.getTextoBoton());
		assertEquals("http://i.example/b.png", aviso.getUrlBoton());
		assertEquals("http://tienda.example/app", aviso.getUrlApp());
		assertEquals("http://i.example/t.png", aviso.getImagenTablet());
		assertEquals("http://i.example/a.png", aviso.getImagenTelefono());
	}

	@Test
	public void sinXmlNoHayActualizacion() {
		// With no response at the XML address, the result is null rather than an empty notice.
		assertNull(InyectorDatos.getActualizacionInstance().getActualizacion());
	}
}
