/*
 * Runs MainActivity under Robolectric as an interactive host. main runs the single JUnit test,
 * prints any failure traces and exits with 0 or 1, while run reads standard input line by line.
 * Each line is split into words, with double quotes grouping spaces. A few first words drive the
 * activity directly, and any other first word names a MainActivity method to call with the
 * remaining words as arguments. After each line the main looper is drained and every activity
 * started for a result is printed; the newest becomes the target of a later result command.
 */
package com.tb.gps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// The start, not a test: Robolectric launches MainActivity, and standard input plays the Unity game (README).
@RunWith(RobolectricTestRunner.class)
public class UnityHost
{
	public static void main(String[] args)
	{
		Result result = new JUnitCore().run(UnityHost.class);
		for (Failure failure : result.getFailures())
		{
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception
	{
		// Sends android.util.Log output, such as GameHelper's debug log, to the console.
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult last = null;
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = input.readLine()) != null; )
		{
			ArrayList<String> words = new ArrayList<>();
			// Quoted text becomes one word without its quotes, so share "Play with me" x gives
			// [share, Play with me, x]. An empty pair "" gives an empty word, because group 1 is
			// then "" rather than null.
			Matcher word = Pattern.compile("\"([^\"]*)\"|\\S+").matcher(line);
			while (word.find())
			{
				words.add(word.group(1) != null ? word.group(1) : word.group());
			}
			try
			{
				// A blank line has no words and does nothing.
				switch (words.isEmpty() ? "" : words.get(0))
				{
					case "" -> { }
					case "click" -> MainActivity.layout.getChildAt(0).performClick();
					// Needs an activity started earlier: before one exists, last is null and the
					// resulting exception is printed as an error.
					case "result" -> shadow.receiveResult(last.intent, Integer.parseInt(words.get(1)), null);
					case "pause" -> controller.pause();
					case "resume" -> controller.resume();
					default -> call(activity, words);
				}
			}
			catch (Exception ex)
			{
				// Reflection wraps the called method's own exception, so its cause is printed
				// instead, and the loop goes on with the next line.
				System.out.println("error: " + (ex instanceof InvocationTargetException ? ex.getCause() : ex));
			}
			// Runs tasks posted to the main thread before the started activities are listed.
			shadowOf(Looper.getMainLooper()).idle();
			// Empties the shadow's queue, printing each start; last is left at the newest one for
			// a later result command.
			for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; last = started)
			{
				System.out.println("started " + started.intent.toInsecureString() + " " + started.intent.getExtras() + " with code " + started.requestCode);
			}
		}
		// End of input takes the activity through the rest of its lifecycle.
		controller.pause().stop().destroy();
	}

	// Calls MainActivity's method as Unity does: static on the class, else on the running activity.
	static void call(MainActivity activity, ArrayList<String> words) throws Exception
	{
		// Uses the first declared method with that name and parameter count. getDeclaredMethods
		// has no set order, so overloads with equal counts are not told apart.
		for (Method method : MainActivity.class.getDeclaredMethods())
		{
			Class<?>[] types = method.getParameterTypes();
			if (method.getName().equals(words.get(0)) && types.length == words.size() - 1)
			{
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length; i++)
				{
					String text = words.get(i + 1);
					// Each word is converted by parameter type: int, long and boolean parse it,
					// and any other type gets the text. Boolean.valueOf turns anything but true,
					// in any case, into false, while a bad number throws and is printed as an
					// error.
					values[i] = types[i] == int.class ? (Object) Integer.valueOf(text) : types[i] == long.class ? (Object) Long.valueOf(text)
							: types[i] == boolean.class ? (Object) Boolean.valueOf(text) : text;
				}
				// Lets private methods be called too.
				method.setAccessible(true);
				Object value = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, values);
				if (method.getReturnType() != void.class)
				{
					// Arrays print element by element, e.g. -> [Player, 250, 1], and a null result
					// prints -> null.
					System.out.println("-> " + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value));
				}
				return;
			}
		}
		// Also reached when the name exists but no overload takes that many arguments.
		System.out.println("no method " + words.get(0));
	}
}
