// Stand-in for Google Play games services' leaderboard (the games server cannot run here).
package com.google.android.gms.games.leaderboard;

public interface Leaderboard
{
}
