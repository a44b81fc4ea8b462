package com.galneria.data;

import com.galneria.modelo.Actualizacion;

public interface IGetActualizacion {
	
	/** Si el servicio de actualizacion lo requiere, sincrona
	 */
	Actualizacion getActualizacion();

}
