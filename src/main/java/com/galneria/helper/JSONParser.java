package com.galneria.helper;

import android.util.Log;

import com.cyvirix.commonhelpers.http.HttpGetSync;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class JSONParser {

	private static final String TAG = JSONParser.class.getSimpleName();

	public JSONParser() {
	}

	/**
	 * Descarga y parsea el JSON de la url. Devuelve null si la peticion o el parseo fallan.
	 */
	public JSONObject getJSONFromUrl(String url) {
		try {
			String json = HttpGetSync.getServiceText(url);
			return new JSONObject(json);
		} catch (IOException e) {
			Log.e(TAG, "Error al descargar el json: " + url, e);
		} catch (JSONException e) {
			Log.e(TAG, "Error al parsear el json: " + url, e);
		}

		return null;
	}
}
