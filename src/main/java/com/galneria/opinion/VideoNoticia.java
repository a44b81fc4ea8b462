/*
 * Carries one video item's text fields and live flag as a Parcelable, so it can travel in an
 * Intent extra. Plain getters and setters hold the values; writeToParcel flattens them, and the
 * Parcel constructor, reached through CREATOR, rebuilds them in the same field order.
 */
package com.galneria.opinion;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoNoticia implements Parcelable {
    private String enlaceZip;
    private String titulo;
    private String subtitulo;
    private String fecha;
    private String imagen;
    private String enlaceCompartir;
    private String descripcionVideo;
    private String urlVideo;
    private String imagenVideo;
    private String urlTagVideo;
    private boolean enVivo;

    public VideoNoticia() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, ten strings then one byte; a field added,
     * removed or moved in one method but not the other shifts every later value. Null strings come
     * back as null.
     */
    protected VideoNoticia(Parcel in) {
        enlaceZip = in.readString();
        titulo = in.readString();
        subtitulo = in.readString();
        fecha = in.readString();
        imagen = in.readString();
        enlaceCompartir = in.readString();
        descripcionVideo = in.readString();
        urlVideo = in.readString();
        imagenVideo = in.readString();
        urlTagVideo = in.readString();
        // The flag travels as a byte written as 1 or 0; any non-zero byte reads back as true.
        enVivo = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(enlaceZip);
        dest.writeString(titulo);
        dest.writeString(subtitulo);
        dest.writeString(fecha);
        dest.writeString(imagen);
        dest.writeString(enlaceCompartir);
        dest.writeString(descripcionVideo);
        dest.writeString(urlVideo);
        dest.writeString(imagenVideo);
        dest.writeString(urlTagVideo);
        dest.writeByte((byte) (enVivo ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The framework looks up this static CREATOR field to rebuild instances from a parcel, and
     * newArray allocates typed arrays of them when unmarshalling.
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

    public String getEnlaceZip() {
        return enlaceZip;
    }

    public void setEnlaceZip(String enlaceZip) {
        this.enlaceZip = enlaceZip;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getSubtitulo() {
        return subtitulo;
    }

    public void setSubtitulo(String subtitulo) {
        this.subtitulo = subtitulo;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getEnlaceCompartir() {
        return enlaceCompartir;
    }

    public void setEnlaceCompartir(String enlaceCompartir) {
        this.enlaceCompartir = enlaceCompartir;
    }

    public String getDescripcionVideo() {
        return descripcionVideo;
    }

    public void setDescripcionVideo(String descripcionVideo) {
        this.descripcionVideo = descripcionVideo;
    }

    public String getUrlVideo() {
        return urlVideo;
    }

    public void setUrlVideo(String urlVideo) {
        this.urlVideo = urlVideo;
    }

    public String getImagenVideo() {
        return imagenVideo;
    }

    public void setImagenVideo(String imagenVideo) {
        this.imagenVideo = imagenVideo;
    }

    public String getUrlTagVideo() {
        return urlTagVideo;
    }

    public void setUrlTagVideo(String urlTagVideo) {
        this.urlTagVideo = urlTagVideo;
    }

    public boolean isEnVivo() {
        return enVivo;
    }

    public void setEnVivo(boolean enVivo) {
        this.enVivo = enVivo;
    }
}
