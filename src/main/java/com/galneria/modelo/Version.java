/*
 * Wraps a dotted version string and orders versions numerically, part by part. It travels as a
 * Parcelable that holds only that string, and toString returns the string unchanged.
 */
package com.galneria.modelo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * Version con numeros separados por puntos, por ejemplo "2.1.0".
 */
public class Version implements Comparable<Version>, Parcelable {

	private String version;

	public Version(String version) {
		this.version = version;
	}

	protected Version(Parcel in) {
		version = in.readString();
	}

	/**
	 * Compara parte por parte como numeros; una parte que falta cuenta como 0, asi "2.1" es igual
	 * a "2.1.0". Responde solo -1, 0 o 1.
	 */
	@Override
	public int compareTo(@NonNull Version otra) {
		String[] partes = version.split("\\.");
		String[] otrasPartes = otra.version.split("\\.");
		int longitud = Math.max(partes.length, otrasPartes.length);

		for (int i = 0; i < longitud; i++) {
			// For example, "2.10" against "2.9": the first parts are equal (2 and 2), then 10 > 9,
			// so the result is 1, whereas a plain string comparison would put "2.10" first. A
			// non-numeric part such as "1a" makes parseInt throw NumberFormatException.
			int parte = (i < partes.length) ? Integer.parseInt(partes[i]) : 0;
			int otraParte = (i < otrasPartes.length) ? Integer.parseInt(otrasPartes[i]) : 0;

			if (parte < otraParte) {
				return -1;
			}
			if (parte > otraParte) {
				return 1;
			}
		}

		return 0;
	}

	@Override
	public String toString() {
		return version;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(version);
	}

	public static final Creator<Version> CREATOR = new Creator<Version>() {
		@Override
		public Version createFromParcel(Parcel in) {
			return new Version(in);
		}

		@Override
		public Version[] newArray(int size) {
			return new Version[size];
		}
	};
}
