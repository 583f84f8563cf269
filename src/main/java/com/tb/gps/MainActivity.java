/*
 * Bridges a Unity game to Google Play games services, Google+ plus-one and share, and the Burstly
 * ad wrapper, all hosted in one activity. Static underscore-prefixed entry points forward to the
 * activity stored by _setCallbackGameObjectName, so that call must come first. Results go back to
 * Unity through sendCallback, which names a method on the registered game object. Leaderboard
 * requests start a load with this activity as listener; onLeaderboardScoresLoaded fills shared
 * arrays and then signals Unity to read them through _getLeaderboardDataUnity and _getPlayerData.
 * The static locked flag keeps plus-one clicks from starting a second activity before the first
 * returns.
 */
package com.tb.gps;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.burstly.plugins.BurstlyAdWrapper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.Iterator;

public class MainActivity extends BaseGameActivity implements
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, OnLeaderboardScoresLoadedListener
{

	private static final String TAG = "GPSAndBurstlyActivity";
	private static boolean DEBUG_ENABLED = true;
	/**
	 * Results for this code are not passed on in onActivityResult; codes 1, 2 and SHARE_RESOLVE go
	 * to super and mHelper.
	 */
	public static final int PLUS_ONE_REQUEST_CODE = 10;
	final static int SHARE_RESOLVE = 9005;

	/**
	 * Stays null until _setCallbackGameObjectName runs, and while null sendCallback drops every
	 * message.
	 */
	static String mCallbackGameObjectName = null;
	/**
	 * Forwarders such as _signIn and _isConnected dereference this, so calling them before
	 * _setCallbackGameObjectName throws NullPointerException.
	 */
	static MainActivity instance;

	/**
	 * layout is the white full-width strip holding the button; layoutTop is a full-screen overlay
	 * added over the content that pins the strip to the top centre.
	 */
	static RelativeLayout layout;
	static RelativeLayout layoutTop;

	private static PlusOneButton plusOneButton;
	/**
	 * onResume appends the package name to this base once.
	 */
	private static String URL = "https://play.google.com/store/apps/details?id=";
	private static String bundleId = "" ;
	/**
	 * notLoggedIntent and wasNotLogged hold a click made while signed out until onSignInSucceeded
	 * replays it.
	 */
	public static Intent notLoggedIntent;
	/**
	 * Set while a plus-one activity is pending; cleared by onActivityResult, onSignInFailed or a
	 * failed launch.
	 */
	public static boolean locked = false;
	public static boolean wasNotLogged = false;

	PlusOneButton.OnPlusOneClickListener onPlusOneClickListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		enableDebugLog(DEBUG_ENABLED, TAG);

		super.onCreate(savedInstanceState);
		// Connection callbacks only log or do nothing; sign-in results arrive through
		// onSignInSucceeded and onSignInFailed.
		getGamesClient().registerConnectionCallbacks(this);
		getGamesClient().registerConnectionFailedListener(this);

		BurstlyAdWrapper.init(this);		
		BurstlyAdWrapper.createViewLayout();		

		// View work must run on the UI thread; runOnUiThread runs at once when already there,
		// otherwise it queues.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{			
				plusOneButton= new PlusOneButton(UnityPlayer.currentActivity);
				plusOneButton.setSize(PlusOneButton.SIZE_STANDARD);
				plusOneButton.setAnnotation(PlusOneButton.ANNOTATION_INLINE);

				layout = new RelativeLayout(UnityPlayer.currentActivity.getApplicationContext());
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
						(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(params);
				layout.setBackgroundColor(Color.WHITE);

				layoutTop = new RelativeLayout(UnityPlayer.currentActivity.getApplicationContext());
				RelativeLayout.LayoutParams paramsTop = new RelativeLayout.LayoutParams
						(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				layoutTop.setLayoutParams(paramsTop);
				
				UnityPlayer.currentActivity.addContentView (layoutTop, new ViewGroup.LayoutParams (android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT));
				
				layout.addView(plusOneButton, new ViewGroup.LayoutParams (android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				layoutTop.addView(layout);
				layoutTop.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

			}
		});
		
		// Posted after the builder above through the same runOnUiThread path, so the button exists
		// by the time it is hidden.
		_hidePlusOne();
 	}
	
	String getBundleId()
	{
	    return getPackageName();
	}

	//Fetches the advertising id and logs it; not called yet
	void GetAdvertisingInfo() 
    {    
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
				    System.out.println("Advertising ID is " + adInfo.getId());
				}
				catch (IllegalStateException e) 
				{
					System.out.println("Error 1");
					e.printStackTrace();
				}
				catch (GooglePlayServicesRepairableException e)
				{
					e.printStackTrace();
					System.out.println("Error 2");
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				catch (GooglePlayServicesNotAvailableException e) 
				{
					e.printStackTrace();
					System.out.println("Error 3");
				}
			}
		}).start();
    }
	
	@Override
	public void onActivityResult(int request, int response, Intent data)
	{
		// Any returning activity releases the plus-one click lock, whatever its request code.
		locked = false;
		if (request == PLUS_ONE_REQUEST_CODE) 
	    {
	    	//Plus one results need no handling
	    } 	
	    else
	    {
			try 
			{
				// Both super and mHelper see the result; an exception from either is logged and
				// the lock stays released.
				super.onActivityResult(request, response, data);
				mHelper.onActivityResult(request, response, data);
			} 
			catch (Exception ex) 
			{
				System.out.println("[GPLUS] Fatal error occured: " + ex.getMessage());
				locked = false;
			}
		}
	}
	
	@Override
	public void onResume()
	{
		BurstlyAdWrapper.onResumeActivity(this);
		super.onResume();
		
		System.out.println("[GPLUS] Initalizing plus one button");
		
		// Only on the first resume is the package name looked up and appended, so repeated resumes
		// leave URL unchanged.
		if(bundleId == "")
		{
		    bundleId = getBundleId();
		    URL = URL + bundleId;
		}
	
		// Re-initialized on every resume with a fresh listener, which also replaces
		// onPlusOneClickListener.
		plusOneButton.initialize(URL,
			    onPlusOneClickListener = new PlusOneButton.OnPlusOneClickListener() 
		{
			@Override
			public void onPlusOneClick(Intent intent) 
			{
				// Three cases: signed out and not connecting keeps the intent and signs in;
				// otherwise an unlocked click locks and launches; a locked click is only logged.
				if(!_isPlusConnected() && !getPlusClient().isConnecting())
				{
					try
					{
						System.out.println("[GPLUS] Client is not connected. Trying to connect.");
						wasNotLogged = true;
						notLoggedIntent = intent;
						_signIn();
					}
					catch (Exception ex) 
					{
						System.out.println("[GPLUS] Fatal error occured: " + ex.getMessage());
						locked = false;
					}
				}
				else if(!locked)
				{
					locked = true;
					try
					{
						startPlusAction(intent);
						System.out.println("[GPLUS] Activity started.");
					} 
					catch (Exception ex) 
					{
						System.out.println("[GPLUS] Fatal error occured: " + ex.getMessage());
						locked = false;
					}
				}
				else
				{
					System.out.println("[GPLUS] Plus is already connecting. Click is locked.");
				}
				
				System.out.println("[GPLUS] onPlusOneClick");
			}
		});
	}
	
	/**
	 * Unity hears PlusOneClicked before the activity launches; its result returns with
	 * PLUS_ONE_REQUEST_CODE.
	 */
	public void startPlusAction(Intent intent)
	{
		sendCallback("PlusOneClicked", "");
		System.out.println("[GPLUS] CLICKED INTENT = " + intent);
		startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);
	}

	/**
	 * Builds a listener into onPlusOneClickListener without attaching it to the button; onResume
	 * overwrites that field on each resume.
	 */
	void InitClickListener()
	{
		System.out.println("[GPLUS] Init onPlusOneClick called."); 
		onPlusOneClickListener = new PlusOneButton.OnPlusOneClickListener() 
		{
			@Override
			public void onPlusOneClick(Intent intent) 
			{
				locked = true;
				if(!locked && !_isPlusConnected() && !getPlusClient().isConnecting())
				{
					System.out.println("[GPLUS] Client is not connected. Trying to connect.");
					_signIn();
				}
				else if(!locked)
				{
					try
					{
						startPlusAction(intent);
						System.out.println("[GPLUS] Activity started.");
					} 
					catch (Exception ex) 
					{
						System.out.println("[GPLUS] Fatal error occured: " + ex.getMessage());
						locked = false;
					}
				}
				else
				{
					System.out.println("[GPLUS] Plus is already connecting. Click is locked.");
				}
				
				System.out.println("[GPLUS] onPlusOneClick");
			}
		};
	}
	
	@Override
	public void onPause()
	{
		BurstlyAdWrapper.onPauseActivity(this);
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		BurstlyAdWrapper.onDestroyActivity(this);
		super.onDestroy();
	}

	/**
	 * Static so it can be called without the instance; it relies on plusOneButton having been
	 * built in onCreate.
	 */
	public static void _showPlusOne()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				System.out.println("[GPLUS] Show plus one button");
				plusOneButton.setVisibility(View.VISIBLE);
			}
		});
	}

	public static void _hidePlusOne()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				System.out.println("[GPLUS] Hide plus one button");
				plusOneButton.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The current Unity activity is cast and kept as instance, so it must be a MainActivity.
	 */
	public static void _setCallbackGameObjectName(String sCallbackGameObjectName) 
	{
		instance = (MainActivity) UnityPlayer.currentActivity;
		mCallbackGameObjectName = sCallbackGameObjectName;
	}

	/**
	 * When games services are not connected, Unity receives GPSGeneralError with "Not connected"
	 * instead.
	 */
	public static void _showAchievs() 
	{
		if(_isConnected()) 
		{
			instance.showAchievs();
		} 
		else 
		{
			sendCallback("GPSGeneralError", "Not connected");
		}
	}

	public static void _showLeaderboards() 
	{
		if (_isConnected()) 
		{
			MainActivity.instance.showLeaderboards();
		} 
		else 
		{
			sendCallback("GPSGeneralError", "Not connected");
		}
	}

	/**
	 * Checks the plus client, not the games client, since sharing goes through Google+.
	 */
	public static void _share(String initialMessage, String contentLink) 
	{
		if (_isPlusConnected()) 
		{
			instance.share(initialMessage, contentLink);
		} 
		else 
		{
			sendCallback("GPSGeneralError", "Plus not connected");
		}
	}
	
	public static boolean _isSignedIn() 
	{
		return instance.isSignedIn();
	}

	public static boolean _isConnected()
	{
		return instance.getGamesClient().isConnected();
	}
	
	public static boolean _isPlusConnected() 
	{
		return instance.getPlusClient().isConnected();
	}

	public static void _signIn() 
	{
		instance.beginUserInitiatedSignIn();
	}

	public static void _signOut() 
	{
		// GPSSignedOut is sent right after signOut is called, without waiting for any result.
		instance.signOut();
		sendCallback("GPSSignedOut", "");
	}

	/**
	 * No connection check here; reportAchiev skips silently when disconnected and sends no
	 * callback.
	 */
	public static void _reportAchiev(String achievID)
	{
			instance.reportAchiev(achievID);
	}
	
	/**
	 * Like _reportAchiev, a disconnected client drops the score with no callback.
	 */
	public static void _reportScore(String leaderboardID, long score) 
	{
			instance.sendScore(leaderboardID, score);
	}

	/**
	 * Falls back to "You" and also reports GPSGeneralError when games services are not connected.
	 */
	public static String _getPlayerName()
	{
		String displayName = "You";

		if(_isConnected()) 
		{
			displayName = instance.getGamesClient().getCurrentPlayer().getDisplayName();
		}
		else 
		{
			sendCallback("GPSGeneralError", "Not connected");
		}

		return displayName;
	}

	public void showAchievs() 
	{
		// Request codes 1 and 2 are forwarded to super and mHelper in onActivityResult.
		startActivityForResult(getGamesClient().getAchievementsIntent(), 1);
	}

	public void showLeaderboards() 
	{
		startActivityForResult(getGamesClient().getAllLeaderboardsIntent(), 2);
	}

	public static void _getData(String leaderboardId, int positionsToGet, boolean getTop)
	{
		instance.getLeaderboardData(leaderboardId, positionsToGet, getTop);
	}

	/**
	 * posToGet is kept for onLeaderboardScoresLoaded to size its arrays; a second call before the
	 * first result arrives overwrites it.
	 */
	public void getLeaderboardData(String leaderboardId, int positionsToGet, boolean getTop)
	{
		posToGet = positionsToGet;
		
		if (getTop)
		{
			// Both branches load all-time public scores, either from the top of the board or
			// around the current player.
			getGamesClient().loadTopScores(this, leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, positionsToGet);
		}
		else
		{
			getGamesClient().loadPlayerCenteredScores(this, leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, positionsToGet, true);
		}
	}

	public void reportAchiev(String id) 
	{
		if (getGamesClient().isConnected()) 
		{
			getGamesClient().unlockAchievement(id);
		}
	}

	public void sendScore(String id, long score) 
	{
		if (getGamesClient().isConnected())
		{
			getGamesClient().submitScore(id, score);
		}
	}

	public void share(String initialMessage, String contentLink) 
	{
		// Builds a plain-text Google+ share with the given message and link; its result returns
		// under SHARE_RESOLVE.
		Intent shareIntent = new PlusShare.Builder(this)
		.setType("text/plain")
		.setText(initialMessage)
		.setContentUrl(Uri.parse(contentLink))
		.getIntent();

		startActivityForResult(shareIntent, SHARE_RESOLVE);
	}

	/**
	 * Messages sent before a game object name is registered are discarded, not queued.
	 */
	static void sendCallback(String methodName, String message) 
	{
		if (mCallbackGameObjectName != null) 
		{
			UnityPlayer.UnitySendMessage(mCallbackGameObjectName, methodName, message);
		}
	}

	@Override
	public void onSignInFailed()
	{
		// A failed sign-in releases the click lock that a pending plus-one click may hold.
		sendCallback("GPSSignInFailure", hasSignInError() ? getSignInError().toString() : "Unknown error");
		locked = false;
	}

	@Override
	public void onSignInSucceeded() 
	{
		sendCallback("GPSSignedIn", "");
		// A plus-one click kept while signed out is completed now and locks until its screen returns.
		locked = wasNotLogged;
		if(wasNotLogged)
		{
			wasNotLogged = false;
			startPlusAction(notLoggedIntent);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) 
	{
	}

	@Override
	public void onConnected(Bundle connectionHint) 
	{
		System.out.println("GPS Connected");
	}

	@Override
	public void onDisconnected() 
	{
	}

	/**
	 * data holds three strings per loaded score, in order name, display score, rank; playerData
	 * holds name, score, player id, rank.
	 */
	int posToGet;
	String[] data;
	String[] playerData;
	
	@Override
	public void onLeaderboardScoresLoaded(int statusCode, Leaderboard leaderboard, LeaderboardScoreBuffer scoreBuffer)
	{
		if (statusCode == GamesClient.STATUS_OK) 
		{
			// Both arrays are replaced on each successful load, so earlier results and the player
			// entry are dropped.
			initData(posToGet);

			int i = 0;			
			Iterator<LeaderboardScore> scores = scoreBuffer.iterator();
			LeaderboardScore score;

			try
			{
				while (scores.hasNext())
				{
					score = scores.next();
					System.out.println("player " + score.getScoreHolderDisplayName() + " id:" + score.getScoreHolder().getPlayerId() + ", score = " + score.getDisplayScore() + ", rank = " + score.getDisplayRank());
	
					// The current player's entry is found by scanning the loaded scores
					if(score.getScoreHolder().getPlayerId().equals(getGamesClient().getCurrentPlayerId()))
					{
						// Rank is stored from getRank as a number string, not the display rank; if
						// the player is not among the loaded scores, playerData stays all null.
						setPlayerData(score.getScoreHolderDisplayName(), score.getDisplayScore(), score.getScoreHolder().getPlayerId(), String.valueOf(score.getRank()));
					}
	
					// With posToGet 5, data has 15 slots and the fifth score fills slots 12 to 14;
					// a sixth would write past the end, throw, and stop the loop through the catch
					// below.
					data[i] = score.getScoreHolderDisplayName(); i++;
					data[i] = score.getDisplayScore(); i++;
					data[i] = String.valueOf(score.getRank()); i++;
				}
			}
			catch (Exception ex) 
			{
				System.out.println("[GPLUS] Fatal error occured while fetching leaderboard data: " + ex.getMessage());
			}
			// Reached even after an exception in the loop, because the catch swallows it.
			scoreBuffer.close();

			// Unity reads the results through _getLeaderboardDataUnity and _getPlayerData after
			// this signal.
			sendCallback("LoadingLeaderboardDataFinished", "");
		}
		else
		{
			// No callback is sent on failure, so Unity never receives
			// LoadingLeaderboardDataFinished for this request.
			System.out.println("GPS error while downloading leaderboards data.");
		}
	}

	void setPlayerData(String playerName, String playerScore, String playerID, String playerRank) 
	{
		playerData[0] = playerName;
		playerData[1] = playerScore;
		playerData[2] = playerID;
		playerData[3] = playerRank;
	}
	
	/**
	 * Returns the array itself; it is null before the first successful load.
	 */
	public static String[] _getPlayerData() 
	{
		return instance.playerData;
	}
	
	void initData(int positionsToGet)
	{
		// positionsToGet of 10 gives 30 slots; unfilled slots stay null when fewer scores arrive.
		data = new String[positionsToGet * 3];
		playerData = new String[4];
	}
	
	public static String[] _getLeaderboardDataUnity()
	{
		// Empty data, and data still null before any successful load, is turned into null so Unity
		// can tell "nothing loaded" from a result.
		return instance.data != null && instance.data.length != 0 ? instance.data : null;
	}
	
}
