// Stand-in for Google Play games services' client: the player is named by the system property gms.player; unlocked
// achievements are kept by the client, and each player's best score on each leaderboard by the process.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.StandInClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GamesClient extends StandInClient
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;

	private static final Map<String, Map<String, Long>> BEST_SCORES = new HashMap<>();

	private final Player mPlayer = new Player(System.getProperty("gms.player", "Player"));
	private final ArrayList<String> mUnlocked = new ArrayList<>();

	public Player getCurrentPlayer()
	{
		return mPlayer;
	}

	public String getCurrentPlayerId()
	{
		return mPlayer.getPlayerId();
	}

	public void unlockAchievement(String id)
	{
		mUnlocked.add(id);
	}

	public Intent getAchievementsIntent()
	{
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS").putStringArrayListExtra("unlocked", mUnlocked);
	}

	public Intent getAllLeaderboardsIntent()
	{
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
	}

	public void submitScore(String leaderboardId, long score)
	{
		BEST_SCORES.computeIfAbsent(leaderboardId, id -> new HashMap<>()).merge(mPlayer.getDisplayName(), score, Math::max);
	}

	/**
	 * span and collection are ignored here; the library filters by them.
	 */
	public void loadTopScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId, int span, int collection, int maxResults)
	{
		if (!isConnected())
		{
			listener.onLeaderboardScoresLoaded(STATUS_CLIENT_RECONNECT_REQUIRED, null, null);
			return;
		}
		LeaderboardScoreBuffer scores = new LeaderboardScoreBuffer();
		BEST_SCORES.getOrDefault(leaderboardId, Map.of()).entrySet().stream()
				.sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(maxResults)
				.forEach(entry -> scores.add(new LeaderboardScore(new Player(entry.getKey()), entry.getValue(), scores.size() + 1)));
		listener.onLeaderboardScoresLoaded(STATUS_OK, null, scores);
	}

	public void loadPlayerCenteredScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId, int span, int collection, int maxResults, boolean forceReload)
	{
		// Only this process's player keeps scores here, so the page around the player is the top page.
		loadTopScores(listener, leaderboardId, span, collection, maxResults);
	}
}
