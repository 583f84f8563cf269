// Stand-in for Google Play services' client interface.
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient
{
	void connect();

	void disconnect();

	boolean isConnected();

	boolean isConnecting();

	void registerConnectionCallbacks(ConnectionCallbacks listener);

	void registerConnectionFailedListener(OnConnectionFailedListener listener);

	interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}
}
