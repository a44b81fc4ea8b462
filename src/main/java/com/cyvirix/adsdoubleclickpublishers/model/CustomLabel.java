package com.cyvirix.adsdoubleclickpublishers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Par llave/valor que se agrega como custom targeting a la petición del anuncio.
 */
public class CustomLabel implements Parcelable {

    private String llave;
    private String valor;

    /**
     * Lee en el mismo orden en que escribe writeToParcel.
     */
    protected CustomLabel(Parcel in) {
        llave = in.readString();
        valor = in.readString();
    }

    public String getLlave() {
        return llave;
    }

    public String getValor() {
        return valor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(llave);
        dest.writeString(valor);
    }

    public static final Creator<CustomLabel> CREATOR = new Creator<CustomLabel>() {
        @Override
        public CustomLabel createFromParcel(Parcel in) {
            return new CustomLabel(in);
        }

        @Override
        public CustomLabel[] newArray(int size) {
            return new CustomLabel[size];
        }
    };
}
