/*
 * A fragment page that shows a title in an asset font and an image, and opens NotasOpinion when
 * the image is tapped. newInstance packs its arguments into a Bundle, and onCreateView reads
 * "title", "image" and "url" back from it. The image loads through Glide; if that call throws,
 * downloadFile fetches and decodes it on a background thread and posts the bitmap to the view.
 */
package com.galneria.opinion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvirix.analytics.fragments.AnalyticsCompatFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PageFragment extends AnalyticsCompatFragment { // Pagina del ViewPager con titulo e imagen

    ImageView imageView;
    int currentapiVersion, numAleatorio;
    private Bitmap loadedImage;

    /**
     * Arguments go through setArguments so the framework can recreate the fragment with them; each
     * value is stored under its parameter's name, except the page number, which is stored under
     * "id".
     */
    public static PageFragment newInstance(int page,String title,String image,String json1,String url,String numNotas, int anchoPantalla, String cPivotPoint){    // TITULO, IMAGEN

        Log.i("TAG", "image PageFragment "+image);
        PageFragment pageFragment = new PageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", page);
        bundle.putString("title", title);
        bundle.putString("image", image);
        bundle.putString("json1", json1);
        bundle.putString("url", url);
        bundle.putString("numNotas", numNotas);
        bundle.putInt("anchoPantalla", anchoPantalla);
        bundle.putString("cPivotPoint", cPivotPoint);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /** Inflating the fragment view  */

        currentapiVersion = Build.VERSION.SDK_INT;
        Log.i("TAG", "currentapiVersion 0 " + currentapiVersion);

        View myFragmentView = inflater.inflate(R.layout.fragment1, container,
                false);

        final TextView txtTitulo = (TextView) myFragmentView.findViewById(R.id.textView_nombre);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        txtTitulo.setTypeface(null, Typeface.BOLD);
        txtTitulo.setTypeface(font);
        txtTitulo.setText(getArguments().getString("title"));

        imageView = (ImageView) myFragmentView.findViewById(R.id.imagen_video);
        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens NotasOpinion with SECCION "Home" and this page's url as P_URL, read at tap
                // time; a null url is sent as the text "null". Any exception is logged instead of
                // crashing the tap.
                try {
                    final Bundle data = new Bundle();
                    data.putString("SECCION", "Home");
                    data.putString("P_URL", "" + getArguments().getString("url"));
                    final Intent intento = new Intent(getActivity(), NotasOpinion.class);
                    intento.putExtras(data);
                    startActivity(intento);

                } catch (Exception e) {
                    Log.e("onItemClick", "Exception " + e);
                }
            }
        });

        /* SET IMAGEN */
        String imagen = getArguments().getString("image");
        Log.i("imagen", "imagen " + imagen);

        // Concatenation turns a missing image into the text "null", which is then handed to Glide
        // as the address.
        String image_url = ""+imagen;
        try{
            // Glide loads asynchronously, so only errors thrown by this call itself reach the
            // catch; a load that fails later does not start the fallback download.
            Glide.with(getActivity()).load(image_url).into(imageView);
            Log.i("TAG", "currentapiVersion 1 " + currentapiVersion);

        }catch (Exception e){
            // The download blocks, so it runs off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadFile(image_url);
                }
            }).start();
            Log.e("Exception", "Exception PageFragment img v1 "+e);
        }
        return myFragmentView;
    }


    /**
     * This blocks the calling thread and catches only IOException; the bitmap is set on the
     * view's thread. decodeStream returns null for non-image data, which clears the view.
     */
    void downloadFile(String imageHttpAddress){
        try {

            URL imageUrl = new URL(imageHttpAddress);
            HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
            conn.connect();
            // The stream closes first through try-with-resources, and the finally then
            // disconnects, whether or not decoding succeeds.
            try (InputStream entrada = conn.getInputStream()) {
                loadedImage = BitmapFactory.decodeStream(entrada);
            } finally {
                conn.disconnect();
            }
            // The bitmap is kept in loadedImage so the posted Runnable can read it on the view's
            // thread.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(loadedImage);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("IOException", "PageFragment img v2 "+e);
        }
    }

    private Context getApplicationContext() {
        return null;
    }
}
