/*
 * Holds three long values for a playback snapshot (current position, duration and buffer progress)
 * and carries them across a Parcel in a fixed order.
 */
package com.cyvirix.adsdoubleclickpublishers.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Progreso implements Parcelable {

    private long posicionActual;
    private long duracion;
    private long progresoBuffer;

    public Progreso(long posicionActual, long duracion, long progresoBuffer) {
        this.posicionActual = posicionActual;
        this.duracion = duracion;
        this.progresoBuffer = progresoBuffer;
    }

    /**
     * The three longs have no tags in the Parcel, so they must be read in the order writeToParcel
     * writes them. Swapping either side would silently exchange position, duration and buffer
     * values instead of failing.
     */
    protected Progreso(Parcel in) {
        posicionActual = in.readLong();
        duracion = in.readLong();
        progresoBuffer = in.readLong();
    }

    public long getPosicionActual() {
        return posicionActual;
    }

    public void setPosicionActual(long posicionActual) {
        this.posicionActual = posicionActual;
    }

    public long getDuracion() {
        return duracion;
    }

    public void setDuracion(long duracion) {
        this.duracion = duracion;
    }

    public long getProgresoBuffer() {
        return progresoBuffer;
    }

    public void setProgresoBuffer(long progresoBuffer) {
        this.progresoBuffer = progresoBuffer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.posicionActual);
        dest.writeLong(this.duracion);
        dest.writeLong(this.progresoBuffer);
    }

    /**
     * Rebuilds instances through the Parcel constructor, so that constructor's read order defines
     * the format.
     */
    public static final Creator<Progreso> CREATOR = new Creator<Progreso>() {
        @Override
        public Progreso createFromParcel(Parcel in) {
            return new Progreso(in);
        }

        @Override
        public Progreso[] newArray(int size) {
            return new Progreso[size];
        }
    };
}
