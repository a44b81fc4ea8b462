/*
 * Holds the data of an update notice and passes it between components as a Parcelable.
 * writeToParcel writes the version, two flags and five strings, and the Parcel constructor reads
 * them back in exactly that order. Adding or moving a field therefore means changing both methods
 * the same way. Instances are built with the no-argument constructor and setters, and
 * FragmentActualizacion reads the image, button, urlApp and cerrar fields.
 */
package com.galneria.modelo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Datos del aviso de actualizacion que Intro pasa a MainActivity en el intent.
 */
public class Actualizacion implements Parcelable {

	private Version version;
	private boolean mostrar;
	private boolean cerrar;
	private String textoBoton;
	private String urlBoton;
	private String urlApp;
	private String imagenTablet;
	private String imagenTelefono;

	public Actualizacion() {
	}

	/**
	 * Lee en el mismo orden en que escribe writeToParcel.
	 */
	protected Actualizacion(Parcel in) {
		// Version's class loader lets the nested Parcelable be rebuilt. A version written as null
		// comes back as null.
		version = in.readParcelable(Version.class.getClassLoader());
		// Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
		// back as true.
		mostrar = in.readByte() != 0;
		cerrar = in.readByte() != 0;
		textoBoton = in.readString();
		urlBoton = in.readString();
		urlApp = in.readString();
		imagenTablet = in.readString();
		imagenTelefono = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable acepta null, cuando el xml no trae version
		dest.writeParcelable(version, flags);
		dest.writeByte((byte) (mostrar ? 1 : 0));
		dest.writeByte((byte) (cerrar ? 1 : 0));
		dest.writeString(textoBoton);
		dest.writeString(urlBoton);
		dest.writeString(urlApp);
		dest.writeString(imagenTablet);
		dest.writeString(imagenTelefono);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel, and uses
	 * newArray for typed arrays.
	 */
	public static final Creator<Actualizacion> CREATOR = new Creator<Actualizacion>() {
		@Override
		public Actualizacion createFromParcel(Parcel in) {
			return new Actualizacion(in);
		}

		@Override
		public Actualizacion[] newArray(int size) {
			return new Actualizacion[size];
		}
	};

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}

	public boolean isMostrar() {
		return mostrar;
	}

	public void setMostrar(boolean mostrar) {
		this.mostrar = mostrar;
	}

	public boolean isCerrar() {
		return cerrar;
	}

	public void setCerrar(boolean cerrar) {
		this.cerrar = cerrar;
	}

	public String getTextoBoton() {
		return textoBoton;
	}

	public void setTextoBoton(String textoBoton) {
		this.textoBoton = textoBoton;
	}

	public String getUrlBoton() {
		return urlBoton;
	}

	public void setUrlBoton(String urlBoton) {
		this.urlBoton = urlBoton;
	}

	public String getUrlApp() {
		return urlApp;
	}

	public void setUrlApp(String urlApp) {
		this.urlApp = urlApp;
	}

	public String getImagenTablet() {
		return imagenTablet;
	}

	public void setImagenTablet(String imagenTablet) {
		this.imagenTablet = imagenTablet;
	}

	public String getImagenTelefono() {
		return imagenTelefono;
	}

	public void setImagenTelefono(String imagenTelefono) {
		this.imagenTelefono = imagenTelefono;
	}
}
