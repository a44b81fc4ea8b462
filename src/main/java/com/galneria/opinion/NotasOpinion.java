/*
 * Acts as a pass-through screen. It reads P_URL and SECCION from the intent and downloads the JSON
 * on a background thread in JsonNotas. Back on the main thread, it starts Notas with the raw JSON
 * text, the item count, the title and a starting index of "0", then finishes itself. If the
 * download fails, json stays null, AbrirNotas logs the exception, and the activity still finishes
 * without opening Notas.
 */
package com.galneria.opinion;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.galneria.helper.JSONParser;
import com.cyvirix.analytics.activities.AnalyticsAppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Descarga el json de P_URL y pasa sus notas a Notas. Luego se cierra, como Vid con los videos.
 */
public class NotasOpinion extends AnalyticsAppCompatActivity {

    public static final String TAG_ITEMS = "items";
    public static final String TAG_TITLE = "title";

    JSONParser jsonParser = new JSONParser();
    JSONObject json;
    String url, seccion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vid);
        GetVariables();
    }

    private void GetVariables() {
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("P_URL");
        Log.i("P_URL", "url " + url);
        seccion = bundle.getString("SECCION");
        new JsonNotas().execute();
    }

    private void AbrirNotas() {
        try {
            JSONArray items = json.getJSONArray(TAG_ITEMS);
            Bundle bundle = new Bundle();
            bundle.putString("P_URL", url);
            // Notas receives the full JSON as text, because a Bundle cannot hold a JSONObject
            // directly.
            bundle.putString("P_JSONNOTAS", json.toString());
            bundle.putString("P_IDNOTA", "0");
            // "" cuando el json no trae titulo
            bundle.putString("P_SUBTITULOS", json.optString(TAG_TITLE));
            // For example, an items array with 12 entries is passed as the string "12", not as an
            // int.
            bundle.putString("P_NUMNOTAS", "" + items.length());
            bundle.putString("SECCION", seccion);
            Intent intento = new Intent(NotasOpinion.this, Notas.class);
            intento.putExtras(bundle);
            startActivity(intento);
        } catch (Exception e) {
            Log.e("Exception", "Exception AbrirNotas " + e);
        }
        // No se queda en la pila
        finish();
    }

    private class JsonNotas extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... arg) {
            try {
                // This runs off the main thread. json is written here and read by AbrirNotas in
                // onPostExecute, which AsyncTask runs only after this method returns.
                json = jsonParser.getJSONFromUrl(url);
                Log.i("JSON", "" + json);
            } catch (Exception e) {
                Log.e("Exception", "doInBackground " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AbrirNotas();
        }
    }
}
