/*
 * Drives the app's main screen: a swipeable carousel with page dots above a paged list of
 * articles, a left drawer holding an expandable menu in four groups, a right drawer with a search
 * box, and a live-broadcast button. onCreate sets up the views and locks orientation by screen
 * size. Only when a connection exists does it read the intent extras and start the AsyncTasks that
 * fill json1 (the feed, either parsed from an extra or fetched) and json3 (the menu); their
 * onPostExecute hands the data to Principal, Lista, Lista2 and ListaMenu on the main thread. Taps
 * on list items, menu entries and search open other screens, or restart this one, with URLs built
 * here as intent extras. A Handler countdown refetches a live-status feed about every five minutes
 * and swaps the live button image, and an update splash fragment can be shown once from an intent
 * extra.
 */
package com.galneria.opinion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galneria.anuncios.AdsController;
import com.galneria.helper.AlertDialogManager;
import com.galneria.helper.ConnectionDetector;
import com.galneria.helper.JSONParser;
import com.galneria.img.LazyAdapter;
import com.galneria.modelo.Actualizacion;
import com.galneria.modelo.Version;
import com.galneria.opinion.modelos.TransmisionEnVivo;
import com.bumptech.glide.Glide;
import com.comscore.Analytics;
import com.flurry.android.FlurryAgent;
import com.navdrawer.SimpleSideDrawer;
import com.cyvirix.analytics.activities.AnalyticsAppCompatActivity;
import com.cyvirix.commonhelpers.device.DeviceHelper;
import com.cyvirix.commonhelpers.storage.ApplicationPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AnalyticsAppCompatActivity implements TextView.OnEditorActionListener{

	String TAG = this.getClass().getName();
	AlertDialogManager alert = new AlertDialogManager();
	JSONParser jsonParser = new JSONParser();
	/**
	 * Set in Conexion; its isConnectingToInternet result decides whether GetVariables, and with it
	 * every content load, runs at all.
	 */
	ConnectionDetector cd;
	/**
	 * json1 holds the current feed: parsed from the PARAM extra or fetched by JsonPrincipal, then
	 * replaced by each JsonLista2 page, and read by Principal, Lista and Lista2 on the main
	 * thread. json3 holds the menu feed fetched by JsonMenu and read by ListaMenu.
	 */
	JSONObject json1,json3;
	String P_JSON;
	SimpleSideDrawer slide_me;
	LazyAdapter adapter;

	/**
	 * Key names used both to read the JSON items and to store values in the HashMaps built in
	 * Lista and Lista2, so each map carries an item's values under the same keys the feed uses.
	 */
	public static final String TAG_IMAGE = "image";

	public static final String TAG_ITEMS = "items";
	public static final String TAG_TITLE = "title";
	public static final String TAG_URL = "url";

	public static final String TAG_IMG = "img";

	/**
	 * Keys of each menu entry; ListaMenu requires cNombre, cUrl and cUrlImg on every entry of all
	 * four menu arrays.
	 */
	public static final String TAG_CTITULO = "cTitulo";
	public static final String TAG_CNOMBRE = "cNombre";
	public static final String TAG_CPIVOTPOINT = "cPivotPoint";
	public static final String TAG_STAMP = "stamp";

	/**
	 * Top-level array names: mainItems feeds the carousel, items feeds the list, and the other
	 * four feed one menu group each.
	 */
	public static final String TAG_MAINITEMS = "mainItems";
	public static final String TAG_COLUMNISTAS = "columnistas";
	public static final String TAG_CONDUCTORES = "conductores";
	public static final String TAG_PROGRAMAS = "programas";
	public static final String TAG_SECCIONES = "secciones";

	public static final String TAG_CURL = "cUrl";
	public static final String TAG_CURLESPECIAL = "cUrlEspecial";
	public static final String TAG_CURLIMG = "cUrlImg";

	public static final String P_HEADER = "header";
	public static final String P_HEADERTITLE = "headerTitle";

	/**
	 * Screen density as text, rewritten for every list item; each item map stores it under a key
	 * equal to its own value, e.g. density 2.0 stores "2.0" -> "2.0".
	 */
	public static String ESCALA;

	/**
	 * Arrays from the last parsed feeds; the four menu arrays are kept so onChildClick can look up
	 * an entry by childPosition after the menu is built.
	 */
	JSONArray mainItems = null;
	JSONArray items = null;
	JSONArray columnistas = null;
	JSONArray conductores = null;
	JSONArray programas = null;
	JSONArray secciones = null;

	static String cTitulo;
	String cNombre, cPivotPoint;
	/**
	 * listPrincipal0 accumulates list entries across all loaded pages; listPrincipal,
	 * listPrincipal2, listPrincipal3 and listPrincipal4 hold the menu entries for programs, hosts,
	 * columnists and sections, in that order.
	 */
	ArrayList<HashMap<String, String>> listPrincipal, listPrincipal0, listPrincipal2, listPrincipal3, listPrincipal4;
	/**
	 * Menu feed address; it already carries a query, so JsonMenu appends its random number with
	 * "&".
	 */
	String urlJsonMenu = "http://www.portal.example/json/programas/personajesao?format=json";

	ListView listV;
	int currentPosition;

	/**
	 * Base feed URL from the P_URLFIJO extra; JsonPrincipal appends the first-page query and
	 * JsonLista2 derives the paged archive URL from it.
	 */
	String urlFijo;
	/**
	 * Filled in Resolucion; anchoPantalla is passed to every carousel page.
	 */
	int altoPantalla, anchoPantalla;
	private String seccion;
	/**
	 * valorUnico alternates between 0 and 1 so that onEditorAction searches only on every other
	 * callback.
	 */
	int valorUnico = 0, unicoTeclado = 0;
	private MyFragmentPagerAdapter mMyFragmentPagerAdapter;
	private ViewPager mViewPager;

	/**
	 * Static so the static PageListener can reach them; as a result they are shared by every
	 * instance of this activity, and the instance that most recently ran Principal owns their
	 * values.
	 */
	static int NUMBER_OF_PAGES;
	static JSONObject datos1, datos2;
	private LinearLayout mDotsLayout;
	static TextView[] mDotsText;
	static int mDotsCount;

	/**
	 * Scratch values for MyFragmentPagerAdapter.getItem; when a lookup fails they keep the
	 * previous item's values.
	 */
	static String image, title, url, nombre, stamp;
	private ProgressBar progressBar1,progressBar2,progressBar3;
	EditText editTextEnviar;
	String device, orientacion;
	String tipo;
	String subTitulos = "";
	/**
	 * Search type codes: tipoNota is 3 and tipoVideo is 2 while their boxes are checked, and 0
	 * otherwise; onEditorAction sends both.
	 */
	int tipoNota = 0;
	int tipoVideo = 0;
	/**
	 * Archive page counter; JsonLista2 increments it before each request, so the first "load more"
	 * asks for page 1.
	 */
	int current_page = 0;
	Button btnLoadMore = null;
	CheckBox checkBoxNotas, checkBoxVideos;
	Button btnEnviar;
	/**
	 * Drawer state tracked by hand: BtnMenu and BtnBuscar flip these flags, and onBackPressed,
	 * onEditorAction and AbrirURL reset them after closing a panel.
	 */
	Boolean menuLeftActivo = false, menuRightActivo = false;
	int numConductores,numColumnistas,numProgramas;
	String numNotas;
	String urlJsonNotas;
	/**
	 * Live-status feed polled through runnableEnVivo and TaskJsonEnVivo.
	 */
	private static final String URL =  "http://www.tv.example/json/programas/envivo?format=json";
	/**
	 * Keys of the "vivo" object that verificarEnVivo parses into a TransmisionEnVivo.
	 */
	private static final String TAG_VIVO = "vivo";
	private static final String TAG_ENVIVO = "envivo";
	private static final String TAG_ENVIVO_IMAGEN_ON = "envivoImagen_ON";
	private static final String TAG_ENVIVO_IMAGEN_OFF= "envivoImagen_OFF";
	private static final String TAG_ENVIVO_STREAMING= "envivoStreaming";

	ExpandableListView expListView;
	ExpandableListAdapter listAdapter;
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;
	private ImageView imageViewEnVivo;
	private View view;

	/**
	 * Preference key recording that the update splash has been handled; abrirSplashActualizacion
	 * reads it and sets it.
	 */
	public static final String SPLASH_MOSTRADO = "splashMostrado";
	private static final String FRAG_ACTUALIZAR = "fragActualizar";

	/**
	 * Held so onDestroy can cancel a live-status fetch still in flight.
	 */
	private TaskJsonEnVivo taskJsonEnVivo;
	/**
	 * Written by TaskJsonEnVivo on its background thread and read in verificarEnVivo on the main
	 * thread once onPostExecute runs.
	 */
	private JSONObject jsonEnVivo;

	/**
	 * Last parsed live status; null until the first parse succeeds, which BtnEnVivo and onResume
	 * both check.
	 */
	private TransmisionEnVivo transmisionEnVivo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		// Attaches the two side panels; BtnMenu and BtnBuscar toggle them, and onBackPressed
		// closes whichever one its flags say is open.
		slide_me = new SimpleSideDrawer(this);
		slide_me.setLeftBehindContentView(R.layout.left_menu);
		slide_me.setRightBehindContentView(R.layout.right_buscar);

		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
		progressBar3 = (ProgressBar) findViewById(R.id.progressBar3);

		imageViewEnVivo = (ImageView) findViewById(R.id.imagenEnVivo);

		// The checkbox listeners set the search type codes that onEditorAction puts in the query.
		addListenerOnChkNota();
		addListenerOnChkVideo();

		// Resolucion runs before Conexion because the carousel built from Conexion passes
		// anchoPantalla to each page. Peticiones starts the live-status polling whether or not the
		// connection check passed.
		Resolucion();
		Botones();
		Conexion();
		LoadAnalytics();
		Peticiones();


		// The update announcement arrives as a Parcelable under "keySplash"; with no extras, or no
		// such entry, nothing is shown.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Actualizacion actualizacion = bundle.getParcelable("keySplash");
			if(actualizacion != null){
				abrirSplashActualizacion(actualizacion);
			}
		}

	}


	/**
	 * Shows the update splash fragment only when the installed version compares lower than the
	 * announced one, the announcement asks to be shown, and the SPLASH_MOSTRADO preference is
	 * still false.
	 */
	private void abrirSplashActualizacion(Actualizacion actualizacion) {

		String versionInstaladaString = DeviceHelper.getVersionApp(this);
		Version versionActual = new Version(versionInstaladaString);

		boolean mostrar = actualizacion.isMostrar();

		// Only a compareTo result of exactly -1 counts as older; any other result skips both the
		// splash and the preference write.
		if (versionActual.compareTo(actualizacion.getVersion()) == -1) {

			if (mostrar) {
				boolean mostrado = ApplicationPreferences.getBooleanValue(this, SPLASH_MOSTRADO, false);

				if (!mostrado) {
					FragmentManager fm = getSupportFragmentManager();
					// Looking the fragment up by tag first prevents a second copy from being added
					// when the fragment manager already holds one, for example after the activity
					// has been recreated.
					FragmentActualizacion fragActualizacion = (FragmentActualizacion) fm.findFragmentByTag(FRAG_ACTUALIZAR);

					if (fragActualizacion == null) {
						fragActualizacion = FragmentActualizacion.newInstance(actualizacion);
						FragmentTransaction ft = fm.beginTransaction();
						ft.add(R.id.frame_actualizacion, fragActualizacion, FRAG_ACTUALIZAR);
						if (actualizacion.isCerrar()) {
							ft.addToBackStack(FRAG_ACTUALIZAR);
						}
						ft.commit();
					}

				}

			}

			// Written whenever the installed version is older, even when mostrar is false; the key
			// is the same for every version, so once it is true no later announcement opens the
			// splash through this method.
			ApplicationPreferences.saveBooleanValue(this, SPLASH_MOSTRADO, true);
		}
	}

	/**
	 * Only logs the new orientation; nothing is rebuilt here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e(TAG, "ORIENTACION ");
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			Log.d(TAG, "Landscape ");
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			Log.d(TAG, "Portrait ");
	}

	private void Resolucion() {
		// getWidth and getHeight give the current display size in pixels, so the two values swap
		// with orientation.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		anchoPantalla = display.getWidth();
		altoPantalla = display.getHeight();
		//blocks auto screen rotate
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Diagonal in inches from pixels and dpi on each axis. Example: 1080 x 1920 pixels at 420
		// dpi gives sqrt(2.57² + 4.57²) ≈ 5.2 inches, so the device counts as Phone and is locked
		// to portrait. Only diagonals strictly between 6.5 and 10.5 count as Tablet and may
		// rotate; larger ones are also treated as Phone.
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		double screenInches = Math.sqrt(x+y);
		if(screenInches>6.5 && screenInches<10.5)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			device = "Tablet";
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			device = "Phone";
		}
		int display_mode = getResources().getConfiguration().orientation;
		// The value is read from the configuration at this moment.
		if (display_mode == Configuration.ORIENTATION_PORTRAIT) {
			orientacion = "port";
		} else {
			orientacion = "land";
		}
	}

	/**
	 * Without a connection, shows a non-cancelable dialog where "Si" restarts the activity through
	 * Refrescar and "No" closes it. GetVariables is not reached in that case, so the carousel, the
	 * list and the menu stay empty while the dialog is up.
	 */
	private void Conexion() {
		cd = new ConnectionDetector(getApplicationContext());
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
			})
			.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		} else {
			GetVariables();
		}
	}

	/**
	 * Reads three extras: SECCION, PARAM (a complete feed as JSON text) and P_URLFIJO. With PARAM
	 * present the feed is parsed and shown at once; otherwise JsonPrincipal fetches it from
	 * urlFijo. The menu feed and the banner load in both cases.
	 */
	private void GetVariables() {
		Log.d(TAG, "GetVariables ");
		Bundle bundle = this.getIntent().getExtras();
		seccion = bundle.getString("SECCION");
		P_JSON = bundle.getString("PARAM");
		urlFijo = bundle.getString("P_URLFIJO");
		Log.i(TAG, "urlFijo 111 " + urlFijo);
		progressBar1.setVisibility(View.GONE);
		progressBar2.setVisibility(View.GONE);
		progressBar3.setVisibility(View.GONE);
		listV = (ListView) findViewById(R.id.list);
		listPrincipal0 = new ArrayList<HashMap<String, String>>();
		if(P_JSON != null)
		{
			try {
				Log.d(TAG, "PRINCIPAL ------------------------------------------------------ UNO ");
				// If parsing fails, json1 keeps its previous value (null on a fresh instance), and
				// the try blocks inside Principal catch and log the errors that follow.
				json1 = new JSONObject("" + P_JSON);
			}catch (Exception e) {
				Log.e(TAG, "GetVariables "  + e);
			}
			Principal();
		}
		else
		{
			Log.d(TAG, "OTRO PROGRAMA ------------------------------------------------------ DOS ");
			// A call to execute() with no arguments binds to AsyncTask's varargs execute, not to
			// the empty one-argument overload declared in JsonPrincipal, so the task does start.
			new JsonPrincipal().execute();
		}
		new JsonMenu().execute();

		AdsController.mostrarBanner(R.id.fragment_publicidad, getSupportFragmentManager(), this);
	}

	/**
	 * Restarts this screen on the default feed and carries the current seccion along; callers call
	 * finish() first so the old instance closes.
	 */
	public void inicio() {
		Log.d(TAG, "INICIO");
		try {
			urlFijo = "http://www.portal.example/json/opinion";
			Bundle bundle = new Bundle();
			bundle.putString("SECCION", seccion);
			bundle.putString("P_URLFIJO", "" + urlFijo);
			Intent intento = new Intent(this, MainActivity.class);
			intento.putExtras(bundle);
			startActivity(intento); 
		} catch (Exception e) {
			Log.e(TAG, "Inicio " + e);
		}
	}
	/**
	 * Builds the carousel, its page dots and the list, in that order: dots() sizes its array from
	 * NUMBER_OF_PAGES, which FragmentViewPages sets.
	 */
	private void Principal() {
		FragmentViewPages();
		dots();
		Lista();
	}

	/**
	 * NUMBER_OF_PAGES comes from mainItems; if json1 has no such array, the count keeps its
	 * earlier value, which may come from another instance because the field is static.
	 */
	private void FragmentViewPages() {
		try {
			mainItems = json1.getJSONArray(TAG_MAINITEMS);
			NUMBER_OF_PAGES = mainItems.length();
		} catch (Exception e) {
			Log.e(TAG, "Exception FragmentViewPages " + e);
		}

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mMyFragmentPagerAdapter);
		mViewPager.setOnPageChangeListener(new PageListener());

	}

	/**
	 * Adds one bold "." TextView per page, all grey except the first, which takes the active color
	 * because page 0 is shown first. With zero pages the loop adds nothing.
	 */
	private void dots() {
		try {
			mDotsLayout = (LinearLayout) findViewById(R.id.image_count);
			mDotsCount = NUMBER_OF_PAGES;
			mDotsText = new TextView[mDotsCount];
			for ( int i = 0; i < mDotsCount; i++) {

				mDotsText[i] = new TextView(this);
				mDotsText[i].setText(".");
				mDotsText[i].setTextSize(45);
				mDotsText[i].setTypeface(null, Typeface.BOLD);
				mDotsText[i].setTextColor(Color.parseColor("#a4a4a4"));

				mDotsLayout.addView(mDotsText[i]);
				mDotsText[0].setTextColor(Color.parseColor("#005694"));
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception Dots " + e);
		}
	}

	/**
	 * Reaches the dots only through the static fields. On each page change every dot turns grey
	 * and the selected one takes the active color; positions run from 0 to NUMBER_OF_PAGES - 1,
	 * which matches the length of mDotsText.
	 */
	private static class PageListener extends ViewPager.SimpleOnPageChangeListener {

		@Override
		public void onPageSelected(int position) {

			for ( int i = 0; i < NUMBER_OF_PAGES; i++) {
				mDotsText[i].setTextColor(Color.parseColor("#a4a4a4"));
			}

			mDotsText[position].setTextColor(Color.parseColor("#005694"));
		}
	}

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter calls this only for pages whose fragment is not yet in the manager.
		 * The item URL gets the site host in front and "?format=json" behind, e.g. "/a/b" becomes
		 * host + "/a/b?format=json". Prefixing "" turns null values into the text "null"; numNotas
		 * and cPivotPoint are not assigned anywhere in this class, so those arguments are that
		 * text.
		 */
		@Override
		public Fragment getItem(int index) {
			try {
				datos1 = mainItems.getJSONObject(index);
				title  = datos1.getString(TAG_TITLE);
				image  = datos1.getString(TAG_IMAGE);
				url  = datos1.getString(TAG_URL);

			}catch (Exception e) {
				Log.e(TAG, "Exception MyFragmentPagerAdapter " + e);
			}
			return PageFragment.newInstance(index, "" + title, "" + image, "" + json1, "http://www.portal.example" + url + "?format=json", "" + numNotas, anchoPantalla, "" + cPivotPoint);
		}

		@Override
		public int getCount() {
			return NUMBER_OF_PAGES;
		}
	}

	/**
	 * Fetches the first page of urlFijo in the background and then shows it. An empty item list,
	 * or any failure (including json1 still being null), closes this instance and reopens the
	 * default feed through inicio.
	 */
	private class JsonPrincipal extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			Log.d(TAG, "onPreExecute");
			progressBar1.setVisibility(View.VISIBLE);
		}

		/**
		 * A call with exactly one String argument binds to this empty overload and starts nothing.
		 */
		public void execute(String string) {

		}


		@Override
		protected Void doInBackground(String... urls) {
			Log.d(TAG, "doInBackground");
			try {
				Log.i(TAG, "urlFijo ***** " + urlFijo + " *****");
				// Runs off the main thread; json1 is read only after onPostExecute, back on the
				// main thread.
				json1 = jsonParser.getJSONFromUrl(urlFijo + "?format=json&page=0");
				Log.i(TAG, urlFijo + "?format=json&page=0");
			} catch (Exception e) {
				Log.e(TAG, "doInBackground " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d(TAG, "onPostExecute");
			progressBar1.setVisibility(View.GONE);
			try {
				items = json1.getJSONArray(TAG_ITEMS);
				Log.i(TAG, "ITEMS length " + items.length());
				Log.d(TAG, "items.length -------------------------------------------- " + items.length() + " ");
				// The list array alone decides whether Principal runs; mainItems is not checked
				// here.
				if(items.length() > 0)
				{
					Principal();
				}
				else
				{
					Toast.makeText(MainActivity.this, "No existe el Programa", Toast.LENGTH_LONG).show();
					finish();
					inicio();
				}
			} catch (Exception e) {
				Log.e(TAG, "onPostExecute " + e);
				finish();
				inicio();
			}
		}
	}

	/**
	 * Adds every entry of json1's "items" array to listPrincipal0, attaches the load-more footer
	 * and the adapter, and wires item taps. A missing array or key stops the work partway; the
	 * list frame is then hidden and the message frame shown instead.
	 */
	public void Lista() {
		Log.i(TAG, " LIST 1 ************************************************ ");
		try {
			items = json1.getJSONArray(TAG_ITEMS);
			Log.i(TAG, " - " + items.length());
			for(int i =0;i < items.length();i++){
				JSONObject datos2 = items.getJSONObject(i);
				String title  = datos2.getString(TAG_TITLE);
				Log.i(TAG, "title " + title);
				String image  = datos2.getString(TAG_IMAGE);
				String url  = datos2.getString(TAG_URL);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TAG_TITLE, title);
				map.put(TAG_URL, url);
				map.put(TAG_IMAGE, image);
				ESCALA = Float.toString(getApplicationContext().getResources().getDisplayMetrics().density);
				map.put(ESCALA, ESCALA);
				listPrincipal0.add(map);
			}
			//Button to (load more)
			btnLoadMore = new Button(this);
			btnLoadMore.setText("Ver más ...");
			btnLoadMore.setTextColor(Color.parseColor("#000000"));
			//Adding button to listView at footer
			listV.addFooterView(btnLoadMore);
			Log.i(TAG, "listV 1");
			listV = (ListView) findViewById(R.id.list);
			adapter = new LazyAdapter(this, listPrincipal0);
			Log.i(TAG, "listV 2");
		
			try {
				int currentPosition = listV.getFirstVisiblePosition();
				listV.setAdapter(adapter);
				listV.setSelectionFromTop(currentPosition, 0);
				btnLoadMore.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// The footer is removed while a page loads so it cannot start a second
						// request; Lista2 adds it back only after a full batch.
						listV.removeFooterView(btnLoadMore);
						new JsonLista2().execute("");
					}
				});
				
			} catch (Exception e) {
			    Log.e(TAG, "Exception " + e);
			}
			
			Log.i(TAG, "listV ");
			listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
						int position, long id) {
					Log.i(TAG, "position *** " + position + " id " + id); 
					String titulo = ((TextView) view.findViewById(R.id.textView_titulo)).getText().toString();
					Log.i(TAG, "titulo *** " + titulo); 
					// position indexes listPrincipal0 directly; the footer sits after all the
					// items, so item rows map one to one onto the list entries.
					String url = listPrincipal0.get(position).get(TAG_URL);
					Log.i(TAG, "url *** " + url); 
					try {
						Bundle bundle = new Bundle();
						// Falls back to "Inicio" and stores it in the field, so later taps reuse
						// that value.
						if(seccion == null){
							seccion = "Inicio";
						}
						bundle.putString("SECCION", seccion);
						// The item URL is a site path; the host and the format query are added
						// here, as for the carousel.
						bundle.putString("P_URL", "http://www.portal.example" + url + "?format=json");
						Log.d(TAG, "textViewUrl *** " + url);
						//mando llamar a mis notas
						Intent intento = new Intent(MainActivity.this,NotasOpinion.class);
						intento.putExtras(bundle);
						startActivity(intento);

					} catch (Exception e) {
						Log.e(TAG, "Exception " + e); 
					}
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "Lista " + e);
			MuestraMsgBusqueda();
			OcultaFrameLista();
		}
	}

	/**
	 * Loads the next archive page: current_page goes up, the "/json/" part of urlFijo is swapped
	 * for "/historico/", and a random x value is appended. For example, a urlFijo ending in
	 * "/json/opinion" requests "/historico/opinion?format=json&pag=1&x=<random>". The response
	 * replaces json1, which Lista2 then appends to the list.
	 */
	private class JsonLista2 extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			Log.d(TAG, "onPreExecute");
			progressBar2.setVisibility(View.VISIBLE);
			Log.i(TAG, "urlJsonNotas " + urlJsonNotas);
		}

		@Override
		protected Void doInBackground(String... urls) {
			Log.d(TAG, "doInBackground");
			current_page += 1;
			try {
				// A random value from 1 to 1000000000 makes each request URL distinct, so a cache
				// keyed on the URL does not return an earlier response.
				int i = (int) (Math.random() * 1000000000 + 1);
				Log.d(TAG, "URLFIJO " + urlFijo.replace("http://www.portal.example/json/", "http://www.portal.example/historico/") + "/capitulos" + "?format=json&pag=" + current_page + "&x=");
				String url = urlFijo.replace("http://www.portal.example/json/", "http://www.portal.example/historico/") + "?format=json&pag=" + current_page + "&x=" + i;
				    json1 = jsonParser.getJSONFromUrl(url);
				Log.i(TAG, "" + json1);
			} catch (Exception e) {
				Log.e(TAG, "Exception doInBackground " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d(TAG, "onPostExecute");
			progressBar2.setVisibility(View.GONE);
			Lista2();
		}
	}

	/**
	 * Appends the new batch to listPrincipal0 and rebuilds the adapter over the whole list. An
	 * empty batch calls finish(), which closes the screen once this method returns; the rest of
	 * the method still runs with nothing to add.
	 */
	public void Lista2() {
		Log.i(TAG, " LIST 2 ************************************************ ");
		try {
			items = json1.getJSONArray(TAG_ITEMS);
			Log.i(TAG, " - " + items.length());
			if(items.length() < 1){
				finish();
			}
			for(int i =0;i < items.length();i++) {
				JSONObject datos2 = items.getJSONObject(i);
				String title  = datos2.getString(TAG_TITLE);
				Log.i(TAG, "title " + title);
				String image  = datos2.getString(TAG_IMAGE);
				String url  = datos2.getString(TAG_URL);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TAG_TITLE, title);
				map.put(TAG_URL, url);
				map.put(TAG_IMAGE, image);
				ESCALA = Float.toString(getApplicationContext().getResources().getDisplayMetrics().density);
				map.put(ESCALA, ESCALA);
				listPrincipal0.add(map);
			}
			Log.d(TAG, "items.length() " + items.length() );
			// A batch of 20 or more adds the load-more footer back; a shorter batch is taken as
			// the last page, and the footer stays removed.
			if(items.length() >= 20)
			{
				listV.addFooterView(btnLoadMore);
				Log.d(TAG, "------------------------------------ ADD" );
			}
			adapter = new LazyAdapter(this, listPrincipal0);
			Log.i(TAG, "listV 2");
			try {
				// The first visible row is read before setAdapter and restored after it, so the
				// list does not jump back to the top when the larger adapter replaces the old one.
				int currentPosition = listV.getFirstVisiblePosition();
				listV.setAdapter(adapter);
				listV.setSelectionFromTop(currentPosition, 0);
			} catch (Exception e) {
				Log.e(TAG, "Exception " + e);
			}
			Log.i(TAG, "listV ");
			
		} catch (Exception e) {
			Log.e(TAG, "Lista " + e);
			MuestraMsgBusqueda();
			OcultaFrameLista();
		}
	}

	/**
	 * These four helpers toggle the search-result message frame and the list frame; Lista and
	 * Lista2 use them to replace the list with the message when loading fails.
	 */
	public void MuestraMsgBusqueda() {
		FrameLayout fl_notas = (FrameLayout) findViewById(R.id.frameTituloResultdo);
		fl_notas.setVisibility(FrameLayout.VISIBLE);
	}
	public void OcultaMsgBusqueda() {
		FrameLayout fl_notas = (FrameLayout) findViewById(R.id.frameTituloResultdo);
		fl_notas.setVisibility(FrameLayout.GONE);
	}

	public void MuestraFrameLista() {
		FrameLayout fl_notas = (FrameLayout) findViewById(R.id.frameListaNotas);
		fl_notas.setVisibility(FrameLayout.VISIBLE);
	}
	public void OcultaFrameLista() {
		FrameLayout fl_notas = (FrameLayout) findViewById(R.id.frameListaNotas);
		fl_notas.setVisibility(FrameLayout.GONE);
	}

	/**
	 * Restarts this activity with its original intent and extras; the zero transitions and
	 * FLAG_ACTIVITY_NO_ANIMATION make the restart look like an in-place refresh.
	 */
	private void Refrescar() {
		Intent intent = getIntent();
		overridePendingTransition( 0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition( 0, 0);
		startActivity(intent);
	}

	/**
	 * Each button toggles its drawer and flips the matching flag; onBackPressed relies on the
	 * flags matching the panels.
	 */
	public void BtnMenu (View v) {
		slide_me.toggleLeftDrawer();
		menuLeftActivo = !menuLeftActivo;
	}
	public void BtnBuscar (View v) {
		System.out.println("Buscar");
		slide_me.toggleRightDrawer();
		menuRightActivo = !menuRightActivo;
	}


	/**
	 * Opens the player only when a live status has loaded, is non-empty and is currently live;
	 * otherwise the tap does nothing.
	 */
	public void BtnEnVivo(View v) {
		if(transmisionEnVivo != null && !transmisionEnVivo.isEmpty() && transmisionEnVivo.isEnVivo()){
			Intent intento = new Intent(this, ActividadVideoVast.class);
			intento.putExtra("urlVideo", transmisionEnVivo.getEnVivoStreaming());
			intento.putExtra("esEnVivo", true);
			startActivity(intento);
		}

	}

	/**
	 * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
	 */
	public void MuestraTeclado(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, 0);
	}
	public void OcultaTeclado(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editTextEnviar.getWindowToken(), 0);
	}

	/**
	 * Searches only when valorUnico is 0, then counts up and wraps at 2, so callbacks one and
	 * three search while callback two only resets the counter. A search hides the message frame,
	 * shows the list frame, closes the right drawer, opens Listas with the query URL, hides the
	 * keyboard and logs an event.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Log.d(TAG, "BUSCAR");
		if(valorUnico < 1) {
			OcultaMsgBusqueda();
			MuestraFrameLista();
			slide_me.toggleRightDrawer();
			menuRightActivo = false;
			// The text is percent-encoded as UTF-8. For example, "hola mundo" with both boxes
			// checked gives busqueda=hola%20mundo&tipos[]=2&tipos[]=3.
			String palabraBuscar = Uri.encode(editTextEnviar.getText().toString());
			urlJsonNotas = "http://www.portal.example/busqueda/index/app?busqueda=" + palabraBuscar + "&tipos[]=" + tipoVideo + "&tipos[]=" + tipoNota + "&seccion=1" + "&format=json";
			Bundle bundle = new Bundle();
			bundle.putString("P_URL", "" + urlJsonNotas);
			Intent intento = new Intent(this, Listas.class);
			intento.putExtras(bundle);
			startActivity(intento);
			OcultaTeclado();
			FlurryAgent.logEvent("Busqueda");

		}
		valorUnico++;
		if(valorUnico >= 2) {
			valorUnico = 0;
		}
		Log.d(TAG, "valorUnico " + valorUnico);
		// Returning false lets the EditText continue its default handling of the action.
		return false;
	}



	/**
	 * Starts with the keyboard hidden, makes this activity the search field's action listener, and
	 * wires the home label to close this instance and reopen the default feed.
	 */
	private void Botones() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		editTextEnviar = (EditText) findViewById(R.id.editText_Enviar);
		editTextEnviar.setOnEditorActionListener(this);
		TextView textViewHome = (TextView)findViewById(R.id.textView_Home);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/TitilliumWeb-Bold.ttf");
		textViewHome.setTypeface(font);
		textViewHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("HOME");
				System.out.println("INICIO");
				finish();
				inicio();
			}
		});
	}

	// add a listener to the check box 
	public void addListenerOnChkNota () {
		checkBoxNotas =  (CheckBox) findViewById(R.id.checkBox_notas);
		checkBoxNotas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box state is read after the click, so isChecked reports the new value.
				if(((CheckBox) v).isChecked()){
					tipoNota = 3;
					Toast.makeText(MainActivity.this, "Buscar Notas", Toast.LENGTH_SHORT).show();
				}
				else {
					tipoNota = 0;
				}
			}
		});

	}


	// add a listener to the check box 
	public void addListenerOnChkVideo () {
		checkBoxVideos =  (CheckBox) findViewById(R.id.checkBox_videos);
		checkBoxVideos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(((CheckBox) v).isChecked()){
					tipoVideo = 2;
					Toast.makeText(MainActivity.this, "Buscar Videos", Toast.LENGTH_SHORT).show();
				}
				else {
					tipoVideo = 0;
				}
			}
		});
	}

	/*
	 * Menu PRINCIPAL **************************************************************************************************************************************************************************
	 */
	private class JsonMenu extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			Log.d(TAG, "onPreExecute");
			progressBar3.setVisibility(View.VISIBLE);
		}

		public void execute(String string) {

		}

		/**
		 * The random number goes after "&=", giving each menu request a distinct URL. If the
		 * request throws, json3 keeps its previous value (null the first time).
		 */
		@Override
		protected Void doInBackground(String... urls) {
			Log.d(TAG, "doInBackground");
			try {
				int i = (int) (Math.random() * 1000000000 + 1);
				json3 = jsonParser.getJSONFromUrl(urlJsonMenu + "&=" + i);
			} catch (Exception e) {
				Log.e(TAG, "Exception doInBackground " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d(TAG, "onPostExecute");
			progressBar3.setVisibility(View.GONE);
			ListaMenu();
		}
	}
	/*
	 * Menu LISTA **************************************************************************************************************************************************************************
	 */
	public void ListaMenu() {
		// Rebuilds the menu from json3 with fresh lists on each call. Four headers are added in a
		// fixed order, and each group gets both its visible names and its name/url/image maps. The
		// header order must match the groupPosition values in onChildClick and the order of the
		// map lists passed to ExpandableListAdapter.
		Log.i(TAG, " LIST ************************************************ ");
		try {
			listPrincipal = new ArrayList<HashMap<String, String>>();
			listPrincipal2 = new ArrayList<HashMap<String, String>>();
			listPrincipal3 = new ArrayList<HashMap<String, String>>();
			listPrincipal4 = new ArrayList<HashMap<String, String>>();

			listDataHeader = new ArrayList<String>();
			listDataChild = new HashMap<String, List<String>>();

			// Adding header data
			listDataHeader.add("Programas");
			listDataHeader.add("Conductores");
			listDataHeader.add("Columnistas");
			listDataHeader.add("Secciones");

			List<String> arrayProgramas = new ArrayList<String>();
			List<String> arrayConductores = new ArrayList<String>();
			List<String> arrayColumnistas = new ArrayList<String>();
			List<String> arraySecciones = new ArrayList<String>();
			// A missing array is only logged here and the field keeps its old value (null the
			// first time), so the loop that follows throws and the outer catch skips
			// ListaExpandible, leaving the menu unbuilt. An entry missing any of the three keys
			// ends the same way.
			try {
				programas = json3.getJSONArray(TAG_PROGRAMAS);
				Log.i(TAG, " - " + programas.length());
			} catch (Exception e) {
				Log.e(TAG, "programas " );
			}
			for( int i =0; i < programas.length(); i++) {
				JSONObject datos3 = programas.getJSONObject(i);
				String cNombre  = datos3.getString(TAG_CNOMBRE);
				String cUrl  = datos3.getString(TAG_CURL);
				String cUrlImg  = datos3.getString(TAG_CURLIMG);
				arrayProgramas.add("" + cNombre);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TAG_CNOMBRE, cNombre);
				map.put(TAG_CURL, cUrl);
				map.put(TAG_CURLIMG, cUrlImg);
				listPrincipal.add(map);
			}
			try {
				conductores = json3.getJSONArray(TAG_CONDUCTORES);
				Log.i(TAG, " - " + conductores.length());
			} catch (Exception e) {
				Log.e(TAG, "conductores "  );
			}
			for(int i = 0; i < conductores.length(); i++) {
				JSONObject datos4 = conductores.getJSONObject(i);
				String cNombre  = datos4.getString(TAG_CNOMBRE);
				String cUrl  = datos4.getString(TAG_CURL);
				String cUrlImg  = datos4.getString(TAG_CURLIMG);
				arrayConductores.add("" + cNombre);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TAG_CNOMBRE, cNombre);
				map.put(TAG_CURL, cUrl);
				map.put(TAG_CURLIMG, cUrlImg);
				listPrincipal2.add(map);
			}
			try {
				columnistas = json3.getJSONArray(TAG_COLUMNISTAS);

			} catch (Exception e) {
				Log.e(TAG, "columnistas "  );
			}
			for(int i = 0; i < columnistas.length(); i++) {
				JSONObject datos5 = columnistas.getJSONObject(i);
				String cNombre  = datos5.getString(TAG_CNOMBRE);
				String cUrl  = datos5.getString(TAG_CURL);
				String cUrlImg  = datos5.getString(TAG_CURLIMG);
				
				arrayColumnistas.add("" + cNombre);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TAG_CNOMBRE, cNombre);
				map.put(TAG_CURL, cUrl);
				map.put(TAG_CURLIMG, cUrlImg);
				listPrincipal3.add(map);
			}

			try {
				secciones = json3.getJSONArray(TAG_SECCIONES);
			} catch (Exception e) {
				Log.e(TAG, "secciones ");
			}
			for(int i = 0; i < secciones.length(); i++) {
				JSONObject datos6 = secciones.getJSONObject(i);
				String cNombre  = datos6.getString(TAG_CNOMBRE);
				String cUrl  = datos6.getString(TAG_CURL);
				String cUrlImg  = datos6.getString(TAG_CURLIMG);
				arraySecciones.add("" + cNombre);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TAG_CNOMBRE, cNombre);
				map.put(TAG_CURL, cUrl);
				map.put(TAG_CURLIMG, cUrlImg);
				listPrincipal4.add(map);
			}

			// Children are keyed by header text, so the four header names must stay distinct.
			listDataChild.put(listDataHeader.get(0), arrayProgramas); // Header, Child data
			listDataChild.put(listDataHeader.get(1), arrayConductores);
			listDataChild.put(listDataHeader.get(2), arrayColumnistas);
			listDataChild.put(listDataHeader.get(3), arraySecciones);
			ListaExpandible();
		} catch (Exception e) {
			Log.e(TAG, "Lista " + e);
		}
	}

	/*
	 * lista expandible **************************************************************************************************************************************************************************
	 */
	public void ListaExpandible() {
		// Binds the menu adapter and routes taps on its entries; the group, expand and collapse
		// listeners leave the default behavior, since a group tap returns false and the list
		// expands and collapses by itself.
		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild, listPrincipal, listPrincipal2, listPrincipal3, listPrincipal4);
		expListView.setAdapter(listAdapter);

		// Listview Group click listener
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return false;
			}
		});

		// Listview Group expanded listener
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override		
			public void onGroupExpand(int groupPosition) {

			}
		});

		// Listview Group collasped listener
		expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});

		// Listview on child click listener
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// childPosition indexes the JSON array of the same group, because each child list
				// was built from that array in order.
				if(groupPosition == 0 ) {
					try {
						JSONObject datos3 = programas.getJSONObject(childPosition);
						String cUrl  = datos3.getString(TAG_CURL);
						Log.i(TAG, "cUrl - PROGRAMAS " + cUrl);
						cNombre = datos3.getString(TAG_CNOMBRE);
						Log.i(TAG, "cNombre " + cNombre);
						AbrirURL(cUrl, cNombre); 
					} catch (Exception e) {
						Log.e(TAG, "programas " + e);
					}
					// This block sits outside the try, so it reports whatever the cNombre field
					// holds, including a value from an earlier tap when this lookup failed.
					Map<String, String> map = new HashMap<String, String>();
			        map.put("name", "Programa." + cNombre);
			        FlurryAgent.logEvent("Programa." + cNombre);
			        Analytics.notifyViewEvent(map);
					Log.i(TAG, "Programa " + cNombre);
				}
				else if (groupPosition == 1) {
					try {
						JSONObject datos4 = conductores.getJSONObject(childPosition);
						String cUrl  = datos4.getString(TAG_CURL);
						Log.i(TAG, "cUrl -	CONDUCTORES " + cUrl);
						Map<String, String> map = new HashMap<String, String>();
				        map.put("name", "Conductores." + datos4.getString(TAG_CNOMBRE));
				        FlurryAgent.logEvent("Conductores." + datos4.getString(TAG_CNOMBRE));
				        Analytics.notifyViewEvent(map);
						cNombre = datos4.getString(TAG_CNOMBRE);
						AbrirURL(cUrl, cNombre);
					} catch (Exception e) {
						Log.e(TAG, "conductores " + e);
					}
				}
				else if (groupPosition == 2) {
					try {
						JSONObject datos5 = columnistas.getJSONObject(childPosition);
						String cUrl  = datos5.getString(TAG_CURL);
						Log.i(TAG, "cUrl -COLUMNISTAS " + cUrl);
						cNombre = datos5.getString(TAG_CNOMBRE);
						Log.i(TAG, "cNombre " + cNombre);
						Map<String, String> map = new HashMap<String, String>();
				        map.put("name", "Columnistas." + datos5.getString(TAG_CNOMBRE));
				        FlurryAgent.logEvent("Columnistas." + datos5.getString(TAG_CNOMBRE));
				        Analytics.notifyViewEvent(map);
						AbrirURL(cUrl, cNombre);
					} catch (Exception e) {
						Log.e(TAG, "columnistas " + e);
					}
				}
				else if(groupPosition == 3) {
					try {
						JSONObject datos6 = secciones.getJSONObject(childPosition);
						String cUrl  = datos6.getString(TAG_CURL);
						Log.i(TAG, "cUrl - DESAFIO " + cUrl);
						cNombre = datos6.getString(TAG_CNOMBRE);
						Log.i(TAG, "cNombre " + cNombre);
						Map<String, String> map = new HashMap<String, String>();
				        map.put("name", "Secciones." + datos6.getString(TAG_CNOMBRE));
				        FlurryAgent.logEvent("Secciones." + datos6.getString(TAG_CNOMBRE));
				        Analytics.notifyViewEvent(map);
						AbrirURL(cUrl, cNombre);
					} catch (Exception e) {
						Log.e(TAG, "secciones " + e);
					}
			        // Sections send a second event, keyed "Seccion" with the bare name, in
			        // addition to the "Secciones." one.
			        Map<String, String> map = new HashMap<String, String>();
			        map.put("Seccion", cNombre);
			        Analytics.notifyViewEvent(map);
			        FlurryAgent.logEvent(cNombre);
					Log.i(TAG, "Seccion " + cNombre);
				}
				
				// Returning false leaves the default child-click handling in place.
				return false; 
			}
		});
	}

	/**
	 * Classifies cUrl by the first matching path segment among json, notas, historico and
	 * capitulos. When a segment is absent, indexOf returns -1 and the test reads the URL's first
	 * characters instead. For "/notas/x", the json test compares "/not" and fails, then
	 * indexOf("/notas/") is 0 and substring(1, 6) gives "notas". A URL too short for a test range
	 * throws StringIndexOutOfBoundsException, which the child-click catch logs.
	 */
	private void AbrirURL(String cUrl, String cNombre) {
		String tipoUrl = null;
		if(cUrl.substring((cUrl.indexOf("/json/") + 1), (cUrl.indexOf("/json/") + 5)).equals("json") )
		{
			tipoUrl = cUrl.substring((cUrl.indexOf("/json/") + 1), (cUrl.indexOf("/json/") + 5)); 
		}
		else if(cUrl.substring((cUrl.indexOf("/notas/") + 1), (cUrl.indexOf("/notas/") + 6)).equals("notas") )
		{
			tipoUrl = cUrl.substring((cUrl.indexOf("/notas/") + 1), (cUrl.indexOf("/notas/") + 6)); 
		}
		else if(cUrl.substring((cUrl.indexOf("/historico/") + 1), (cUrl.indexOf("/historico/") + 10)).equals("historico") )
		{
			tipoUrl = cUrl.substring((cUrl.indexOf("/historico/")+ 1), (cUrl.indexOf("/historico/") + 10)); 
		}
		else if(cUrl.substring((cUrl.indexOf("/capitulos/") + 1), (cUrl.indexOf("/capitulos/") + 10)).equals("capitulos") )
		{
			// Chapter URLs are routed the same way as notes.
			tipoUrl = "notas"; 
		}
		if(cNombre == null)
		{
			cNombre = "";
		}
		Log.d(TAG, "tipoUrl= " + tipoUrl + " cNombre " + cNombre + " URL " + cUrl);
		// A switch on a null String throws NullPointerException; the "" fallback instead sends
		// unmatched URLs to the default toast.
		switch (tipoUrl != null ? tipoUrl : "") {
		// Reopens this activity on the new feed, finishing the current instance first.
		case "json":
			finish();
			Bundle bundle1 = new Bundle();
			bundle1.putString("SECCION", "Programa." + cNombre);
			bundle1.putString("PROGRAMA", cNombre);
			bundle1.putString("P_URLFIJO", "" + cUrl);
			Intent intento1 = new Intent(this, MainActivity.class);
			intento1.putExtras(bundle1);
			startActivity(intento1);
			break;
		case "notas":
			Bundle bundle = new Bundle();
			bundle.putString("SECCION", "Conductor." + cNombre);
			// Adds the format and an empty page parameter with "&" when cUrl already has a query
			// and with "?" otherwise; a "?" at index 0 counts as no query.
			if(cUrl.indexOf("?") > 0) {
				bundle.putString("P_URL", cUrl + "&format=json&page=");
			}
			else
			{
				bundle.putString("P_URL", cUrl + "?format=json&page=");
			}
			//mando llamar a mis notas
			Intent intento = new Intent(this, NotasOpinion.class);
			intento.putExtras(bundle);
			startActivity(intento);
			// Only this branch closes the left drawer and clears its flag.
			slide_me.toggleLeftDrawer();
			menuLeftActivo = false;
			break;
		case "historico":
			Bundle bundle2 = new Bundle();
			bundle2.putString("SECCION", "Columnistas." + cNombre);
			if(cUrl.indexOf("?") > 0) {
				bundle2.putString("P_URL", cUrl + "&format=json&page=");
			}
			else
			{
				bundle2.putString("P_URL", cUrl + "?format=json&page=");
			}
			Intent intento2 = new Intent(this, Listas.class);
			intento2.putExtras(bundle2);
			startActivity(intento2);
			break;
		default:
			Toast.makeText(getApplication(), "Por el momento el contenido no esta disponible.", Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * Reports one view named "Inicio" to the Analytics library on each creation; device is only
	 * logged.
	 */
	private void LoadAnalytics() {
		Log.d(TAG, "ANALYTICS " + device);
		Map<String, String> etiquetas = new HashMap<String, String>();
		etiquetas.put("name", "Inicio");
		Analytics.notifyViewEvent(etiquetas);
	}

	/**
	 * Back closes the left drawer first, then the right one, and only when both flags are false
	 * does it ask before finishing. super.onBackPressed is never called.
	 */
	@Override
	public void onBackPressed() {
		if(menuLeftActivo) {
			slide_me.toggleLeftDrawer();
			menuLeftActivo = false;
		}
		else if(menuRightActivo) {
			slide_me.toggleRightDrawer();
			menuRightActivo = false;
		}
		else {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(
					"¿Salir de la aplicación?").setMessage(
							"¿Estás seguro que deseas salir de la aplicación?").setIcon(
									R.drawable.alert).setPositiveButton(
											"Aceptar", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													finish();
												}
											});
			alertDialog.setNegativeButton("Cancelar",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			alertDialog.show();
		}
	}

	/**
	 * Each start and stop opens or closes a Flurry session and logs an entry or exit event.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this);
		FlurryAgent.logEvent("Entra a contenido principal");
	}
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		FlurryAgent.logEvent("Sale de contenido principal");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops further ticks once the activity is gone. Without this the handler keeps reposting
		// and keeps the activity referenced. A fetch still running is cancelled, so its result
		// does not start the ticks again.
		handlerEnVivo.removeCallbacks(runnableEnVivo);
		if(taskJsonEnVivo != null) {
			taskJsonEnVivo.cancel(true);
		}
	}
	/**
	 * Redraws the live button from the last known status; before the first successful parse
	 * transmisionEnVivo is null and the image is left as it is.
	 */
	@Override
	public void onResume() {
		super.onResume();

			if(transmisionEnVivo != null && !transmisionEnVivo.isEmpty()) {
				if (transmisionEnVivo.isEnVivo()) {
					Glide.with(this).load(transmisionEnVivo.getEnVivoImagen()).into(imageViewEnVivo);
				} else {
					Glide.with(this).load(transmisionEnVivo.getEnVivoImagenOff()).into(imageViewEnVivo);
				}
				}
	}

	//si se acaba la actividad sed finaliza la llamada
	private int numSegundos = 0;
	private Handler handler = new Handler();
	int myNum = 6;
	/**
	 * Created together with the activity on the main thread, so the ticks, and the task they
	 * start, run there.
	 */
	private Handler handlerEnVivo = new Handler();


	/**
	 * Drops any pending tick first so two countdown chains never run at once, then runs one tick
	 * right away on this thread.
	 */
	private void Peticiones() {
		handlerEnVivo.removeCallbacks(runnableEnVivo);
		runnableEnVivo.run();
	}

	private int numeroLlamadasOnResume = 0;
	/**
	 * Each tick counts down and schedules the next one a second later. At zero the tick just
	 * posted is removed and the fetch starts, so no ticks run while the request is out. After a
	 * result sets 300, the first tick leaves 299, and the count reaches 0 after 299 more seconds,
	 * so a fetch follows each result by about 299 seconds.
	 */
	private Runnable runnableEnVivo = new Runnable() {
		public void run() {
			numSegundos--;
			Log.e("Call SERV", numSegundos + "");
			handlerEnVivo.postDelayed(this, 1000);
			if(numSegundos <= 0){
				handlerEnVivo.removeCallbacks(runnableEnVivo);
				taskJsonEnVivo = new TaskJsonEnVivo(URL);
				taskJsonEnVivo.execute();

			}
		}
	};

	/**
	 * Resets the countdown before parsing, so success and failure (a null or malformed response)
	 * both restart polling with a full 300-second wait. It parses the "vivo" object into a
	 * TransmisionEnVivo and loads either the on or the off image.
	 */
	public void verificarEnVivo() {
		try{
			numSegundos = 300;
			JSONObject jsEnVivo = jsonEnVivo.getJSONObject(TAG_VIVO);
			transmisionEnVivo = new TransmisionEnVivo(jsEnVivo.getBoolean(TAG_ENVIVO),jsEnVivo.getString(TAG_ENVIVO_IMAGEN_ON),jsEnVivo.getString(TAG_ENVIVO_IMAGEN_OFF),jsEnVivo.getString(TAG_ENVIVO_STREAMING) );

			if(transmisionEnVivo != null && !transmisionEnVivo.isEmpty()) {

					if (transmisionEnVivo.isEnVivo()) {
						Glide.with(this).load(transmisionEnVivo.getEnVivoImagen()).into(imageViewEnVivo);
					} else {
						Glide.with(this).load(transmisionEnVivo.getEnVivoImagenOff()).into(imageViewEnVivo);
					}
			}
			Peticiones();
		} catch (Exception e) {
			e.printStackTrace();
			Peticiones();
		}
	}

	/**
	 * Fetches the live-status URL in the background into jsonEnVivo; onPostExecute runs on the
	 * main thread and hands over to verificarEnVivo, which restarts the countdown.
	 */
	private class TaskJsonEnVivo extends AsyncTask<String, Void, Void> {
		private String urlJsonEnVivo;

		public TaskJsonEnVivo(String url) {
			this.urlJsonEnVivo = url;
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// If the request throws, jsonEnVivo keeps the previous response, and
				// verificarEnVivo parses that one again.
				jsonEnVivo = jsonParser.getJSONFromUrl(urlJsonEnVivo);
			} catch (Exception e) {
				Log.e(TAG, "Exception doInBackground " + e);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			verificarEnVivo();
		}

	}

}
