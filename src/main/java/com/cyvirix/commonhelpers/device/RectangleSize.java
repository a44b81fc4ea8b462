/*
 * Holds an int width and height that can be passed in a Parcel and sorted with the widest first.
 */
package com.cyvirix.commonhelpers.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class RectangleSize implements Parcelable, Comparable<RectangleSize> {

    private int width;
    private int height;

    public RectangleSize(int width,int height) {
        this.width  = width;
        this.height = height;
    }

    /**
     * Reads width and then height, the same order writeToParcel writes them; swapping either side
     * would exchange the two values.
     */
    protected RectangleSize(Parcel in) {
        width  = in.readInt();
        height = in.readInt();
    }

    public static final Creator<RectangleSize> CREATOR = new Creator<RectangleSize>() {
        @Override
        public RectangleSize createFromParcel(Parcel in) {
            return new RectangleSize(in);
        }

        @Override
        public RectangleSize[] newArray(int size) {
            return new RectangleSize[size];
        }
    };

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RectangleSize that = (RectangleSize) o;

        if (getWidth() != that.getWidth()) return false;
        return getHeight() == that.getHeight();

    }

    /**
     * Combines both sides, so 2x3 gives 31*2+3 = 65, which agrees with equals, since equals also
     * compares both sides.
     */
    @Override
    public int hashCode() {
        int result = getWidth();
        result = 31 * result + getHeight();
        return result;
    }

    // Orden descendente por ancho
    @Override
    public int compareTo(@NonNull RectangleSize another) {
        // Only width counts here, so 720x1280 and 720x100 compare as 0 even though equals is
        // false; for 1080 against 720 the result is 720-1080 = -360, which puts the wider one
        // first.
        return another.getWidth()-this.getWidth();
    }
}
