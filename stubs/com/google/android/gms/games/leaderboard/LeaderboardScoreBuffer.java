// Stand-in for Google Play games services' loaded scores (the games server cannot run here).
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

public class LeaderboardScoreBuffer extends ArrayList<LeaderboardScore>
{
}
