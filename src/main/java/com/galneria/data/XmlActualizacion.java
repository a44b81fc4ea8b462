/*
 * Downloads an update notice XML on every call, with no caching, and maps its elements onto an
 * Actualizacion. The download blocks the calling thread. A failed download or parse returns null.
 * Otherwise, each known element that is present sets one field from the text of its first
 * occurrence, and absent elements leave their field untouched.
 */
package com.galneria.data;

import android.util.Log;

import com.galneria.modelo.Actualizacion;
import com.galneria.modelo.Version;
import com.cyvirix.commonhelpers.http.HttpGetSync;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class XmlActualizacion implements IGetActualizacion {

	private static final String URL_ACTUALIZACION = "http://updates.example/moviles/alerta/opinion/actualiza.xml";

	@Override
	public Actualizacion getActualizacion() {
		byte[] xmlContents = null;

		try {
			// Exceptions are only printed; they leave the contents null, which leads to a null
			// result below.
			xmlContents = HttpGetSync.getHttpBytes(URL_ACTUALIZACION);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (xmlContents == null) {
			return null;

		} else {

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// evita la resolucion de entidades externas
			try {
				// If the parser rejects these features, only a warning is logged and parsing goes
				// on.
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				Log.w(getClass().getSimpleName(), "El parser no permite deshabilitar entidades externas", e);
			}
			InputStream inputStream = new ByteArrayInputStream(xmlContents);

			DocumentBuilder dBuilder;
			Document doc;
			try {
				dBuilder = dbFactory.newDocumentBuilder();
				doc = dBuilder.parse(inputStream);
			} catch (SAXException | IOException | ParserConfigurationException e) {
				Log.e(getClass().getSimpleName(), "No se pudo parsear el xml de anuncios", e);
				return null;
			}

			// Joins adjacent text nodes so that each value below is read whole.
			doc.getDocumentElement().normalize();

			Actualizacion actualizacion = new Actualizacion();

			NodeList version_android = doc.getElementsByTagName("version_android");
			if (version_android.getLength() > 0) {
				String text = version_android.item(0).getTextContent();
				// A null version text discards the whole result, not just the version.
				if (text == null) {
					return null;
				}

				Version version = new Version(text);
				actualizacion.setVersion(version);
			}
			
			NodeList mostrar = doc.getElementsByTagName("mostrar");
			if (mostrar.getLength() > 0) {
				String text = mostrar.item(0).getTextContent();
				// Only the exact text "1" counts as true; "true", " 1" or an empty element all
				// give false.
				actualizacion.setMostrar("1".equals(text));
			}

			NodeList cerrar = doc.getElementsByTagName("cerrar");
			if (cerrar.getLength() > 0) {
				String text = cerrar.item(0).getTextContent();
				// Same rule as mostrar: only "1" is true.
				actualizacion.setCerrar("1".equals(text));
			}

			NodeList txtBoton = doc.getElementsByTagName("txtBoton");
			if (txtBoton.getLength() > 0) {
				String text = txtBoton.item(0).getTextContent();
				actualizacion.setTextoBoton(text);
			}

			NodeList imgBoton = doc.getElementsByTagName("imgBoton");
			if (imgBoton.getLength() > 0) {
				String text = imgBoton.item(0).getTextContent();
				actualizacion.setUrlBoton(text);
			}

			NodeList url_android = doc.getElementsByTagName("url_android");
			if (url_android.getLength() > 0) {
				String text = url_android.item(0).getTextContent();
				actualizacion.setUrlApp(text);
			}

			// Tablet and phone images are stored separately; this code does not choose between
			// them.
			NodeList imagen_tableta = doc.getElementsByTagName("imagen_tableta");
			if (imagen_tableta.getLength() > 0) {
				String text = imagen_tableta.item(0).getTextContent();
				actualizacion.setImagenTablet(text);
			}

			NodeList imagen_android = doc.getElementsByTagName("imagen_android");
			if (imagen_android.getLength() > 0) {
				String text = imagen_android.item(0).getTextContent();
				actualizacion.setImagenTelefono(text);
			}

			return actualizacion;
		}
	}

}
