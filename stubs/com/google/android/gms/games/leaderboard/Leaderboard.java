// Stand-in for Google Play games services' leaderboard.
package com.google.android.gms.games.leaderboard;

public interface Leaderboard
{
}
