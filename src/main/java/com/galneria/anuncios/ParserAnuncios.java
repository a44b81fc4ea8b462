/*
 * Builds ad settings for one section from an XML file. It reads a cached copy first and downloads
 * and caches the file only when the cache read gives nothing. The file is parsed with DOM, and the
 * device branch (phone or tablet) is chosen from the screen. Within that branch, each section
 * whose tipo text equals the requested section supplies the banner unit id, sizes and optional
 * VAST tag. The interstitial id comes from splash elements anywhere under the device branch. A
 * failed download or parse returns null rather than partial settings.
 */
package com.galneria.anuncios;

import android.content.Context;
import android.util.Log;

import com.galneria.modelo.AdvertisementProperties;
import com.cyvirix.commonhelpers.device.DeviceHelper;
import com.cyvirix.commonhelpers.device.RectangleSize;
import com.cyvirix.commonhelpers.http.HttpGetSync;
import com.cyvirix.commonhelpers.storage.Cache;
import com.cyvirix.commonhelpers.storage.FileIO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParserAnuncios implements IAdsPropertiesGetter {

	// constantes del xml de anuncios
	private static final String TAG = "AzDeportesAds";
	private static final String RUTA_XML_ANUNCIOS = "http://ads.example/movil/PublicidadBarraOpinion.xml";
	public static final String NOMBRE_XML_ADS = "ads.xml";
	private static final String MOVIL = "movil";
	private static final String TABLET = "tablet";
	private static final String SECCION = "seccion";
	private static final String TIPO = "tipo";
	private static final String AD_UNID_ID = "ad_unid_id";
	private static final String TAMANIO = "tamanio";
	private static final String ANCHO = "ancho";
	private static final String ALTO = "alto";
	private static final String VAST = "vast";
	private static final String SPLASH = "splash";
	
	private Context context;
	/**
	 * Compared with each section's tipo text; AdsController passes "HOME".
	 */
	private String section;
	
	public ParserAnuncios(String section, Context context){
		this.context=context;
		this.section=section;
	}

	/**
	 * Returns the first splash text that is neither null nor empty, or an empty string when there
	 * are none or all are blank.
	 */
	private String getInterstitialUnitId(NodeList splashes) {
		// viene ordenado por prioridad.
		// si el primero tiene un id, no se toman en cuenta los demas
		for (int temp = 0; temp < splashes.getLength(); temp++) {
			Node splash = splashes.item(temp);
			if(splash.getTextContent()==null || splash.getTextContent().isEmpty()){
				continue;
			}
			
			return splash.getTextContent();
		}
		
		return "";
	}

	@Override
	public AdvertisementProperties getProperties() {
		// 1 selects the tablet branch of the XML, 0 the phone branch.
		int device = (DeviceHelper.isTablet(context)) ? 1 : 0;

		AdvertisementProperties advertisementProperties = new AdvertisementProperties();
		byte[] adsXmlContents = null;
		try {
			// Cache read errors are only logged; they leave the contents null, so the download
			// below runs.
			adsXmlContents = FileIO.readBytesFromPath(Cache.getCachePath(context) + File.separator + NOMBRE_XML_ADS);
		} catch (Exception e) {
			Log.e(TAG, "El xml de anuncios no existe", e);
		}
		if (adsXmlContents == null) {
			try {
				// Blocking download; the bytes are written to the cache, so later calls can read
				// them from there.
				adsXmlContents = HttpGetSync.getHttpBytes(RUTA_XML_ANUNCIOS);
				if (adsXmlContents != null) {
					Cache.writeBytesInCache(context, adsXmlContents, NOMBRE_XML_ADS);
				}
			} catch (Exception e) {
				Log.e(TAG, "No se pudo leer el xml de anuncios", e);
				return null;
			}
		}

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// evita la resolucion de entidades externas
		try {
			// If the parser rejects these features, only a warning is logged and parsing continues
			// with the parser's defaults.
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			Log.w(TAG, "El parser no permite deshabilitar entidades externas", e);
		}
		InputStream inputStream = new ByteArrayInputStream(adsXmlContents);

		DocumentBuilder dBuilder;
		Document doc;
		try {
			dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(inputStream);
		} catch (Exception e) {
			Log.e(TAG, "No se pudo parsear el xml de anuncios", e);
			return null;
		}
		// Merges adjacent text nodes so that getTextContent reads whole values.
		doc.getDocumentElement().normalize();

		NodeList devices = doc.getElementsByTagName((device == 0) ? MOVIL : TABLET);
		for (int temp = 0; temp < devices.getLength(); temp++) {
			Node nNode = devices.item(temp);
			NodeList secciones = ((Element) nNode).getElementsByTagName(SECCION);

			for (int temp2 = 0; temp2 < secciones.getLength(); temp2++) {
				Node seccion = secciones.item(temp2);
				Element eSeccion = (Element) seccion;

				NodeList tipos = ((Element) seccion).getElementsByTagName(TIPO);
				Node tipo = tipos.item(0);
				String section = tipo.getTextContent();

				// When several sections match, each one overwrites the values set by the one
				// before, so the last match wins.
				if (!section.equals(this.section)) {
					continue;
				}

				// Looked up on the device element rather than the section, so every matching
				// section gets the same interstitial id.
				NodeList splashes = ((Element) nNode).getElementsByTagName(SPLASH);
				advertisementProperties.setInterstitialUnitId(getInterstitialUnitId(splashes));

				NodeList IDs = eSeccion.getElementsByTagName(AD_UNID_ID);
				// Only the first ad_unid_id in the section is used.
				advertisementProperties.setBannerUnitId(IDs.item(0).getTextContent());

				NodeList tamanios = eSeccion.getElementsByTagName(TAMANIO);

				List<RectangleSize> sizes = new ArrayList<>();
				for (int temp3 = 0; temp3 < tamanios.getLength(); temp3++) {
					Node size = tamanios.item(temp3);
					NodeList widths = ((Element) size).getElementsByTagName(ANCHO);
					NodeList heights = ((Element) size).getElementsByTagName(ALTO);
					// Each tamanio takes its first ancho and alto as integers; for example, ancho
					// 320 and alto 50 give a 320 by 50 size.
					RectangleSize sizeItem = new RectangleSize(Integer.valueOf(widths.item(0).getTextContent()), Integer
							.valueOf(heights.item(0).getTextContent()));

					sizes.add(sizeItem);
				}
				advertisementProperties.setSizes(sizes);

				NodeList vasts = eSeccion.getElementsByTagName(VAST);
				// When a section has no vast element, the tag keeps whatever value it had before.
				if (vasts.getLength() > 0) {
					advertisementProperties.setTagVast(vasts.item(0).getTextContent());
				}

			}
		}

		// cargamos los tamaños especiales para pedir que elija el tamaño
		List<RectangleSize> newSizes = new ArrayList<>();
		// Each size is followed by a copy with the same width and a height of -2, so 320x50 and
		// 300x250 become 320x50, 320x-2, 300x250 and 300x-2.
		for (RectangleSize size : advertisementProperties.getSizes()) {
			newSizes.add(size);
			newSizes.add(new RectangleSize(size.getWidth(), -2));
		}
		advertisementProperties.setSizes(newSizes);

		return advertisementProperties;
	}

}
