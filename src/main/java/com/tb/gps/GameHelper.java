/*
 * Connects a games client and a Google+ client for one BaseGameActivity and reports the outcome
 * back to it. The constructor registers this helper as connection and failure listener on both
 * clients. beginUserInitiatedSignIn connects both, and each onConnected reports success only once
 * both clients are connected. A failure from either client is kept in mSignInError and reported
 * through onSignInFailed. Sign-out disconnects both clients, either on request or when a games
 * screen returns RESULT_RECONNECT_REQUIRED.
 */
package com.tb.gps;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.PlusClient;

// Holds the games and Google+ clients of one activity: signing in connects both, and the activity is told when
// both are connected or when one fails.
public class GameHelper implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener
{
	// Sent by the games screens when the player signed out inside them
	public static final int RESULT_RECONNECT_REQUIRED = 10001;

	BaseGameActivity mActivity;
	GamesClient mGamesClient = new GamesClient();
	PlusClient mPlusClient = new PlusClient();
	ConnectionResult mSignInError;
	boolean mDebugLog;
	String mDebugTag;

	public GameHelper(BaseGameActivity activity)
	{
		mActivity = activity;
		mGamesClient.registerConnectionCallbacks(this);
		mGamesClient.registerConnectionFailedListener(this);
		mPlusClient.registerConnectionCallbacks(this);
		mPlusClient.registerConnectionFailedListener(this);
	}

	public void enableDebugLog(boolean enabled, String tag)
	{
		mDebugLog = enabled;
		mDebugTag = tag;
	}

	void debugLog(String message)
	{
		if (mDebugLog)
		{
			Log.d(mDebugTag, message);
		}
	}

	public void beginUserInitiatedSignIn()
	{
		debugLog("beginUserInitiatedSignIn");
		// When already connected, success is reported again at once and nothing reconnects.
		if (isSignedIn())
		{
			mActivity.onSignInSucceeded();
			return;
		}
		mGamesClient.connect();
		mPlusClient.connect();
	}

	public void signOut()
	{
		debugLog("signOut");
		mGamesClient.disconnect();
		mPlusClient.disconnect();
	}

	public boolean isSignedIn()
	{
		// Both clients must be connected; one connected client alone counts as signed out.
		return mGamesClient.isConnected() && mPlusClient.isConnected();
	}

	public void onActivityResult(int request, int response, Intent data)
	{
		debugLog("onActivityResult: request " + request + ", response " + response);
		// Any other response, such as a normal return, leaves the connection as it is.
		if (response == RESULT_RECONNECT_REQUIRED)
		{
			signOut();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		debugLog("onConnected");
		if (isSignedIn())
		{
			mActivity.onSignInSucceeded();
		}
	}

	@Override
	public void onDisconnected()
	{
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		debugLog("onConnectionFailed: " + result);
		mSignInError = result;
		mActivity.onSignInFailed();
	}
}
