package com.galneria.opinion.modelos;

import android.text.TextUtils;

/**
 * Estado de la transmision en vivo: bandera y las urls de imagen activa, inactiva y streaming.
 */
public class TransmisionEnVivo {

    private boolean enVivo;
    private String enVivoImagen;
    private String enVivoImagenOff;
    private String enVivoStreaming;

    public TransmisionEnVivo(boolean enVivo, String enVivoImagen, String enVivoImagenOff, String enVivoStreaming) {
        this.enVivo = enVivo;
        this.enVivoImagen = enVivoImagen;
        this.enVivoImagenOff = enVivoImagenOff;
        this.enVivoStreaming = enVivoStreaming;
    }

    public boolean isEnVivo() {
        return enVivo;
    }

    public String getEnVivoImagen() {
        return enVivoImagen;
    }

    public String getEnVivoImagenOff() {
        return enVivoImagenOff;
    }

    public String getEnVivoStreaming() {
        return enVivoStreaming;
    }

    /**
     * true cuando no trae ninguna de las tres urls (todas null o vacias).
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(enVivoImagen) && TextUtils.isEmpty(enVivoImagenOff) && TextUtils.isEmpty(enVivoStreaming);
    }
}
