// Stand-in for Google Play games services' score on a leaderboard.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore
{
	private final Player mHolder;
	private final long mScore;
	private final long mRank;

	public LeaderboardScore(Player holder, long score, long rank)
	{
		mHolder = holder;
		mScore = score;
		mRank = rank;
	}

	public Player getScoreHolder()
	{
		return mHolder;
	}

	public String getScoreHolderDisplayName()
	{
		return mHolder.getDisplayName();
	}

	public String getDisplayScore()
	{
		// Bare digits; the library formats display scores per the leaderboard's settings.
		return String.valueOf(mScore);
	}

	public String getDisplayRank()
	{
		return String.valueOf(mRank);
	}

	public long getRank()
	{
		return mRank;
	}
}
