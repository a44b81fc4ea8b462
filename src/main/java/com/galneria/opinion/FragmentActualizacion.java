/*
 * Builds the update notice from an Actualizacion that newInstance puts in the arguments Bundle. It
 * picks the tablet or phone image by the smallest screen width. It shows either a text button or
 * an image button, and both open urlApp with ACTION_VIEW. A close button appears only when cerrar
 * is set, and it pops the fragment manager's back stack.
 */
package com.galneria.opinion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galneria.modelo.Actualizacion;
import com.cyvirix.commonhelpers.device.DeviceHelper;

/**
 * Aviso de actualizacion sobre la pantalla principal: imagen, boton que abre urlApp y, solo si
 * cerrar viene activo, un boton para quitarlo.
 */
public class FragmentActualizacion extends Fragment {

    private static final String KEY_ACTUALIZACION = "actualizacion";

    public static FragmentActualizacion newInstance(Actualizacion actualizacion) {
        FragmentActualizacion fragment = new FragmentActualizacion();
        Bundle bundle = new Bundle();
        // Keeping the notice in the arguments lets it survive the system recreating the fragment;
        // onCreateView reads it back from there.
        bundle.putParcelable(KEY_ACTUALIZACION, actualizacion);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_actualizacion, container, false);
        final Actualizacion actualizacion = getArguments().getParcelable(KEY_ACTUALIZACION);

        ImageView imagenActualizacion = (ImageView) vista.findViewById(R.id.imagen_actualizacion);
        // isTablet means a smallest width of 600dp or more, so a 360dp phone gets imagenTelefono.
        String imagen = DeviceHelper.isTablet(getActivity()) ? actualizacion.getImagenTablet() : actualizacion.getImagenTelefono();
        Glide.with(this).load(imagen).into(imagenActualizacion);

        // Abre la app en la tienda
        View.OnClickListener abrirTienda = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system choose the app that handles the parsed link.
                // startActivity throws ActivityNotFoundException if no app can.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(actualizacion.getUrlApp())));
            }
        };

        // Con urlBoton el boton es esa imagen; sin ella, el texto
        Button btnActualizar = (Button) vista.findViewById(R.id.boton_actualizar);
        ImageView imagenBoton = (ImageView) vista.findViewById(R.id.imagen_boton_actualizar);
        // TextUtils.isEmpty treats null and "" alike, so a missing urlBoton falls back to the text
        // button.
        if (TextUtils.isEmpty(actualizacion.getUrlBoton())) {
            btnActualizar.setText(actualizacion.getTextoBoton());
            btnActualizar.setOnClickListener(abrirTienda);
        } else {
            btnActualizar.setVisibility(View.GONE);
            imagenBoton.setVisibility(View.VISIBLE);
            Glide.with(this).load(actualizacion.getUrlBoton()).into(imagenBoton);
            imagenBoton.setOnClickListener(abrirTienda);
        }

        // Sin cerrar no hay forma de quitarlo
        if (actualizacion.isCerrar()) {
            Button btnCerrar = (Button) vista.findViewById(R.id.boton_cerrar);
            btnCerrar.setVisibility(View.VISIBLE);
            btnCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // popBackStack is asynchronous: it reverses the last back-stack transaction
                    // when the manager next runs its pending work.
                    getFragmentManager().popBackStack();
                }
            });
        }
        return vista;
    }
}
