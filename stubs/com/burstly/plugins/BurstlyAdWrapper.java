// Stand-in for the Burstly ads plug-in, an ad service that cannot run here: it shows no ads and only prints what it
// is told of the activity.
package com.burstly.plugins;

import android.app.Activity;

public class BurstlyAdWrapper
{
	public static void init(Activity activity)
	{
		System.out.println("[Burstly] init");
	}

	public static void createViewLayout()
	{
		System.out.println("[Burstly] createViewLayout");
	}

	public static void onResumeActivity(Activity activity)
	{
		System.out.println("[Burstly] onResumeActivity");
	}

	public static void onPauseActivity(Activity activity)
	{
		System.out.println("[Burstly] onPauseActivity");
	}

	public static void onDestroyActivity(Activity activity)
	{
		System.out.println("[Burstly] onDestroyActivity");
	}
}
