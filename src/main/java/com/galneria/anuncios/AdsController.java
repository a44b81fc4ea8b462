/*
 * Shows banners and loads interstitials using ad unit settings that are fetched once and kept in a
 * static field shared by every call. Each load method starts a worker thread. That thread asks the
 * source from getAdsProvider for settings when none are cached. It then posts the ad creation back
 * through a Handler bound to the calling thread. When the source returns null, nothing is shown
 * and the next call tries the fetch again.
 */
package com.galneria.anuncios;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.galneria.modelo.AdvertisementProperties;
import com.cyvirix.adsdoubleclickpublishers.banner.Banner;
import com.cyvirix.adsdoubleclickpublishers.interstitial.Intersticial;
import com.cyvirix.adsdoubleclickpublishers.model.CustomLabel;

import java.util.ArrayList;
import java.util.List;

public class AdsController {
	/**
	 * Shared by the banner and interstitial paths; stays null until a fetch returns settings.
	 */
	private static AdvertisementProperties mProperties;

	/**
	 * Always builds a fresh parser for the "HOME" section, so the settings come from that section
	 * only.
	 */
	public static IAdsPropertiesGetter getAdsProvider(Context context) {
		return new ParserAnuncios("HOME", context);
	}

	public static void mostrarBanner(final int recurso, final FragmentManager fragmentManager, final Context context, final List<CustomLabel> otrasEtiquetas) {

		// Created on the caller's thread, so this method must be called from a thread with a
		// Looper, usually the main thread; the ad objects are then built on that thread.
		final Handler handler = new Handler();
		Thread hilo = new Thread(new Runnable() {

			@Override
			public void run() {
				if (mProperties == null) {
					IAdsPropertiesGetter getter = AdsController.getAdsProvider(context);
					mProperties = getter.getProperties();
				}

				if (mProperties != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							// Passes a copy of the cached size list, so the banner does not hold
							// the shared list.
							Banner banner = new Banner(new ArrayList<>(mProperties.getSizes()), mProperties.getBannerUnitId());
							banner.setOtrasEtiquetas(otrasEtiquetas);
							banner.setClosable(false);
							Banner.showBanner(fragmentManager, banner, recurso);

						}
					});
				}

			}
		});
		hilo.start();
	}
	
	/**
	 * Same as the four-argument form, with no extra labels.
	 */
	public static void mostrarBanner(final int recurso, final FragmentManager fragmentManager, final Context context) {
		AdsController.mostrarBanner(recurso, fragmentManager, context, null);
	}

	public static void cargarIntersticial(final Context context, final List<CustomLabel> otrasEtiquetas, final Intersticial.InstersticialListo listener) {
		final Handler handler = new Handler();
		Thread hilo = new Thread(new Runnable() {

			@Override
			public void run() {
				if (mProperties == null) {
					IAdsPropertiesGetter getter = AdsController.getAdsProvider(context);
					mProperties = getter.getProperties();
				}

				if (mProperties != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							Intersticial intersticial = new Intersticial(mProperties.getInterstitialUnitId());
							intersticial.setOtrasEtiquetas(otrasEtiquetas);
							Intersticial.loadInterstitial(context, intersticial, listener);
						}

					});
				}

			}
		});
		hilo.start();
	}

	/**
	 * Only shows the interstitial; loading goes through cargarIntersticial.
	 */
	public static void mostrarIntersticial() {
		Intersticial.showInterstitial();
	}

	public static void cargarIntersticial(final Context context, final Intersticial.InstersticialListo listener) {
		AdsController.cargarIntersticial(context, null, listener);
	}
	

}
