/*
 * Source of ad settings, called off the main thread; null means no ads.
 */
package com.galneria.anuncios;

import com.galneria.modelo.AdvertisementProperties;

public interface IAdsPropertiesGetter {

	public AdvertisementProperties getProperties();

}
