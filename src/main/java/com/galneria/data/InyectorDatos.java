/*
 * Supplies the update-check source; each call returns a new XML-backed instance.
 */
package com.galneria.data;

public class InyectorDatos {

	public static IGetActualizacion getActualizacionInstance() {
		return new XmlActualizacion();
	}

}
