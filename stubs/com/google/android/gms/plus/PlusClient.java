// Stand-in for Google+'s client: it connects at once.
package com.google.android.gms.plus;

import com.google.android.gms.common.StandInClient;

public class PlusClient extends StandInClient
{
}
