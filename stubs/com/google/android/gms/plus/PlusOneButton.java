// Stand-in for Google+'s +1 button: a plain button showing "+1", darker while pressed; a click hands the
// listener an Intent to +1 the url.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.widget.Button;

public class PlusOneButton extends Button
{
	public static final int SIZE_STANDARD = 3;
	public static final int ANNOTATION_INLINE = 2;

	public PlusOneButton(Context context)
	{
		super(context);
		setText("+1");
		setTextColor(Color.WHITE);
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(0xFF8B2A1E));
		background.addState(new int[0], new ColorDrawable(0xFFDD4B39));
		setBackground(background);
	}

	/**
	 * Empty, as is setAnnotation; the library's button changes its size and annotation by these.
	 */
	public void setSize(int size)
	{
	}

	public void setAnnotation(int annotation)
	{
	}

	public void initialize(final String url, final OnPlusOneClickListener listener)
	{
		setOnClickListener(view -> listener.onPlusOneClick(new Intent("com.google.android.gms.plus.action.PLUS_ONE", Uri.parse(url))));
	}

	public interface OnPlusOneClickListener
	{
		void onPlusOneClick(Intent intent);
	}
}
