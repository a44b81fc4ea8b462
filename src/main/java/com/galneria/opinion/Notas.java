/*
 * Shows a swipeable set of notes, one page per element of the "items" array in a JSON string
 * passed in the launching intent, with a share action for the page in view. onCreate forces
 * fullscreen, then Resolucion measures the screen and picks the orientation, then Conexion either
 * offers a retry dialog when offline or runs GetVariables followed by ViewPage. GetVariables reads
 * the extras, parses the JSON and chooses which header block shows. The adapter builds each page's
 * URL from its item's "url" path, PageListener keeps the static share index in step with swiping,
 * and BtnCompartir reads that index back.
 */
package com.galneria.opinion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galneria.anuncios.AdsController;
import com.galneria.helper.AlertDialogManager;
import com.galneria.helper.ConnectionDetector;
import com.galneria.helper.JSONParser;
import com.flurry.android.FlurryAgent;
import com.cyvirix.analytics.activities.AnalyticsAppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notas extends AnalyticsAppCompatActivity {    // Notas en un ViewPager de fragments

    /**
     * This is static so the adapter's getCount can read it. It is the length of the items array,
     * or 0 when that array cannot be read.
     */
    static int NUMBER_OF_PAGES;  // numero de paginas
    private MyFragmentPagerAdapter mMyFragmentPagerAdapter;
    private WebView mWebView;
    private ProgressBar progressBar1;
    private ViewPager mViewPager;
    /**
     * json2 holds the parsed P_JSONNOTAS extra and stays null when parsing fails.
     */
    JSONObject json,json2,obj2;
    String url,numNotas,P_idNota,P_subTitulos,P_JSON2;
    /**
     * Screen size in pixels from Resolucion; imgAncho and imgAlto equal the full screen size and
     * are handed to every page.
     */
    int anchoPantalla,altoPantalla,imgAncho,imgAlto;
    AlertDialogManager alert = new AlertDialogManager();
    ConnectionDetector cd;
    JSONParser jsonParser = new JSONParser();
    JSONArray items = null;
    public static final String TAG_ITEMS = "items";
    public static final String TAG_URL = "url";
    /**
     * Static, so shared by every Notas instance: datos2 is the last item the adapter built a page
     * for, datos3 the last item looked up for sharing.
     */
    static JSONObject datos3,datos2;
    /**
     * Index into items of the page in view: seeded with the opening index in GetVariables, updated
     * by PageListener, read by BtnCompartir.
     */
    static int idNotaCompartir;
    String urlCompartir,device;
    /**
     * tablet is 1 or 0 from the diagonal test in Resolucion and is passed to each page.
     */
    int tablet,idNota;
    Float densidad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.notas);
        // Resolucion runs before Conexion because the sizes and the tablet flag it sets are read
        // when the adapter builds pages.
        Resolucion();
        Conexion();
        AdsController.mostrarBanner(R.id.fragment_publicidad, getSupportFragmentManager(), this);
    }

    private void Resolucion() {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        anchoPantalla = display.getWidth();  // deprecated
        Log.v("ANCHO", "ANCHO "+Integer.toString(display.getWidth())); // deprecated
        altoPantalla = display.getHeight();  // deprecated
        Log.v("ALTO", "ALTO "+Integer.toString(display.getHeight())); // deprecated

        imgAncho = anchoPantalla;
        imgAlto = altoPantalla;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Inches are pixels divided by dots per inch, and the diagonal follows from Pythagoras:
        // 1080x1920 at 480 dpi gives 2.25 by 4 inches, sqrt(5.0625 + 16) ≈ 4.59, a phone.
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        Log.d("DEBUN", "dm.widthPixels "+dm.widthPixels+" xdpi "+dm.xdpi);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        Log.d("DEBUN", "dm.heightPixels "+dm.heightPixels+" dm.heightPixels "+dm.ydpi);
        double screenInches = Math.sqrt(x+y);

        Log.d("debug", "Screen inches : " + screenInches);

        // Only a diagonal strictly between 6.5 and 10.5 inches counts as a tablet and may rotate
        // with the sensor, e.g. 1600x2560 at 320 dpi is 5 by 8 inches, about 9.43. Anything else,
        // 10.5 and above included, is locked to portrait.
        if( screenInches > 6.5 && screenInches < 10.5 ){
            Log.v("INCHES", "TABLET");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            tablet = 1;
            device = "Tablet";
        }else {
            Log.v("INCHES", "PHONE");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            tablet = 0;
            device = "Phone";

        }
    }

    private void Conexion() {
        cd = new ConnectionDetector(getApplicationContext());
        // Offline, the pager is never built: "Si" relaunches the activity through Refrescar so
        // this check runs again, while "No" only closes the dialog and leaves the screen without
        // pages.
        if (!cd.isConnectingToInternet()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("¿Intentar de nuevo?")
                    .setTitle("Error de conexión a Internet.")
                    .setCancelable(false)
                    .setIcon(R.drawable.alert)
                    .setPositiveButton(null, null)
                    .setPositiveButton("Si",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Refrescar();
                                }
                            }
                    )
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }
                    );
            AlertDialog alert = builder.create();
            alert.show();
        }else{
            GetVariables();
            ViewPage();
        }

    }

    /**
     * The extras must carry P_IDNOTA as a parseable int, or parseInt throws NumberFormatException
     * during onCreate, and a non-null P_SUBTITULOS, since its length is read.
     */
    private void GetVariables() {

        Bundle bundle = getIntent().getExtras();

        url = bundle.getString("P_URL");
        Log.i("P_URL","url "+url);

        numNotas = bundle.getString("P_NUMNOTAS");
        Log.i("P_NUMNOTAS","numNotas "+numNotas);

        P_JSON2 = bundle.getString("P_JSONNOTAS");
        Log.i("P_JSON2","P_JSON2 "+ P_JSON2);

        P_idNota = bundle.getString("P_IDNOTA");
        Log.i("P_idNota","P_idNota "+ P_idNota);

        P_subTitulos = bundle.getString("P_SUBTITULOS");
        Log.i("P_idNota","P_idNota "+ P_idNota);

        idNota = Integer.parseInt(P_idNota);
        Log.i("idNota","idNota "+ idNota);

        // Seeded here because setCurrentItem runs before PageListener is attached, so the listener
        // only reports later page changes.
        idNotaCompartir = idNota;

        try {
            // A missing extra becomes the text "null", which is not a JSON object, so json2 stays
            // null and FragmentViewPages ends up with zero pages.
            json2 = new JSONObject("" + P_JSON2);
        } catch (Exception e) {
            Log.e("Exception", "Exception JSONObject " + e);
        }
        Log.e("P_subTitulos", "P_subTitulos ** " + P_subTitulos);
        // Sin subtitulo se muestra el titulo; con subtitulo, el bloque de subtitulo
        if(P_subTitulos.length()< 2){
            Log.e("P_subTitulos", "P_subTitulos 0" + P_subTitulos);
            FrameLayout layoutTitulo = (FrameLayout)findViewById(R.id.tituloHome);
            layoutTitulo.setVisibility(View.VISIBLE);
            FrameLayout layoutSubTitulo = (FrameLayout)findViewById(R.id.subTitulo);
            layoutSubTitulo.setVisibility(View.GONE);

            TextView txtSubTitulo = (TextView)findViewById(R.id.textView_subTitulo);
            txtSubTitulo.setText("" + P_subTitulos);

        }else{
            Log.e("P_subTitulos", "P_subTitulos 0" + P_subTitulos);
            FrameLayout layoutTitulo = (FrameLayout)findViewById(R.id.tituloHome);
            layoutTitulo.setVisibility(View.GONE);
            FrameLayout layoutSubTitulo = (FrameLayout)findViewById(R.id.subTitulo);
            layoutSubTitulo.setVisibility(View.VISIBLE);

            TextView txtSubTitulo = (TextView)findViewById(R.id.textView_subTitulo);
            txtSubTitulo.setText(""+P_subTitulos);
        }
    }

    private void ViewPage() {
        FragmentViewPages();
    }

    /**
     * getCount returns the static NUMBER_OF_PAGES, so it is set here before the adapter is created
     * and attached.
     */
    private void FragmentViewPages() {
        try {
               // If this fails, items stays null and there are no pages.
               items = json2.getJSONArray(TAG_ITEMS);
               NUMBER_OF_PAGES =items.length();

        } catch (Exception e) {
            NUMBER_OF_PAGES = 0;
            Log.e("Exception", "Exception FragmentViewPages " + e);
        }
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mMyFragmentPagerAdapter);

        // idNota is an index into items, so the page opened first is the item at that position.
        mViewPager.setCurrentItem(idNota);
        mViewPager.setOnPageChangeListener(new PageListener());
    }

    /**
     * A static nested class holds no activity reference and writes only the static
     * idNotaCompartir, e.g. swiping to the third page sets it to 2.
     */
    private static class PageListener extends ViewPager.SimpleOnPageChangeListener {
        public void onPageSelected(int position) {
            idNotaCompartir = position;
            Log.i("TAG", "index ************ idNotaCompartir " + idNotaCompartir);
        }
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        /**
         * Called for each position the pager needs a fragment for; items is non-null here, since
         * getCount is 0 whenever reading it failed.
         */
        @Override
        public Fragment getItem(int index) {
            try {
                Log.e("INDEX ", "index "+index+" "+"idNota "+idNota);
                datos2 = items.getJSONObject(index);

                // A value from 1 to 1,000,000,000 appended as x makes each built page URL differ,
                // e.g. "...?format=json&x=48213".
                int numAleatorio = (int) ((Math.random() * 1000000000) + 1);
                // This overwrites the activity's url. If the lookup throws, the page gets "null"
                // rather than another note's url.
                url = "http://www.portal.example"+datos2.getString("url")+"?format=json&x="+numAleatorio;
            } catch (Exception e){
                url = null;
                Log.e("Exception", "Exception MyFragmentPagerAdapter "+e);
            }

            // Arguments in order: position, page URL, screen width, tablet flag, screen height.
            return PageFragmentNotas.newInstance(index,""+url,imgAncho,tablet,imgAlto);
        }

        @Override
        public int getCount() {
            return NUMBER_OF_PAGES;
        }
    }  //MyFragmentPagerAdapter


    /**
     * Takes a View so it can serve as a click handler; finishing returns to the previous activity.
     */
    public void BtnBack(View v) {
        finish();
    }
    /**
     * Relaunches with this activity's own intent and extras so Conexion runs again; the zero
     * transitions around finish plus FLAG_ACTIVITY_NO_ANIMATION keep the restart from animating.
     */
    private void Refrescar() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * The lookup and the "url" read share the try, so shareIt runs only after urlCompartir has
     * been set from the current item.
     */
    public void BtnCompartir(View v) {
        System.out.println("Buscar");
        try {
            // On failure nothing is shared.
            datos3 = items.getJSONObject(idNotaCompartir);
            Log.e("index", "idNotaCompartir btn " + idNotaCompartir);

            urlCompartir = datos3.getString("url");
        } catch (Exception e) {
            Log.e("Exception", "Exception BtnCompartir " + e);
            return;
        }
        shareIt();
    }
    /**
     * Sends plain text through the system chooser: a fixed subject, and the site root joined with
     * the item's url path plus a random x value from 1 to 1,000,000,000.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Portal Noticias");
        int numAleatorio = (int) ((Math.random() * 1000000000) + 1);
        Log.i("TAG", "numAleatorio "+numAleatorio);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://www.noticias.example" + urlCompartir + "?x="+numAleatorio);

        Log.i("COMPARTIR", "urlCompartir " + urlCompartir);
        startActivity(Intent.createChooser(sharingIntent, "Comparte - Portal Noticias"));
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The analytics session opens here and closes in onStop, bracketing the visible period
        // with entry and exit events.
        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("Entra a contenido Notas");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
        FlurryAgent.logEvent("Sale de contenido Notas");
    }
}
