// Stand-in for a Google Play games player: a name, and an id made from it.
package com.google.android.gms.games;

public class Player
{
	private final String mName;

	public Player(String name)
	{
		mName = name;
	}

	public String getDisplayName()
	{
		return mName;
	}

	public String getPlayerId()
	{
		return String.valueOf(mName.hashCode() & Integer.MAX_VALUE);
	}
}
