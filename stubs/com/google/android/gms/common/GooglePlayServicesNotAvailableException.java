// Stand-in for Google Play services' checked exception.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception
{
}
