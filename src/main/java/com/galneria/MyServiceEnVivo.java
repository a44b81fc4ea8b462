/*
 * Polls a JSON endpoint on a repeating cycle while the service runs, and stores the live-broadcast
 * state it finds. A main-thread Handler drives a one-second countdown in runnableEnVivo. At zero,
 * an AsyncTask downloads the JSON into the shared jsonEnVivo field, and its onPostExecute calls
 * verificarEnVivo to parse the "vivo" object and save it. Peticiones restarts the countdown after
 * each fetch is launched, so polling repeats until onDestroy stops it.
 */
package com.galneria;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.galneria.helper.JSONParser;
import com.galneria.opinion.CommonUtilities;
import com.galneria.opinion.modelos.TransmisionEnVivo;

import org.json.JSONObject;

public class MyServiceEnVivo extends Service {

    private static String TAG = MyServiceEnVivo.class.getSimpleName() ;

    private JSONParser jsonParser = new JSONParser();

    boolean mAllowRebind;

    /*JSON*/
    private JSONObject jsonEnVivo;
    private static final String URL = "http://www.broadcaster.example/json/programas/envivo?format=json";
    private static final String TAG_VIVO = "vivo"; // En Vivo
    private static final String TAG_ENVIVO = "envivo";  // Boolean
    private static final String TAG_ENVIVO_IMAGEN_ON = "envivoImagen_ON"; //Ruta imagen activa
    private static final String TAG_ENVIVO_IMAGEN_OFF = "envivoImagen_OFF"; //Ruta imagen desactiva
    private static final String TAG_ENVIVO_STREAMING = "envivoStreaming"; //Ruta streaming

    private IBinder binder;
    private TransmisionEnVivo transmisionEnVivo;
    private TaskJsonEnVivo taskJsonEnVivo;

    /**
     * Ticks left before the next fetch. Peticiones sets 10 and runs the first tick at once (10→9),
     * so a fetch starts about nine seconds later, after nine posted ticks bring it to 0.
     */
    private int numSegundos = 10;
    private Handler handlerEnVivo = new Handler();
    private Runnable runnableEnVivo = new Runnable() {

        @Override
        public void run() {
            numSegundos--;
            Log.e("CALL SERVICE", "" + numSegundos);

            // The next tick is posted before the zero check. The removeCallbacks below drops that
            // pending tick, so Peticiones starts one fresh chain rather than two overlapping ones.
            handlerEnVivo.postDelayed(this, 1000);

            if (numSegundos <= 0) {
                handlerEnVivo.removeCallbacks(runnableEnVivo);

                taskJsonEnVivo = new TaskJsonEnVivo(URL);
                taskJsonEnVivo.execute();
                Peticiones();
            }
        }
    };


    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void onCreate(){
        // Created here so onDestroy has a task to cancel even if no fetch has started.
        taskJsonEnVivo = new TaskJsonEnVivo(URL);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Servicio iniciado...");

        // Clears saved broadcast state, so readers see nothing until a fetch succeeds.
        CommonUtilities.saveTransmisionPreferences(null,this);
        Peticiones();

        return START_NOT_STICKY;
    }

    public boolean onUnbind(Intent intent) {
        return mAllowRebind;
    }

    public void onRebind(Intent intent) {

    }

    public void onDestroy() {
        Log.e("CALL SERV", "Servicio destruido...");
        // Stops the polling loop. Without this, ticks keep being posted after the service is
        // destroyed. A fetch still running is cancelled, so it saves nothing afterwards.
        handlerEnVivo.removeCallbacks(runnableEnVivo);
        taskJsonEnVivo.cancel(true);

        CommonUtilities.saveTransmisionPreferences(null,this);
    }

    public void verificarEnVivo() {
        try {
            // Runs on the main thread after the download. A null jsonEnVivo (first fetch failed),
            // a missing key or a wrong type throws here and is caught, so the saved preferences
            // stay as they were.
            JSONObject jsEnVivo = jsonEnVivo.getJSONObject(TAG_VIVO);
            transmisionEnVivo = new TransmisionEnVivo(jsEnVivo.getBoolean(TAG_ENVIVO), jsEnVivo.getString(TAG_ENVIVO_IMAGEN_ON),jsEnVivo.getString(TAG_ENVIVO_IMAGEN_OFF), jsEnVivo.getString(TAG_ENVIVO_STREAMING));

            CommonUtilities.saveTransmisionPreferences(transmisionEnVivo,this);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

   private class TaskJsonEnVivo extends AsyncTask<String, Void, Void> {

        private String urlJsonEnVivo;

        public TaskJsonEnVivo(String urlJsonEnVivo) {
            this.urlJsonEnVivo = urlJsonEnVivo;
        }

        protected Void doInBackground(String... args) {
            try{
                // On an exception the shared field keeps its previous value, which verificarEnVivo
                // then parses again.
                jsonEnVivo = jsonParser.getJSONFromUrl(this.urlJsonEnVivo);
                Log.e("CALL SERVICE"," jsonEnVivo");
            }catch(Exception e){
                Log.e("Exception", "Exception doInBackground " + e );
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            verificarEnVivo();
        }
    }

    private void Peticiones() {
        numSegundos = 10;
        // Dropping pending ticks first keeps a repeated call, such as a second start command, from
        // running two countdowns at once.
        handlerEnVivo.removeCallbacks(runnableEnVivo);
        runnableEnVivo.run();
    }
}
