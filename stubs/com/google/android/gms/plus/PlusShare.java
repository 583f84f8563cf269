// Stand-in for Google+'s share: the builder makes a plain ACTION_SEND Intent.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare
{
	public static class Builder
	{
		private final Intent mIntent = new Intent(Intent.ACTION_SEND);

		/**
		 * The activity is ignored here, unlike in the library's builder.
		 */
		public Builder(Activity activity)
		{
		}

		public Builder setType(String type)
		{
			mIntent.setType(type);
			return this;
		}

		public Builder setText(CharSequence text)
		{
			mIntent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Builder setContentUrl(Uri uri)
		{
			mIntent.putExtra("contentUrl", uri);
			return this;
		}

		public Intent getIntent()
		{
			return mIntent;
		}
	}
}
