// Stand-in for Google Play services' connection result: a status code, named by toString.
package com.google.android.gms.common;

public class ConnectionResult
{
	public static final int SIGN_IN_REQUIRED = 4;

	private final int mStatusCode;

	public ConnectionResult(int statusCode)
	{
		mStatusCode = statusCode;
	}

	@Override
	public String toString()
	{
		return "ConnectionResult{statusCode=" + (mStatusCode == SIGN_IN_REQUIRED ? "SIGN_IN_REQUIRED" : "UNKNOWN_ERROR_CODE(" + mStatusCode + ")") + "}";
	}
}
