// Stand-in for Google Play services' advertising id: one random id per process.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient
{
	/**
	 * Unlike Play services, a fresh random UUID per process, not the device's id.
	 */
	private static final String ID = UUID.randomUUID().toString();

	public static Info getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException
	{
		return new Info();
	}

	public static class Info
	{
		public String getId()
		{
			return ID;
		}
	}
}
