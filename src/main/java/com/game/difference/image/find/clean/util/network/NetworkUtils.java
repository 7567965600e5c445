/*
 * Reports whether the device has a connected active network, asking the connectivity service
 * through the application instance so no caller context is needed.
 */
package com.game.difference.image.find.clean.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.game.difference.image.find.App;

public class NetworkUtils {

	/**
	 * Проверка подключения к сети
	 *
	 * @return - true - есть интернет
	 * false - интернета нет
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		// A missing service or no active network leaves networkInfo null and gives false.
		if (connMgr != null) {
			networkInfo = connMgr.getActiveNetworkInfo();
		}
		return networkInfo != null && networkInfo.isConnected();
	}
}
