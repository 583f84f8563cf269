// Stand-in for Google Play services' checked exception (the services cannot run here).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception
{
}
