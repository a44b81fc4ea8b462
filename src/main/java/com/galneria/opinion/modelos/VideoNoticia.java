package com.galneria.opinion.modelos;

import android.os.Parcel;

/**
 * El VideoNoticia del paquete opinion mas la seccion del video. seccionVideo viaja al final del
 * parcel, despues de los campos del padre.
 */
public class VideoNoticia extends com.galneria.opinion.VideoNoticia {
    private String seccionVideo;

    public VideoNoticia() {
    }

    protected VideoNoticia(Parcel in) {
        super(in);
        seccionVideo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(seccionVideo);
    }

    /**
     * Oculta el CREATOR del padre, para que el extra se lea como esta clase.
     */
    public static final Creator<VideoNoticia> CREATOR = new Creator<VideoNoticia>() {
        @Override
        public VideoNoticia createFromParcel(Parcel in) {
            return new VideoNoticia(in);
        }

        @Override
        public VideoNoticia[] newArray(int size) {
            return new VideoNoticia[size];
        }
    };

    public String getSeccionVideo() {
        return seccionVideo;
    }

    public void setSeccionVideo(String seccionVideo) {
        this.seccionVideo = seccionVideo;
    }
}
