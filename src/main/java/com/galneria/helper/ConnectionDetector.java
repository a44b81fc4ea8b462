/*
 * Keeps a Context and, on each call, asks ConnectivityManager whether the currently active network
 * is connected.
 */
package com.galneria.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	/**
	 * Indica si la red activa esta conectada.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		// With no active network, getActiveNetworkInfo returns null and the result is false.
		return info != null && info.isConnected();
	}
}
