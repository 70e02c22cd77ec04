/*
 * Launches through the manifest's launcher intent and drains the main looper so work posted during
 * startup has run before the status text is read. The decor view is then drawn into a bitmap sized
 * from its laid-out width and height, and native graphics mode is what makes that drawing produce
 * real pixels.
 */
package com.bravimex.apps.lies;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part: starts the launcher activity as the launcher does, prints the status box and
 * writes the screen to target/start.png. Run by name (mvn test -Dtest=StartApp); surefire's
 * default patterns leave it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bravimex.apps.lies");
		Activity activity = Robolectric.buildActivity(MoodRingActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(((TextView) activity.findViewById(R.id.textView1)).getText());

		View screen = activity.getWindow().getDecorView();
		// A decor view with zero width or height would make createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist, or FileOutputStream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
