/*
 * Shows the intro screen, checks connectivity and hands the app over to MainActivity. onCreate
 * shows any pushed message, fixes the orientation and runs Conexion. When online,
 * comprobarActualizacion fetches update data on a worker thread. It posts back to the main thread,
 * which starts JsonPrincipal and Notificacion. JsonPrincipal downloads the main JSON feed, waits
 * briefly unless the screen is touched, then starts MainActivity and finishes. JsonUpdate and
 * VersionAPP form a separate path: they compare a remote version code with the installed one and
 * may offer an update before continuing to JsonPrincipal.
 */
package com.galneria.opinion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.galneria.data.IGetActualizacion;
import com.galneria.data.InyectorDatos;
import com.galneria.helper.ConnectionDetector;
import com.galneria.helper.JSONParser;
import com.galneria.modelo.Actualizacion;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONObject;

public class Intro extends Activity{

  private ConnectionDetector cd;
  private JSONParser jsonParser = new JSONParser();
  private JSONObject json;

  String message;

  /**
   * Base address of the main feed; JsonPrincipal fetches it and passes both the result and this
   * address on to MainActivity.
   */
  private static String urlFijo = "http://www.portal.example/json/opinion";

  String urlUpdate = "http://www.portal.example/app/version/updateOpinion.json";

  /**
   * Filled by JsonUpdate from the version descriptor; versionCode must parse as an integer for
   * VersionAPP to compare it.
   */
  private String name,versionCode,versionName,updateUrl;

  public static final String TAG_NAME = "name";
  public static final String TAG_VERSIONCODE = "versionCode";
  public static final String TAG_VERSIONNAME = "versionName";
  public static final String TAG_UPDATEURL = "updateURL";
  PackageInfo packageInfo;
  String strVersion;

  private TextView mDisplay;

  /**
   * Extra key under which the Actualizacion object reaches MainActivity, added only when isSplash
   * is true.
   */
  public static final String KEY_SPLASH = "keySplash";
  private boolean isSplash;
  private Actualizacion actualizacion;

  /**
   * _active becomes false on the first touch, cutting the wait short; _splashTime is in
   * milliseconds and is counted in 100 ms steps, so 300 means at most three sleeps.
   */
  protected boolean _active = true;
  protected int _splashTime = 300;

  private String TAG = "** GCMPushDEMOAndroid**";
  String regId = "";

  int anchoPantalla;
  int altoPantalla;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Order matters: the pushed message is shown first, then the orientation is set, and Conexion
    // starts all network work last.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.intro);
    GetVariablesPush();
    Resolucion();
    Conexion();
  }//onCreate

  public void GetVariablesPush() {
    // Present only if the launching intent carries a "message" extra; otherwise null and no toast
    // appears.
    message = getIntent().getStringExtra("message");
    if(message!=null){
      Toast.makeText(this, ""+message, Toast.LENGTH_LONG).show();
    }//if
  }//GetVariablesPush


  private void comprobarActualizacion(){
    try{
      // The Handler binds to the calling thread, here the main thread via onCreate, so the posted
      // Runnable touches the UI thread safely.
      final Handler handler = new Handler();
      Thread splashTread1 = new Thread(){
        @Override
        public void run() {
          IGetActualizacion actualizacionInstance = InyectorDatos.getActualizacionInstance();
          actualizacion = actualizacionInstance.getActualizacion();
          handler.post(new Runnable() {
            @Override
            public void run() {
              // isSplash and actualizacion are written before JsonPrincipal starts its thread, so
              // that thread sees them when it builds the intent.
              if(actualizacion!=null){
                isSplash = true;
              }else{
                isSplash = false;
              }
              JsonPrincipal();
              Notificacion();
            }
          });
        }
      };
      splashTread1.start();
    }catch (Exception e){
      JsonPrincipal();
      Notificacion();
    }
  }

  private void Resolucion(){
    //C1.- OBTIENE ANCHO Y ALTO PANTALLA
    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    anchoPantalla = display.getWidth();  // deprecated
    Log.v("ANCHO", "ANCHO "+Integer.toString(display.getWidth()));
    altoPantalla = display.getHeight();  // deprecated
    Log.v("ALTO", "ALTO "+Integer.toString(display.getHeight()));
    //C2.- OBTIENE TIPO PANTALLA
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Screen diagonal in inches from pixels over dots per inch, e.g. 1080x1920 at 480 dpi gives
    // 2.25 and 4.0 inches, sqrt(5.06+16) ≈ 4.6, so portrait.
    double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
    Log.d("DEBUN", "dm.widthPixels "+dm.widthPixels+" xdpi "+dm.xdpi);
    double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
    Log.d("DEBUN", "dm.heightPixels "+dm.heightPixels+" dm.heightPixels "+dm.ydpi);
    double screenInches = Math.sqrt(x + y); // Screen size
    Log.d("debug", "Screen inches : " + screenInches);
    // Only diagonals strictly between 6.5 and 10.5 inches follow the sensor, e.g. 1280x800 at 160
    // dpi ≈ 9.4; a 4.6-inch or a 12-inch screen is locked to portrait.
    if (screenInches > 6.5 && screenInches < 10.5) { // Probablemente tablet
      setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }else {// Probablemente telefono
      setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  private void Conexion(){
    cd = new ConnectionDetector(getApplicationContext());
    if (!cd.isConnectingToInternet()) {
      Log.v("CONEXION", "No hay Conexion");
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      // Non-cancelable, so the user must choose: Si restarts this activity through refrescar, No
      // closes it.
      builder.setMessage("\u00bfIntentar de nuevo?")
          .setTitle("Error de conexi\u00f3n a Internet.")
          .setCancelable(false)
          .setIcon(R.drawable.alert)
          .setPositiveButton(null, null)
          .setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              refrescar();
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
    } else {//CONEXION
      Log.v("CONEXION", "Hay Conexion");
      comprobarActualizacion();
    }//else
  }

  public void VersionAPP(){
    Log.v("VER", "VersionAPP ");
    try {
      // A null or non-numeric versionCode throws NumberFormatException, which this method does not
      // catch; JsonUpdate.onPostExecute then falls back to JsonPrincipal.
      int versionCodeJsonInt = Integer.parseInt(versionCode);
      Log.i("VER", "versionCodeJsonInt "+versionCodeJsonInt);
      packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      strVersion = "Version Name: "+packageInfo.versionName +"\nVersion Code: "+String.valueOf(packageInfo.versionCode);
      int versionCodeMovil = packageInfo.versionCode;
      Log.v("TAG", "versionCodeMovil "+versionCodeMovil);
      String versionNameMovil = packageInfo.versionName;
      Log.v("TAG", "versionNameMovil "+versionNameMovil);

      // Example: a remote "12" against installed 11 offers the update; an equal or lower code goes
      // straight to JsonPrincipal.
      if(versionCodeJsonInt>versionCodeMovil){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("\u00bfDeseas actualizarla ahora?")
            .setTitle("Hay una nueva versi\u00f3n de "+name+".")
            .setCancelable(false)
            .setIcon(R.drawable.ic_update)
            .setPositiveButton(null, null)
            .setPositiveButton("Si", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                // Opens updateUrl with an app that handles ACTION_VIEW and closes this screen
                // without loading the main feed.
                Uri uri = Uri.parse(""+updateUrl);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(mapIntent);
                finish();
              }
            })
            .setNegativeButton("No", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                JsonPrincipal();
              }
            });
        AlertDialog alert = builder.create();
        alert.show();
      } else {
        JsonPrincipal();
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      // On this path no dialog is shown and JsonPrincipal is not called.
      Log.e("NameNotFoundException", "NameNotFoundException "+e);
    }
  }//VersionAPP

  private void JsonPrincipal(){
    Thread splashTread1 = new Thread() {
      @Override
      public void run() {
        try{
          // Random value from 1 to 1,000,000,000 added to the query so each request URL differs.
          int numAleatorio = (int) Math.floor(Math.random() * 1000000000 + 1);
          String param = urlFijo+"?format=json&x="+ numAleatorio;
          // getting JSON from URL
          json = jsonParser.getJSONFromUrl(param);
          // Splash screen pause time
          int waited = 0;
          // The wait starts only after the fetch returns, so it adds to network time; a touch ends
          // the loop after the current 100 ms sleep.
          while (_active && (waited < _splashTime)) {
            sleep(100);
            if (_active) {
              waited += 100;
            }//if
          }//while
        } catch (InterruptedException e) {
          Log.e("Exception", "InterruptedException splashTread1"+e);
        } finally {
          // Runs after the fetch and wait even if they threw, so the hand-off to MainActivity is
          // still attempted.
          try{
            Bundle objBundle = new Bundle();
            // If the fetch gave null, PARAM carries the text "null".
            objBundle.putString("PARAM", ""+String.valueOf(json));
            objBundle.putString("P_URLFIJO", ""+urlFijo);
            Intent intento = new Intent(Intro.this, MainActivity.class);
            intento.putExtras(objBundle);
            if(isSplash){
              intento.putExtra(KEY_SPLASH, actualizacion);
            }//if
            startActivity(intento);
          }catch (Exception e){
            Log.e("Exception", "Exception splashTread1 2"+e);
          }//catch
          // Called from the worker thread after startActivity, removing the intro screen from the
          // back stack.
          finish();
        }//finally
      }//run
    };
    splashTread1.start();
  }//JsonPrincipal


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A press anywhere ends the splash wait; returning true consumes the event.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      Log.i("TAG", "ACTIVE");
      _active = false;
    }//if
    return true;
  }//onTouchEvent

  private void refrescar(){
    // Restarts with the original intent so onCreate, and with it the connection check, runs again;
    // the zero transitions suppress the close and open animations.
    Intent intent = getIntent();
    overridePendingTransition(0, 0);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    finish();
    overridePendingTransition(0, 0);
    startActivity(intent);
  }//refrescar

  public void Notificacion(){
    final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    checkNotNull(SENDER_ID, "SENDER_ID");
    Log.d("TAG", "SENDER_ID = YOUR_GCM_SENDER_ID");
    try{
      // checkDevice and checkManifest signal problems with the two exceptions caught below; both
      // are only logged, and registration is skipped.
      GCMRegistrar.checkDevice(this);
      GCMRegistrar.checkManifest(this);

      regId = GCMRegistrar.getRegistrationId(this);
      Log.d("TAG", "regId = " + regId);

      // An empty id means no stored registration, so register is called; otherwise the existing id
      // is kept.
      if (regId.equals("")) {
        GCMRegistrar.register(this, SENDER_ID);
        Log.v("TAG", "REGISTRA SENDER_ID");
      } else {
        Log.v("TAG", "Ya estoy registrado");
      }//else
    } catch (UnsupportedOperationException e) {
      Log.e("TAG", "El dispositivo no soporta GCM.", e);
    } catch (IllegalStateException e) {
      Log.e("TAG", "El manifest no est\u00e1 bien configurado.", e);
    }
  }//Notificacion

  /**
   * Logs the name and value; a null reference adds one more log line and does not stop the caller.
   */
  private void checkNotNull(Object reference, String name) {
    Log.v("TAG", "checkNotNull - reference "+reference+" name "+name);
    if (reference == null) {
      Log.d("TAG", "reference ="+reference);
    }//if
  }//checkNotNull

  /**
   * Fetches the version descriptor in the background, then runs VersionAPP on the main thread.
   */
  private class JsonUpdate extends AsyncTask<String, Void, Void>{

    @Override
    protected void onPreExecute() {
      Log.v("TAG", "onPreExecute");
    }//onPreExecute()

    @Override
    protected Void doInBackground(String... arg) {
      // The first argument replaces urlUpdate, so execute needs at least one URL.
      urlUpdate = arg[0];
      Log.i("TAG", "urlUpdate "+arg[0]);
      //PASO 1: Genero el objeto JSON
      try{
        int numAleatorio = (int) Math.floor(Math.random() * 1000000000 + 1);
        json = jsonParser.getJSONFromUrl(urlUpdate + "?x="+ numAleatorio);
        name = json.getString(TAG_NAME);
        Log.i("TAG ", "Nombre app "+name);
        versionCode = json.getString(TAG_VERSIONCODE);
        Log.i("TAG ", "versionCode "+versionCode);
        versionName = json.getString(TAG_VERSIONNAME);
        Log.i("TAG ", "versionName " +versionName);
        updateUrl = json.getString(TAG_UPDATEURL);
        Log.i("TAG ", "updateUrl " +updateUrl);
      }catch(Exception e){
        Log.e("Exception", "Exception "+"doInBackground "+e);
      }
      return null;
    }// doInBackground

    @Override
    protected void onPostExecute(Void result) {
      Log.v("TAG", "onPostExecute");
      try {
        VersionAPP();
      }catch(Exception e){
        Log.e("Exception", "onPostExecute "+e);
        // VersionAPP throwing, e.g. on an unparsable versionCode, still leads on to the main feed.
        JsonPrincipal();
      }//Catch
    }//onPostExecute
  }//JsonUpdate
}//Intro
