// Stand-in for the Unity engine's player, which cannot run here: the game's view is a plain dark placeholder that
// fills the screen, and a message to the game is printed as the game object receives it.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class UnityPlayer extends View
{
	public static Activity currentActivity;

	public UnityPlayer(Activity activity)
	{
		super(activity);
		currentActivity = activity;
		setBackgroundColor(Color.DKGRAY);
	}

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		System.out.println(gameObject + "." + method + "(\"" + message + "\")");
	}
}
