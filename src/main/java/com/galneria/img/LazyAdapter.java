/*
 * Adapts a list of string maps to list rows, one map per position. A row is inflated only when the
 * list offers no recycled view. The title text and the Glide image load are set again on every
 * call, so a reused row never keeps the previous item's content.
 */
package com.galneria.img;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galneria.opinion.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Una fila por mapa de la lista: su "title" en textView_titulo y su "image" cargada con Glide.
 */
public class LazyAdapter extends BaseAdapter {

    public static final String TAG_TITLE = "title";
    public static final String TAG_IMAGE = "image";

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater;

    public LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
        this.activity = activity;
        // The list is kept by reference, not copied, so getCount and getView always read its
        // current contents.
        this.data = data;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when the list is reordered or earlier
        // items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vista = convertView;
        // Se reusa la fila que la lista devuelve
        if (vista == null) {
            vista = inflater.inflate(R.layout.fila_lista, parent, false);
        }

        TextView txtTitulo = (TextView) vista.findViewById(R.id.textView_titulo);
        ImageView imagen = (ImageView) vista.findViewById(R.id.imagen_lista);

        HashMap<String, String> nota = data.get(position);
        txtTitulo.setText(nota.get(TAG_TITLE));
        // Glide is bound to the activity's lifecycle. A new load into the same ImageView replaces
        // the request a recycled row still had pending.
        Glide.with(activity).load(nota.get(TAG_IMAGE)).into(imagen);

        return vista;
    }
}
