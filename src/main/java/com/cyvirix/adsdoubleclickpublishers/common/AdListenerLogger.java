/*
 * Logs each ad lifecycle event under fixed tags and keeps the base AdListener behaviour by calling
 * super first. BannerFragmentCompat subclasses it and calls super in its overrides, so these logs
 * still appear.
 */
package com.cyvirix.adsdoubleclickpublishers.common;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class AdListenerLogger extends AdListener {
    private static final String AD_ERROR_TAG = "AD ERROR";
    private static final String AD_MESSAGE_TAG = "AD MESSAGE";
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Log.i(AD_MESSAGE_TAG, "El anuncio ha sido cerrado");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Codes outside the four cases below keep this default, so the failure is still logged,
        // only without a reason.
        String errorReason = "";
        // Maps the four AdRequest error codes to readable messages for the error log.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Error interno";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "El codigo de la solicitud es incorrecto";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Error al cargar el anuncio por problemas de conexi\u00f3n";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No existen anuncios que mostrar";
                break;
        }
        Log.e(AD_ERROR_TAG, errorReason);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        Log.i(AD_MESSAGE_TAG, "El anuncio deja la App");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Log.i(AD_MESSAGE_TAG, "Mensaje abierto");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.i(AD_MESSAGE_TAG, "Mensaje cargado");
    }
}
