/*
 * Gives a Unity player activity a GameHelper built with it, and forwards sign-in, sign-out and
 * status queries to that helper. Subclasses learn the outcome of a sign-in when the helper calls
 * onSignInSucceeded or onSignInFailed.
 */
package com.tb.gps;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.PlusClient;
import com.unity3d.player.UnityPlayerActivity;

// A Unity player activity signed in to Google Play games and Google+ through its GameHelper.
public abstract class BaseGameActivity extends UnityPlayerActivity
{
	/**
	 * Built during field initialisation, so the helper's listeners are registered on both clients
	 * before onCreate runs.
	 */
	protected GameHelper mHelper = new GameHelper(this);

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	protected void enableDebugLog(boolean enabled, String tag)
	{
		mHelper.enableDebugLog(enabled, tag);
	}

	public void beginUserInitiatedSignIn()
	{
		mHelper.beginUserInitiatedSignIn();
	}

	public void signOut()
	{
		mHelper.signOut();
	}

	public boolean isSignedIn()
	{
		return mHelper.isSignedIn();
	}

	public GamesClient getGamesClient()
	{
		// Returns the helper's field itself; the helper never replaces its clients.
		return mHelper.mGamesClient;
	}

	public PlusClient getPlusClient()
	{
		return mHelper.mPlusClient;
	}

	public boolean hasSignInError()
	{
		return mHelper.mSignInError != null;
	}

	public ConnectionResult getSignInError()
	{
		return mHelper.mSignInError;
	}
}
