/*
 * Robolectric tests of MainActivity, driven through its static underscore-prefixed calls the way
 * Unity invokes them. Each test starts from a freshly set-up activity with standard output
 * captured. It then asserts on what the stubs print there, namely Burstly lifecycle lines and
 * UnitySendMessage calls to the game object named GPS. Activities started for a result are read
 * back from the activity's shadow, and their results are fed in with receiveResult. Some state
 * lives in MainActivity statics, so launch resets the lock and the callback name before each test.
 */
package com.tb.gps;

import static com.tb.gps.MainActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	static final String PLUS_ONE_URL = "https://play.google.com/store/apps/details?id=com.tb.gps";
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void launch()
	{
		// The stream flushes on each println, so everything MainActivity and the stubs print is
		// counted by printed. JUnit makes a new test instance per test, so counts never carry over
		// between tests.
		System.setOut(new PrintStream(out, true));
		// locked is static in MainActivity and so outlives one activity; without this reset a test
		// could start with clicks still locked.
		locked = false;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Without a name, callbacks are dropped; with GPS, they print as GPS.<method>.
		_setCallbackGameObjectName("GPS");
	}

	int printed(String text)
	{
		// Counts matches of the regex text, which is why callers escape brackets and parentheses.
		// With limit -1, split keeps trailing empty pieces, so n matches give n+1 pieces: "aXbX"
		// split on X gives [a, b, ""], a count of 2.
		return out.toString().split(text, -1).length - 1;
	}

	View plusOneButton()
	{
		// The +1 button is the first child of MainActivity's static layout.
		return layout.getChildAt(0);
	}

	IntentForResult started()
	{
		// Removes and returns the oldest activity started for a result that has not been read yet,
		// or null when none is left.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void launchTellsBurstlyAndLaysTheHiddenPlusOneOverTheGame()
	{
		assertEquals(1, printed("\\[Burstly\\] init"));
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getChildAt(0).getLayoutParams().height);
		// The player fills the height as the content's first child, and layoutTop lies over it as
		// the second.
		assertSame(layoutTop, content.getChildAt(1));
		assertEquals(View.GONE, plusOneButton().getVisibility());
	}

	@Test
	public void callbacksBeforeTheGameObjectIsNamedAreDropped()
	{
		// With a null name, the first _signIn reports nothing, so only the second sign-in is
		// counted.
		mCallbackGameObjectName = null;
		_signIn();
		_setCallbackGameObjectName("GPS");
		_signIn();
		assertEquals(1, printed("GPS.GPSSignedIn"));
	}

	@Test
	public void signInConnectsBothClientsAndReportsSuccessOrTheError()
	{
		_signIn();
		assertTrue(_isSignedIn() && _isConnected() && _isPlusConnected());
		assertEquals(1, printed("GPS Connected"));
		assertEquals(1, printed("GPS.GPSSignedIn"));
		activity.mHelper.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
		assertEquals(1, printed("GPS.GPSSignInFailure\\(\"ConnectionResult\\{statusCode=SIGN_IN_REQUIRED\\}\"\\)"));
	}

	@Test
	public void signOut()
	{
		_signIn();
		_signOut();
		assertEquals(1, printed("GPS.GPSSignedOut"));
		assertFalse(_isSignedIn());
	}

	@Test
	public void plusOneIsShownInAWhiteBarAndHiddenAgain()
	{
		_showPlusOne();
		assertEquals(View.VISIBLE, plusOneButton().getVisibility());
		assertEquals(Color.WHITE, ((ColorDrawable) layout.getBackground()).getColor());
		_hidePlusOne();
		assertEquals(View.GONE, plusOneButton().getVisibility());
	}

	@Test
	public void plusOneClickSignsInFirstThenStartsThePlusOneScreenOnceUntilItReturns()
	{
		// This first click, while signed out, signs in and starts the +1 screen. The second click,
		// made before any result, only prints Click is locked. So the count of 2 PlusOneClicked at
		// the end covers the first and third clicks.
		plusOneButton().performClick();
		assertEquals(1, printed("GPS.GPSSignedIn"));
		plusOneButton().performClick();
		assertEquals(1, printed("Click is locked"));
		IntentForResult plusOne = started();
		assertEquals(PLUS_ONE_REQUEST_CODE, plusOne.requestCode);
		assertEquals(PLUS_ONE_URL, plusOne.intent.getDataString());
		assertNull(started());
		// A result for the +1 request, here code 0, releases the lock.
		shadowOf(activity).receiveResult(plusOne.intent, 0, null);
		plusOneButton().performClick();
		assertEquals(2, printed("GPS.PlusOneClicked"));
	}

	@Test
	public void achievementsScreenListsTheUnlockedOnes()
	{
		_signIn();
		_reportAchiev("ach_1");
		_showAchievs();
		IntentForResult screen = started();
		// The achievements screen uses request code 1; the leaderboards screen below uses 2.
		assertEquals(1, screen.requestCode);
		// The stub GamesClient fills this extra from unlockAchievement, so it shows that
		// _reportAchiev reached the client.
		assertEquals(List.of("ach_1"), screen.intent.getStringArrayListExtra("unlocked"));
	}

	@Test
	public void leaderboardsScreen()
	{
		_signIn();
		_showLeaderboards();
		assertEquals(2, started().requestCode);
	}

	@Test
	public void signedOutCallsReportNotConnected()
	{
		_showAchievs();
		_showLeaderboards();
		assertEquals("You", _getPlayerName());
		// The three calls above each report Not connected, and _getPlayerName falls back to You.
		assertEquals(3, printed("GPS.GPSGeneralError\\(\"Not connected\"\\)"));
		_share("Play with me", "https://example.org/g");
		assertEquals(1, printed("GPS.GPSGeneralError\\(\"Plus not connected\"\\)"));
		_getData("board_10", 5, true);
		// Signed out, the stub's load returns a reconnect status with no scores. This is logged
		// instead of sent to the game, and no leaderboard data is kept.
		assertEquals(1, printed("GPS error while downloading leaderboards data."));
		assertEquals(0, printed("LoadingLeaderboardDataFinished"));
		assertNull(_getLeaderboardDataUnity());
		assertNull(started());
	}

	@Test
	public void reportedScoreKeepsThePlayersBest()
	{
		_signIn();
		// Each test uses its own board id, because the stub keeps best scores in a static map for
		// the whole process.
		_reportScore("board_9", 250);
		// The lower 90 doesn't replace 250, because the stub keeps each player's maximum per
		// board.
		_reportScore("board_9", 90);
		_getData("board_9", 1, true);
		// Index 1 is the first entry's score, since the array runs name, score, rank for each
		// entry.
		assertEquals("250", _getLeaderboardDataUnity()[1]);
	}

	@Test
	public void leaderboardDataOfTheTopOrAroundThePlayerGoesToUnity()
	{
		_signIn();
		_reportScore("board_10", 250);
		for (boolean top : new boolean[] {true, false})
		{
			_getData("board_10", 5, top);
			// Five requested entries take 15 slots, three per entry. The one reported score fills
			// the first three and the rest stay null. The stub gives the same page for top and
			// player-centred loads.
			assertArrayEquals(Arrays.copyOf(new String[] {"Player", "250", "1"}, 15), _getLeaderboardDataUnity());
			// Player data holds the player's id between score and rank.
			assertArrayEquals(new String[] {"Player", "250", activity.getGamesClient().getCurrentPlayerId(), "1"}, _getPlayerData());
		}
		assertEquals(2, printed("GPS.LoadingLeaderboardDataFinished"));
		// A request for zero entries leaves no array at all, not an empty one.
		_getData("board_10", 0, true);
		assertNull(_getLeaderboardDataUnity());
	}

	@Test
	public void playerName()
	{
		_signIn();
		assertEquals("Player", _getPlayerName());
	}

	@Test
	public void shareStartsASendOfTheTextAndLink()
	{
		_signIn();
		_share("Play with me", "https://example.org/g");
		IntentForResult share = started();
		assertEquals(SHARE_RESOLVE, share.requestCode);
		assertEquals(Intent.ACTION_SEND, share.intent.getAction());
		assertEquals("text/plain", share.intent.getType());
		assertEquals("Play with me", share.intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("https://example.org/g"), share.intent.getParcelableExtra("contentUrl"));
	}

	@Test
	public void advertisingIdIsPrinted() throws Exception
	{
		activity.GetAdvertisingInfo();
		// The id may be printed after GetAdvertisingInfo returns, so the loop polls for up to 50 ×
		// 100 ms = 5 s.
		for (int i = 0; i < 50 && printed("Advertising ID is ") == 0; i++)
		{
			Thread.sleep(100);
		}
		// 36 characters is the length of the stub's UUID text: 32 hex digits and 4 dashes.
		assertEquals(1, printed("Advertising ID is [0-9a-f-]{36}\n"));
	}

	@Test
	public void pauseResumeAndDestroyTellBurstlyAndThePlusOneUrlKeepsOneId()
	{
		// Setup already resumed once, so this cycle plus the final pause gives two pauses and two
		// resumes.
		controller.pause().resume();
		_signIn();
		plusOneButton().performClick();
		assertEquals(PLUS_ONE_URL, started().intent.getDataString());
		controller.pause().stop().destroy();
		assertEquals(2, printed("\\[Burstly\\] onPauseActivity"));
		assertEquals(2, printed("\\[Burstly\\] onResumeActivity"));
		assertEquals(1, printed("\\[Burstly\\] onDestroyActivity"));
	}

	@Test
	public void reconnectRequiredFromAGamesScreenSignsOut()
	{
		_signIn();
		_showAchievs();
		Intent screen = started().intent;
		// -1 is Activity.RESULT_OK and keeps the player signed in; only RESULT_RECONNECT_REQUIRED
		// leads GameHelper to sign out.
		shadowOf(activity).receiveResult(screen, -1, null);
		assertTrue(_isSignedIn());
		shadowOf(activity).receiveResult(screen, GameHelper.RESULT_RECONNECT_REQUIRED, null);
		assertFalse(_isSignedIn());
	}
}
