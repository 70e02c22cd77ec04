/*
 * Drives MoodRingActivity under Robolectric and checks the text, light, sounds, vibration, stored
 * settings and started intents that each user action produces. Every test calls start(), which
 * launches through the manifest's launcher intent and then drains the main looper. Helpers read
 * the status box, the light's source drawable id, the vibrator shadow, the "prefs" file and the
 * sources the media provider recorded. The main looper only moves when a test moves it: idle()
 * runs what is due, idleFor() advances the clock, and runOneTask() steps a single posted task,
 * which lets a test stop a scan midway. Shared preferences persist across start() calls within one
 * test, so a later start() sees what an earlier one stored.
 */
package com.bravimex.apps.lies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MoodRingActivityTest {

	/**
	 * Must match the manifest's package, since it finds the launch intent and forms the
	 * android.resource URIs that sound() builds.
	 */
	private static final String PACKAGE = "com.bravimex.apps.lies";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the provider set before each test, one entry per data source a MediaPlayer is
	 * given, in order, so tests can compare the exact sound sequence.
	 */
	private final List<DataSource> sounds = new ArrayList<>();
	/**
	 * Replaced by every start(), so controller and activity refer to the latest launch; earlier
	 * instances are not destroyed.
	 */
	private ActivityController<MoodRingActivity> controller;
	private MoodRingActivity activity;

	@Before
	public void registerMediaStandIn() {
		// The host's media stand-in: without it MediaPlayer.create gives null under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo();
		});
	}

	/** Starts the activity that the manifest's launcher entry names. */
	private void start() {
		// The intent comes from the manifest's launcher entry, so the activity is reached as a
		// launcher reaches it and not only by class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
		// setup() runs create, start, postCreate, resume and visible in that order; tasks those
		// steps post wait for the idle() below.
		controller = Robolectric.buildActivity(MoodRingActivity.class, launch).setup();
		activity = controller.get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(int id) {
		// The cast is unchecked, so a wrong T fails with ClassCastException where the caller
		// assigns the result, not here.
		return (T) activity.findViewById(id);
	}

	private String string(int id) {
		return app.getString(id);
	}

	private String status() {
		return ((TextView) view(R.id.textView1)).getText().toString();
	}

	private int light() {
		// getCreatedFromResId gives the resource id the drawable was loaded from, so the light is
		// compared against R.drawable ids rather than images.
		return shadowOf(((ImageView) view(R.id.imPower)).getDrawable()).getCreatedFromResId();
	}

	private ShadowVibrator vibrator() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
	}

	private static DataSource sound(int rawId) {
		return DataSource.toDataSource("android.resource://" + PACKAGE + "/" + rawId);
	}

	private SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE; the name "prefs" must match the file the activity uses,
		// or every read here gives the default.
		return app.getSharedPreferences("prefs", 0);
	}

	private void touchPlate(int action) {
		view(R.id.rlPics).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	/** A whole scan: the sweep to its end, then the 2 s pause. */
	private String scan() {
		touchPlate(MotionEvent.ACTION_DOWN);
		idle();
		// Two seconds covers the pause after the sweep; with less the status would still show the
		// calculating message.
		idleFor(2000);
		return status();
	}

	private int sweepRepeats() {
		// getAnimation() is null until a sweep has started, so calling this before a touch throws
		// NullPointerException.
		return view(R.id.rlScanBar).getAnimation().getRepeatCount();
	}

	private void press(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	private int settingsVisibility() {
		return view(R.id.settingsBar).getVisibility();
	}

	// Job 1
	@Test
	public void startShowsInstructionsInAssetFontWithListAndBarHidden() {
		start();
		assertEquals(string(R.string.instruction_string), status());
		assertEquals("fonts/opensans.ttf",
				shadowOf(((TextView) view(R.id.textView1)).getTypeface()).getFontDescription().getFamilyName());
		assertEquals(View.GONE, settingsVisibility());
		assertEquals(View.GONE, view(R.id.rlScanBar).getVisibility());
		// The first launch leaves run_count at 1, so each start() adds one; the rating tests count
		// on this.
		assertEquals(1, prefs().getInt("run_count", 0));
	}

	// Job 2
	@Test
	public void scanSweepsThenShowsReadout() {
		start();
		touchPlate(MotionEvent.ACTION_DOWN);
		// Read straight after the touch with no task run, so the sweep must be set on the bar
		// within the touch handling itself.
		Animation sweep = view(R.id.rlScanBar).getAnimation();
		assertTrue(sweep instanceof TranslateAnimation);
		assertEquals(3, sweep.getRepeatCount());
		assertEquals(View.VISIBLE, view(R.id.rlScanBar).getVisibility());
		assertEquals(R.drawable.pwr_on, light());
		// Steps exactly one posted task; the status then shows the progress message with the
		// vibrator on, whereas idle() would run the whole sweep.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(string(R.string.progress_message), status());
		assertTrue(vibrator().isVibrating());

		// Draining the looper ends the sweep: the light turns green, vibration stops, and the scan
		// sound then the done sound have been created, in that order.
		idle();
		assertEquals(string(R.string.calculating_message), status());
		assertEquals(R.drawable.pwr_green, light());
		assertFalse(vibrator().isVibrating());
		assertEquals(Arrays.asList(sound(R.raw.scan), sound(R.raw.done)), sounds);

		idleFor(2000);
		assertTrue(status().startsWith(string(R.string.results_pre) + " "));
		assertTrue(status().endsWith("\n" + string(R.string.rescan_message)));
		assertEquals(R.drawable.pwr_off, light());

		// Reads the private field mp by reflection, so the field name must match; END afterwards
		// means the next touch released the done player.
		MediaPlayer done = ReflectionHelpers.getField(activity, "mp");
		touchPlate(MotionEvent.ACTION_DOWN);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(done).getState());
	}

	@Test
	public void readoutFillsEachPieceWithinItsRuleAndPadsBelowTen() {
		start();
		// results_array has the form "low,high###word,word,..." and results_post holds two pieces
		// split by ###; with "1,99###red,blue" the range is 1 to 99 and the words are red and
		// blue.
		String[] pieces = string(R.string.results_array).split("###");
		String[] range = pieces[0].split(",");
		List<String> words = Arrays.asList(pieces[1].split(","));
		String[] post = string(R.string.results_post).split("###");
		// Each readout must be pre, number, post[0], one \w+ word and post[1], separated by single
		// spaces, then a newline and the rescan message; a word with a space or punctuation could
		// never match.
		Pattern readout = Pattern.compile(Pattern.quote(string(R.string.results_pre)) + " (\\d+) "
				+ Pattern.quote(post[0]) + " (\\w+) " + Pattern.quote(post[1]) + "\n"
				+ Pattern.quote(string(R.string.rescan_message)));
		boolean padded = false;
		// Scans until a value below 10 turns up, at most 300 times; if the range has no value
		// under 10, the final assert fails.
		for (int i = 0; i < 300 && !padded; i++) {
			String text = scan();
			Matcher m = readout.matcher(text);
			assertTrue(text, m.matches());
			int value = Integer.parseInt(m.group(1));
			assertTrue(value >= Integer.parseInt(range[0]) && value <= Integer.parseInt(range[1]));
			// Values below 10 carry a leading zero: 7 must read "07", while 12 reads "12".
			assertEquals(value < 10 ? "0" + value : Integer.toString(value), m.group(1));
			assertTrue(words.contains(m.group(2)));
			padded = value < 10;
		}
		assertTrue(padded);
	}

	@Test
	public void touchesDuringPauseStartNothingAndOutsideAborts() {
		start();
		touchPlate(MotionEvent.ACTION_DOWN);
		// The sweep is over and the 2 s pause is running; the up and down that follow must start
		// no sweep and play no sound, so sounds holds only scan and done.
		idle();
		touchPlate(MotionEvent.ACTION_UP);
		touchPlate(MotionEvent.ACTION_DOWN);
		assertEquals(View.GONE, view(R.id.rlScanBar).getVisibility());
		assertEquals(R.drawable.pwr_green, light());
		assertEquals(2, sounds.size());
		idleFor(2000);
		assertTrue(status().startsWith(string(R.string.results_pre)));

		// After the readout a touch starts a fresh scan, and ACTION_OUTSIDE must abort it just as
		// lifting does.
		touchPlate(MotionEvent.ACTION_DOWN);
		touchPlate(MotionEvent.ACTION_OUTSIDE);
		assertEquals(string(R.string.abort_message), status());
	}

	// Job 3
	@Test
	public void liftingDuringSweepAborts() {
		start();
		touchPlate(MotionEvent.ACTION_DOWN);
		// After one task the sweep is running when the finger lifts.
		shadowOf(Looper.getMainLooper()).runOneTask();
		touchPlate(MotionEvent.ACTION_UP);
		assertEquals(string(R.string.abort_message), status());
		assertEquals(R.drawable.pwr_off, light());
		assertEquals(View.GONE, view(R.id.rlScanBar).getVisibility());
		assertFalse(vibrator().isVibrating());
		assertEquals(Arrays.asList(sound(R.raw.scan), sound(R.raw.error)), sounds);

		// The sweep's end and the pause must not fire after an abort, so the abort message
		// outlasts the whole scan time.
		idle();
		idleFor(2000);
		assertEquals(string(R.string.abort_message), status());
	}

	// Job 4
	@Test
	public void speedButtonsStoreRepeatCountCheckedAtNextStart() {
		start();
		assertTrue(((RadioButton) view(R.id.radio1)).isChecked());
		// Each pair is a button and the repeat count it must store: radio0 8, radio1 3, radio2 1.
		// A touch after each click shows the count on a fresh sweep, and the up aborts that sweep
		// so the next touch can start another.
		int[][] buttons = {{R.id.radio0, 8}, {R.id.radio2, 1}, {R.id.radio1, 3}, {R.id.radio2, 1}};
		for (int[] button : buttons) {
			view(button[0]).performClick();
			assertEquals(button[1], prefs().getInt("speedSetting", 0));
			touchPlate(MotionEvent.ACTION_DOWN);
			assertEquals(button[1], sweepRepeats());
			touchPlate(MotionEvent.ACTION_UP);
		}

		// The new launch reads speedSetting back, so the button for the last stored value, radio2,
		// must come up checked.
		start();
		assertTrue(((RadioButton) view(R.id.radio2)).isChecked());
		touchPlate(MotionEvent.ACTION_DOWN);
		assertEquals(1, sweepRepeats());
	}

	// Job 5
	@Test
	public void customAnswerIsStoredAndReplacesReadout() {
		start();
		((EditText) view(R.id.editText1)).setText("  Liar!  ");
		assertEquals("  Liar!  ", prefs().getString("customText", null));
		view(R.id.checkBox1).performClick();
		assertEquals("Liar!\n" + string(R.string.rescan_message), scan());

		start();
		assertEquals("  Liar!  ", ((EditText) view(R.id.editText1)).getText().toString());
	}

	@Test
	public void customAnswerNeedsCheckAndTextAndZeroIsNotRestored() {
		start();
		EditText custom = view(R.id.editText1);
		custom.setText("Liar!");
		// Text without the box checked leaves the normal readout.
		assertTrue(scan().startsWith(string(R.string.results_pre)));
		((CheckBox) view(R.id.checkBox1)).setChecked(true);
		// Checked but blank once trimmed also leaves the normal readout.
		custom.setText("   ");
		assertTrue(scan().startsWith(string(R.string.results_pre)));

		// "0" is stored as typed, yet the next launch leaves the field empty instead of restoring
		// it.
		custom.setText("0");
		assertEquals("0", prefs().getString("customText", null));
		start();
		assertEquals("", ((EditText) view(R.id.editText1)).getText().toString());
	}

	// Job 6
	@Test
	public void settingsListTogglesFromIconMenuBackAndBase() {
		start();
		ScrollView list = view(R.id.settingsBar);
		view(R.id.ivSettings).performClick();
		assertEquals(View.VISIBLE, settingsVisibility());
		idle();
		// The open list is scrolled down so the reopening below can show whether the scroll
		// position is reset.
		list.scrollTo(0, 200);
		assertTrue(list.getScrollY() > 0);
		view(R.id.ivSettings).performClick();
		assertEquals(View.GONE, settingsVisibility());

		press(KeyEvent.KEYCODE_MENU);
		assertEquals(View.VISIBLE, settingsVisibility());
		idle();
		assertEquals(0, list.getScrollY());
		press(KeyEvent.KEYCODE_MENU);
		assertEquals(View.GONE, settingsVisibility());

		press(KeyEvent.KEYCODE_MENU);
		// With the list open, back only closes it and the activity keeps running.
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(View.GONE, settingsVisibility());
		assertFalse(activity.isFinishing());

		view(R.id.ivSettings).performClick();
		view(R.id.baseLayout).performClick();
		assertEquals(View.GONE, settingsVisibility());
	}

	@Test
	public void withListClosedBaseTapKeepsItClosedAndBackFinishes() {
		start();
		// With the list closed, tapping the base does not open it, and back then finishes the
		// activity.
		view(R.id.baseLayout).performClick();
		assertEquals(View.GONE, settingsVisibility());
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	// Job 7
	@Test
	public void settingsEntriesOpenTheirAddresses() {
		start();
		view(R.id.ivSettings).performClick();
		// Each pair is an entry and the string resource its ACTION_VIEW intent must carry as data.
		int[][] entries = {
				{R.id.settings_discussions, R.string.discussions_category},
				{R.id.settings_facebook, R.string.facebook_page},
				{R.id.settings_twitter, R.string.twitter_page},
				{R.id.settings_gplus, R.string.gplus_page},
				{R.id.settings_youtube, R.string.youtube_channel},
				{R.id.settings_video, R.string.youtube_video},
				{R.id.settings_apemarket, R.string.more_apps_url},
				{R.id.settings_upgrade, R.string.premium_url}};
		for (int[] entry : entries) {
			assertEquals(View.VISIBLE, view(entry[0]).getVisibility());
			view(entry[0]).performClick();
			// getNextStartedActivity takes the intent off Robolectric's queue, so each pass reads
			// the intent of its own click.
			Intent opened = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(string(entry[1]), opened.getDataString());
		}
		// This entry's address is fixed in the test, not read from a string resource.
		view(R.id.settings_webapps).performClick();
		assertEquals("http://www.sample-studio.example/webapps/",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(View.GONE, view(R.id.settings_promovideo).getVisibility());
	}

	// Job 8
	@Test
	public void shareOpensChooserWithShareUrl() {
		start();
		view(R.id.ivShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share " + string(R.string.app_name) + " via:",
				chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(string(R.string.share_url), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	// Job 9
	@Test
	public void ratingPromptShowsOnSixthStartAndOpensRateUrl() {
		for (int run = 1; run <= 5; run++) {
			start();
			// Robolectric clears the latest dialog between tests, so null on runs 1 to 5 means no
			// prompt has been shown.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		start();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("Please Rate " + string(R.string.app_name), shadowOf(prompt).getTitle().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work queued by the click run before the started intent is read.
		idle();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(string(R.string.rate_url), rate.getDataString());
	}

	@Test
	public void ratingPromptDeclinedOrCancelledNeverShowsAgain() {
		for (int way = 0; way < 2; way++) {
			// Seeding run_count with 5 makes the next start the sixth. The second pass seeds it
			// again and expects a fresh prompt, so a declined or cancelled prompt does not by
			// itself keep the sixth start from asking.
			prefs().edit().putInt("run_count", 5).commit();
			start();
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(prompt.isShowing());
			if (way == 0) {
				assertEquals("No way, loser!", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
				prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			} else {
				prompt.cancel();
			}
			idle();
			assertEquals(6, prefs().getInt("run_count", 0));
			start();
			// The same dialog as before means the seventh start created none.
			assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(7, prefs().getInt("run_count", 0));
		}
	}

	// Job 10
	@Test
	public void adBannersTryMobFoxFirstAndFallBackToAdMobAfterEachResume() {
		start();
		RelativeLayout adLayout = view(R.id.adLayout);
		// Only one banner is left after startup: the MobFox banner's noAdFound ran during the idle
		// in start() and an AdMob banner took its place.
		assertEquals(1, adLayout.getChildCount());
		View adMob = adLayout.getChildAt(0);
		assertTrue(adMob instanceof com.google.ads.AdView);

		// Pause and resume put a MobFox banner first again; once its posted noAdFound runs, the
		// same AdMob view object is back as the only child.
		controller.pause().resume();
		assertTrue(adLayout.getChildAt(0) instanceof com.adsdk.sdk.banner.AdView);
		idle();
		assertEquals(1, adLayout.getChildCount());
		assertSame(adMob, adLayout.getChildAt(0));

		touchPlate(MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(vibrator().isVibrating());
		// Destroying mid-sweep must stop the vibration the sweep started.
		controller.pause().stop().destroy();
		assertFalse(vibrator().isVibrating());
	}

	/** The app with its MobFox id set to "0", so that only AdMob is used. */
	public static class AdMobOnly extends MoodRingActivity {
		/**
		 * Built on first use and kept, so every getResources() call returns the same wrapper.
		 */
		private Resources resources;

		@Override
		public Resources getResources() {
			if (resources == null) {
				Resources base = super.getResources();
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String getString(int id) {
						// Only mobfox_id is answered differently; every other id falls through to
						// the base resources.
						return id == R.string.mobfox_id ? "0" : super.getString(id);
					}
				};
			}
			return resources;
		}
	}

	@Test
	public void adMobOnlyBannerComesBackAfterResume() {
		ActivityController<AdMobOnly> adMobOnly = Robolectric.buildActivity(AdMobOnly.class).setup();
		RelativeLayout adLayout = adMobOnly.get().findViewById(R.id.adLayout);
		View adMob = adLayout.getChildAt(0);
		assertTrue(adMob instanceof com.google.ads.AdView);

		// With the MobFox id "0", the AdMob banner stays the only child across a resume.
		adMobOnly.pause().resume();
		idle();
		assertEquals(1, adLayout.getChildCount());
		assertSame(adMob, adLayout.getChildAt(0));
	}
}
