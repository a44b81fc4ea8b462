/*
 * Shows one note page inside the Notas pager. newInstance stores the index, note URL, available
 * width, height and a tablet flag in the arguments. onCreateView sizes the image box from these
 * values and starts JsonNota, which downloads the note's JSON on a background thread. MostrarNota
 * then fills the title, text and image on the main thread. A non-empty video field reveals a
 * button that starts Vid with the video, the title, and the SECCION taken from the host activity's
 * intent.
 */
package com.galneria.opinion;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galneria.helper.JSONParser;
import com.cyvirix.analytics.fragments.AnalyticsCompatFragment;

import org.json.JSONObject;

/**
 * Una pagina de Notas: descarga la nota de su url y muestra titulo, imagen y texto. Si la nota
 * trae video, un boton abre Vid.
 */
public class PageFragmentNotas extends AnalyticsCompatFragment { // Pagina del ViewPager de Notas

    public static final String TAG_TITLE = "title";
    public static final String TAG_IMAGE = "image";
    public static final String TAG_TEXTO = "texto";
    public static final String TAG_VIDEO = "video";

    JSONParser jsonParser = new JSONParser();
    JSONObject json;
    TextView txtTitulo, txtTexto;
    ImageView imagenNota;
    Button btnVideo;

    /**
     * Los valores van en los argumentos para que se conserven si el sistema recrea el fragment.
     */
    public static PageFragmentNotas newInstance(int index, String url, int imgAncho, int tablet, int imgAlto) {
        PageFragmentNotas pageFragment = new PageFragmentNotas();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("url", url);
        bundle.putInt("imgAncho", imgAncho);
        bundle.putInt("tablet", tablet);
        bundle.putInt("imgAlto", imgAlto);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.fragment_nota, container, false);

        txtTitulo = (TextView) myFragmentView.findViewById(R.id.textView_tituloNota);
        txtTexto = (TextView) myFragmentView.findViewById(R.id.textView_texto);
        imagenNota = (ImageView) myFragmentView.findViewById(R.id.imagen_nota);
        btnVideo = (Button) myFragmentView.findViewById(R.id.boton_video);

        // Telefono: todo el ancho a 16:9. Tablet: 16:9 sin pasar de media pantalla de alto
        int imgAncho = getArguments().getInt("imgAncho");
        int imgAlto = getArguments().getInt("imgAlto");
        int ancho = imgAncho;
        // Phone example: imgAncho 1080 gives a 1080 x 607 box, because 1080*9/16 is 607.5 and
        // integer division truncates it.
        int alto = imgAncho * 9 / 16;
        if (getArguments().getInt("tablet") == 1) {
            // Tablet example: imgAncho 1600 and imgAlto 1200 give alto = min(900, 600) = 600, then
            // ancho = 600*16/9 = 1066 after truncation.
            alto = Math.min(imgAncho * 9 / 16, imgAlto / 2);
            ancho = alto * 16 / 9;
        }
        // The pixel sizes go into the inflated view's existing layout params, so the first layout
        // pass uses them.
        imagenNota.getLayoutParams().width = ancho;
        imagenNota.getLayoutParams().height = alto;

        // La vista se crea de nuevo al volver a la pagina, asi que la nota se pide cada vez
        new JsonNota().execute();
        return myFragmentView;
    }

    private void MostrarNota() {
        try {
            // getString throws if title, texto or image is missing, which leaves the later fields
            // unset. The catch also covers json being null after a failed download.
            final String titulo = json.getString(TAG_TITLE);
            txtTitulo.setText(titulo);
            txtTexto.setText(json.getString(TAG_TEXTO));
            Glide.with(this).load(json.getString(TAG_IMAGE)).into(imagenNota);

            // optString returns "" when there is no video key, so the button keeps the visibility
            // the layout gave it.
            final String video = json.optString(TAG_VIDEO);
            if (video.length() > 0) {
                btnVideo.setVisibility(View.VISIBLE);
                btnVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle data = new Bundle();
                        data.putString("P_IPHONE", video);
                        // SECCION is read from the host activity's intent at click time; it is not
                        // stored in this fragment's arguments.
                        data.putString("SECCION", getActivity().getIntent().getStringExtra("SECCION"));
                        data.putString("P_CTITULOVIDEO", titulo);
                        Intent intento = new Intent(getActivity(), Vid.class);
                        intento.putExtras(data);
                        startActivity(intento);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("Exception", "Exception PageFragmentNotas " + e);
        }
    }

    private class JsonNota extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... arg) {
            try {
                // The URL comes from the arguments here on the background thread. json is then
                // used by MostrarNota in onPostExecute.
                json = jsonParser.getJSONFromUrl(getArguments().getString("url"));
                Log.i("JSON", "" + json);
            } catch (Exception e) {
                Log.e("Exception", "doInBackground " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            MostrarNota();
        }
    }
}
