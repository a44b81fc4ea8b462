/*
 * Stores the live-broadcast state in preferences through ApplicationPreferences under four fixed
 * keys. The keys hold a boolean flag, the on image, the off image and the streaming URL. Saving
 * and deleting both use the same four constants.
 */
package com.galneria.opinion;

import android.content.Context;

import com.cyvirix.commonhelpers.storage.ApplicationPreferences;
import com.galneria.opinion.modelos.TransmisionEnVivo;

public class CommonUtilities {

    /**
     * These keys are shared by the save and delete branches, so a field saved under one key is
     * removed under that same key.
     */
    public static final String KEY_EN_VIVO = "transmisionEnVivo";
    public static final String KEY_EN_VIVO_IMAGEN_ON = "transmisionEnVivoImagenOn";
    public static final String KEY_EN_VIVO_IMAGEN_OFF = "transmisionEnVivoImagenOff";
    public static final String KEY_EN_VIVO_STREAMING = "transmisionEnVivoStreaming";

    /**
     * Guarda los cuatro campos de la transmision; con null los borra.
     */
    public static void saveTransmisionPreferences(TransmisionEnVivo transmision, Context context) {
        // Null removes all four keys instead of writing false or empty values.
        if (transmision == null) {
            ApplicationPreferences.deleteValue(context, KEY_EN_VIVO);
            ApplicationPreferences.deleteValue(context, KEY_EN_VIVO_IMAGEN_ON);
            ApplicationPreferences.deleteValue(context, KEY_EN_VIVO_IMAGEN_OFF);
            ApplicationPreferences.deleteValue(context, KEY_EN_VIVO_STREAMING);
            return;
        }

        ApplicationPreferences.saveBooleanValue(context, KEY_EN_VIVO, transmision.isEnVivo());
        ApplicationPreferences.saveStringValue(context, KEY_EN_VIVO_IMAGEN_ON, transmision.getEnVivoImagen());
        ApplicationPreferences.saveStringValue(context, KEY_EN_VIVO_IMAGEN_OFF, transmision.getEnVivoImagenOff());
        ApplicationPreferences.saveStringValue(context, KEY_EN_VIVO_STREAMING, transmision.getEnVivoStreaming());
    }
}
