// Stand-in for the connection of a Google Play services client: connecting succeeds at once and tells the registered
// callbacks; it never fails.
package com.google.android.gms.common;

import java.util.ArrayList;

public abstract class StandInClient implements GooglePlayServicesClient
{
	private final ArrayList<ConnectionCallbacks> mCallbacks = new ArrayList<>();
	private boolean mConnected;

	@Override
	public void connect()
	{
		// Calls onConnected inside connect; the library calls back later.
		mConnected = true;
		for (ConnectionCallbacks callbacks : mCallbacks)
		{
			callbacks.onConnected(null);
		}
	}

	@Override
	public void disconnect()
	{
		mConnected = false;
	}

	@Override
	public boolean isConnected()
	{
		return mConnected;
	}

	@Override
	public boolean isConnecting()
	{
		return false;
	}

	@Override
	public void registerConnectionCallbacks(ConnectionCallbacks listener)
	{
		mCallbacks.add(listener);
	}

	@Override
	public void registerConnectionFailedListener(OnConnectionFailedListener listener)
	{
		// Connecting never fails here, so this listener is never called.
	}
}
