/*
 * Lists the notes of one section. The screen is fed by a URL and section name passed as intent
 * extras. After an orientation choice and a connectivity check, JsonNota fetches the JSON in the
 * background. On the main thread, Lista turns the JSON's items into rows for a LazyAdapter.
 * Tapping a row opens NotasOpinion with that item's URL and logs a view event. A failed or empty
 * fetch swaps the list frame for a no-results frame. When offline, a dialog offers to restart the
 * screen.
 */
package com.galneria.opinion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.galneria.anuncios.AdsController;
import com.galneria.helper.AlertDialogManager;
import com.galneria.helper.ConnectionDetector;
import com.galneria.helper.JSONParser;
import com.galneria.img.LazyAdapter;
import com.comscore.Analytics;
import com.cyvirix.analytics.activities.AnalyticsAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Listas extends AnalyticsAppCompatActivity {

  /**
   * Log tag set to the runtime class name.
   */
  String TAG = getClass().getName();

  //Flujo de Clases
  AlertDialogManager alert = new AlertDialogManager();
  ConnectionDetector cd;

  // Se obtiene la conexion del proyecto
  JSONParser jsonParser = new JSONParser();
  /**
   * Set from the P_URL extra; JsonNota appends "&x=..." to it, so it must already contain a query
   * string.
   */
  String P_url;
  JSONObject json1;
  /**
   * Re-read from json1 both when building rows and on each click.
   */
  JSONArray items = null;
  JSONArray mainItems = null;

  //Variables con las que recibo parametros
  public String seccion="";

  String orientacion;

  // Manejo de las Listas
  ArrayList<HashMap<String, String>> listPrincipal;
  public static final String TAG_ITEMS = "items";
  public static final String TAG_TITLE = "title";
  public static final String TAG_IMAGE = "image";
  public static final String TAG_URL = "url";
  public static final String TAG_CPIVOTPOINT = "cPivotPoint";
  /**
   * Static and overwritten per item with the display density as text, e.g. "2.0".
   */
  public static String ESCALA;
  ListView listV;
  LazyAdapter adapter;

  private ProgressBar progressBar1;

  int anchoPantalla;
  int altoPantalla;

  /**
   * Set by Resolucion to "Tablet" or "Phone", as orientacion is set to "port" or "land".
   */
  String device;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.listas);
    // Must be looked up before GetVariables starts JsonNota, whose onPreExecute shows it; the
    // no-results frame starts hidden and the list frame visible.
    progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
    OcultaMsgBusqueda();
    MuestraFrameLista();
    Resolucion();
    GetVariables();
  }//onCreate


  private void Resolucion(){
    //C1.- OBTIENE ANCHO Y ALTO PANTALLA
    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    anchoPantalla = display.getWidth();  // deprecated
    Log.v(TAG, "ANCHO "+Integer.toString(display.getWidth()));
    altoPantalla = display.getHeight();  // deprecated
    Log.v(TAG, "ALTO "+Integer.toString(display.getHeight()));
    //C2.- OBTIENE TIPO PANTALLA
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Same diagonal test as the intro screen: pixels over dpi per axis, then Pythagoras, e.g. 800
    // px at 160 dpi is 5 inches on that axis.
    double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
    Log.d(TAG, "dm.widthPixels "+dm.widthPixels+" xdpi "+dm.xdpi);
    double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
    Log.d(TAG, "dm.heightPixels "+dm.heightPixels+" dm.heightPixels "+dm.ydpi);
    double screenInches = Math.sqrt(x + y); // Screen size
    Log.d(TAG, "Screen inches : " + screenInches);
    if (screenInches > 6.5 && screenInches < 10.5) { // Probablemente tablet
      Log.v(TAG, "TABLET");
      setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR);
      device = "Tablet";
    }else {// Probablemente telefono
      Log.v(TAG, "PHONE");
      setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      device = "Phone";
    }
    int display_mode = getResources().getConfiguration().orientation;
    // Any orientation other than portrait is recorded as "land".
    if(display_mode == Configuration.ORIENTATION_PORTRAIT){
      Log.d(TAG, "Portrait ");
      orientacion = "port";
    } else {
      Log.d(TAG, "Landscape ");
      orientacion = "land";
    }
  }

  private void GetVariables(){
    Log.v(TAG, "GetVariables");
    // Requires the launching intent to carry extras; P_URL and SECCION are read, then the fetch
    // path starts.
    Bundle bundle = getIntent().getExtras();//recibo
    P_url = bundle.getString("P_URL");
    seccion = bundle.getString("SECCION");
    Log.i(TAG, "P_url "+P_url);
    Conexion();
  }//GetVariables

  private void Conexion(){
    Log.v(TAG, "Conexion");
    cd = new ConnectionDetector(getApplicationContext());
    if (!cd.isConnectingToInternet()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      // Non-cancelable: Si restarts this screen through Refrescar, No closes it.
      builder.setMessage("Intentar de nuevo?")
          .setTitle("Error de conexi\u00f3n a Internet.")
          .setCancelable(false)
          .setIcon(R.drawable.alert)
          .setPositiveButton(null, null)
          .setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              Refrescar();
            }
          })
          .setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.cancel();
              finish();
            }
          });
      AlertDialog alert = builder.create();
      alert.show();
    } else {
      Log.v(TAG, "HAY CONEXION");
      // Starts the fetch and shows the ad banner in fragment_publicidad; rows are built later, in
      // JsonNota.onPostExecute.
      new JsonNota().execute();
      AdsController.mostrarBanner(R.id.fragment_publicidad, getSupportFragmentManager(), this);
    }//else
  }//Conexion

  /**
   * Runs on the main thread after JsonNota and builds one row map per item in array order.
   */
  public void Lista(){
    Log.i(TAG, " LIST ************************************************ ");
    ArrayList<HashMap<String, String>> listPrincipal = new ArrayList<HashMap<String, String>>();
    try{
      // A null json1 or a missing "items" key throws into the outer catch, which shows the
      // no-results frame.
      items = json1.getJSONArray(TAG_ITEMS);
      Log.i(TAG, " - " + items.length());
      // An empty array shows the message, yet execution continues and binds an empty adapter.
      if(items.length()<1){
        MuestraMsgBusqueda();
        OcultaFrameLista();
      }//if
      for(int i = 0; i < items.length(); i++){
        // Each item needs title, image and url; one missing key throws into the outer catch, and
        // rows built so far are never bound.
        JSONObject datos2 = items.getJSONObject(i);
        String title = datos2.getString(TAG_TITLE);
        Log.i(TAG, "title "+title);
        String image = datos2.getString(TAG_IMAGE);
        Log.i(TAG, "image "+image);
        String url = datos2.getString(TAG_URL);
        Log.i(TAG, "url *** "+url);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(TAG_TITLE, title);
        map.put(TAG_URL, url);
        map.put(TAG_IMAGE, image);
        ESCALA = Float.toString(getApplicationContext().getResources().getDisplayMetrics().density);
        // The key is the density text itself, so the map holds e.g. "2.0" under "2.0".
        map.put(ESCALA, ESCALA);
        listPrincipal.add(map);
      }//for

      Log.i(TAG, "listV 1");
      listV = (ListView) findViewById(R.id.list);
      adapter = new LazyAdapter(Listas.this, listPrincipal);
      Log.i(TAG, "listV 2");
      try {
          listV.setAdapter(adapter);
      }catch (Exception e){
        Log.e(TAG, "Exception "+e);
      }

      Log.i(TAG, "listV ");
      // Rows follow the items array in order, so position n opens item n.
      listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Log.i(TAG, "position "+position+" id "+id);
          try {
            items = json1.getJSONArray(TAG_ITEMS);
            JSONObject c = items.getJSONObject(position);
            String url = c.getString(TAG_URL);

            Bundle objBundle = new Bundle();
            objBundle.putString("SECCION", seccion);
            // The item url is a path placed after the portal host, with ?format=json added after
            // it.
            objBundle.putString("P_URL", "http://www.portal.example" + url + "?format=json");
            Intent intento = new Intent(Listas.this, NotasOpinion.class);
            intento.putExtras(objBundle);
            startActivity(intento);

            HashMap<String, String> labelDict = new HashMap<String, String>();
            labelDict.put("name", "Seccion."+seccion);
            // Logged to comScore only after NotasOpinion is started, labelled "Seccion." plus the
            // section name.
            Analytics.notifyViewEvent(labelDict);
          }catch (Exception e){
            Log.e("onItemClick", "Exception "+e);
          }//Catch
        }//onItemClick
      });
    } catch (Exception e) {
      Log.e(TAG, "Lista "+e);
      MuestraMsgBusqueda();
      OcultaFrameLista();
    }//catch
  }//Lista

  /******************** FLUJO *********************/
  public void BtnBack(View v) {
    System.out.println("Regresar");
    // Closes this screen; its View parameter lets it serve as a click handler.
    finish();
  }//BtnBack
  /******************** FLUJO *********************/

  /******************** UTILITARIOS *********************/
  public void MuestraMsgBusqueda(){
    // frameTituloResultdo holds the no-results message and frameListaNotas holds the list; the
    // helpers below toggle them between VISIBLE and GONE.
    FrameLayout mostrar = (FrameLayout)findViewById(R.id.frameTituloResultdo);
    mostrar.setVisibility(View.VISIBLE);
  }//MuestraMsgBusqueda()

  public void OcultaMsgBusqueda(){
    FrameLayout ocultar = (FrameLayout)findViewById(R.id.frameTituloResultdo);
    ocultar.setVisibility(View.GONE);
  }//OcultaMsgBusqueda()

  public void MuestraFrameLista(){
    FrameLayout mostrar = (FrameLayout)findViewById(R.id.frameListaNotas);
    mostrar.setVisibility(View.VISIBLE);
  }//MuestraFrameLista()

  public void OcultaFrameLista(){
    FrameLayout ocultar = (FrameLayout)findViewById(R.id.frameListaNotas);
    ocultar.setVisibility(View.GONE);
  }//OcultaFrameLista()

  private void Refrescar(){
    // Restarts with the original intent so the connection check runs again; NO_ANIMATION and the
    // zero transitions keep the restart from animating.
    Intent intent = getIntent();
    overridePendingTransition(0, 0);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    finish();
    overridePendingTransition(0, 0);
    startActivity(intent);
  }//Refrescar
  /******************** UTILITARIOS *********************/

  private class JsonNota extends AsyncTask<String, Void, Void> {

    @Override
    protected void onPreExecute() {
      Log.v(TAG, "onPreExecute");
      progressBar1.setVisibility(View.VISIBLE);
    }//onPreExecute()

    public void execute(String string) {}

    @Override
    protected Void doInBackground(String... arg) {
      Log.v(TAG, "doInBackground");
      //PASO 1: Genero el objeto JSON
      try{
        // Random value from 1 to 1,000,000,000 added after "&" so each request URL differs.
        int numAleatorio = (int) Math.floor(Math.random() * 1000000000 + 1);
        json1 = jsonParser.getJSONFromUrl(P_url + "&" + "x="+ numAleatorio);
        Log.i(TAG, "" + json1);
      }catch(Exception e){
        // On failure json1 keeps its previous value, null on the first load, which Lista turns
        // into the no-results frame.
        Log.e(TAG, "doInBackground "+e);
      }//catch

      return null;
    }// doInBackground

    @Override
    protected void onPostExecute(Void result) {
      Log.v(TAG, "onPostExecute");
      // On the main thread: hides the spinner, then builds the list from json1.
      progressBar1.setVisibility(View.GONE);
      Lista();
    }//onPostExecute
  }//JsonNota
}//Listas
