/*
 * Simulates a fingerprint scan. Pressing the scan area starts a sweeping bar animation, a sound
 * and a vibration, and lifting the finger early aborts. When the animation finishes, a two-second
 * pause runs before showResults builds a random readout from string resources or shows the user's
 * custom text. The flags isScanning and isCalculating decide which of beginScan, abortScan and the
 * animation end may act. A settings panel, opened by the menu key or an icon, holds link buttons,
 * the speed radios and the custom text, all kept in the shared "prefs" store. onResume places one
 * banner, preferring the adsdk one, and noAdFound falls back to the Google ads banner.
 */
package com.bravimex.apps.lies;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.AdManager;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Random;

public class MoodRingActivity extends Activity implements AdListener{

	private AdView adView;
	private com.adsdk.sdk.banner.AdView mAdView;
	private AdManager mManager;
	private ApeAppsPromotion aap;
	private RelativeLayout fullBar;
	private RelativeLayout scanArea;
	private ImageView powerLight,ivShare;
	private ImageView fingerPrint;
	private ImageView fingerClear;
	private TextView statusBox;
	private Vibrator vibrator;
	private TranslateAnimation topToBottom;
	private MediaPlayer mp;
	/**
	 * isScanning is true while the bar animates under a held finger. isCalculating is true during
	 * the two-second pause before showResults. beginScan starts only when both are false.
	 */
	private boolean isScanning = false;
	private boolean isCalculating = false;
	private boolean menuOpen = false;
	/**
	 * Used as the animation's repeat count: 1 is fast, 3 medium and 8 slow. Each 500 ms pass plus
	 * its repeats gives 1000, 2000 or 4500 ms per scan.
	 */
	private int scanSpeed = 3;
	private int scanHeight;

	private Typeface tf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		tf = Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf");	
    	// Constructing this counts the launch and may show the rate dialog, so it is given the
    	// Activity as context.
    	aap = new ApeAppsPromotion(this,getString(R.string.app_name),getString(R.string.rate_url));
		fullBar = (RelativeLayout)findViewById(R.id.rlScanBar);
		scanArea = (RelativeLayout)findViewById(R.id.rlPics);
		scanArea.setOnTouchListener(scanplateTouched);
		powerLight = (ImageView)findViewById(R.id.imPower);
		fingerPrint = (ImageView)findViewById(R.id.imPrint);
		fingerClear = (ImageView)findViewById(R.id.imPrintclr);
		ivShare = (ImageView)findViewById(R.id.ivShare);
		statusBox = (TextView)findViewById(R.id.textView1);
		statusBox.setTypeface(tf);
		statusBox.setText(getString(R.string.instruction_string));
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		
		ivShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String shareURL = getString(R.string.share_url);
				
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareURL);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share " + getString(R.string.app_name) + " via:" ));
				
			}
		});

		setupSettings(); 
		setupCustomBox();
		setupSpeedSetting();

	}
	
	@Override
	public void onDestroy(){
		// The scan vibration repeats until cancelled, so it is stopped here. Any exception from
		// the cancel is ignored.
		try{
			vibrator.cancel();
		}catch(Exception e){ }
		
		// Only the Google ads banner is destroyed here. The adsdk banner is released in onPause.
		if (adView != null) { 
			adView.destroy();
		} 
		super.onDestroy();
	}
	
	@Override
	public void onPause(){
    	try{
    		vibrator.cancel();
    	}catch(Exception e){ }
		
    	// Releasing and nulling the adsdk banner and manager makes onResume build a fresh banner.
    	if (mAdView != null) { 
            // Destroys the banner 
            mAdView.release(); 
            mAdView = null; 
        } 
        if (mManager!=null){ 
            mManager.release(); 
            mManager = null; 
        }

		super.onPause();
	}
	
	@Override
	public void onResume(){
		
		
		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adLayout);
		// Clearing the layout first keeps exactly one banner in it on every resume.
		adLayout.removeAllViews();

		// A resource value of "0" disables that ad network. The adsdk banner wins when both are
		// set, and noAdFound switches to the Google ads banner if it returns nothing.
		if (!getString(R.string.mobfox_id).contentEquals("0")){
			if (mAdView == null) { 

				mAdView = new com.adsdk.sdk.banner.AdView(this, "http://my.mobfox.com/request.php", getString(R.string.mobfox_id), false, true); 
				mAdView.setAdListener(this);
				adLayout.addView(mAdView); 
	        } 			
		}else if (!getString(R.string.admob_id).contentEquals("0")){
			if (adView == null) { 
				adView = new AdView(this, AdSize.BANNER, getString(R.string.admob_id));
				adLayout.addView(adView);
				adView.loadAd(new AdRequest());
			}else{
				// A retained Google ads banner is re-added without a new request.
				adLayout.addView(adView);
			}
		}
		super.onResume();
	}	
    
    private void setupSpeedSetting(){
    	
    	SharedPreferences app_preferences = getSharedPreferences("prefs", MODE_PRIVATE);
    	scanSpeed = app_preferences.getInt("speedSetting", 3);
    	
    	RadioButton speedSlow = (RadioButton)findViewById(R.id.radio0);
    	RadioButton speedMedium = (RadioButton)findViewById(R.id.radio1);
    	RadioButton speedFast = (RadioButton)findViewById(R.id.radio2);
    	
    	// Any stored value other than 1, 3 or 8 leaves every radio unchecked, while scanSpeed
    	// still keeps that value.
    	switch (scanSpeed){
    	case 1:
    		speedFast.setChecked(true);
    		break;
    	case 3:
    		speedMedium.setChecked(true);
    		break;
    	case 8:
    		speedSlow.setChecked(true);
    		break;
    	default: 
    		break;    		
    	}
    	
    	// The radios are checked above before these listeners are attached, so restoring the
    	// setting writes nothing. Each listener acts only when its button becomes checked.
    	speedSlow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SharedPreferences app_preferences = getSharedPreferences("prefs", MODE_PRIVATE);
					SharedPreferences.Editor editor = app_preferences.edit();
					editor.putInt("speedSetting", 8);
			    	editor.commit();
			    	scanSpeed = 8;
				}
				
			}
		});

    	speedMedium.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SharedPreferences app_preferences = getSharedPreferences("prefs", MODE_PRIVATE);
					SharedPreferences.Editor editor = app_preferences.edit();
					editor.putInt("speedSetting", 3);
			    	editor.commit();
			    	scanSpeed = 3;
				}
				
			}
		});

    	speedFast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SharedPreferences app_preferences = getSharedPreferences("prefs", MODE_PRIVATE);
					SharedPreferences.Editor editor = app_preferences.edit();
					editor.putInt("speedSetting", 1);
			    	editor.commit();
			    	scanSpeed = 1;
				}
				
			}
		});    	
    }
    
    
    private void setupCustomBox(){
    	
    	EditText customResponse = (EditText)findViewById(R.id.editText1);
    	String customText;
    	
    	SharedPreferences app_preferences = getSharedPreferences("prefs", MODE_PRIVATE);
    	// "0" serves as the "nothing stored" marker, so a saved text of exactly "0" is not
    	// restored.
    	customText = app_preferences.getString("customText", "0");
    	
    	if (!customText.contentEquals("0")){
    		// The text is restored before the watcher is added, so restoring does not trigger a
    		// write.
    		customResponse.setText(customText);
    	}
    	
    	customResponse.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				SharedPreferences app_preferences = getSharedPreferences("prefs", MODE_PRIVATE);
				SharedPreferences.Editor editor = app_preferences.edit();
				editor.putString("customText", s.toString());
		    	editor.commit();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
    }
    
    private void setupSettings(){
    	RelativeLayout baseLayout = (RelativeLayout)findViewById(R.id.baseLayout);
    	baseLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A background tap only closes the panel. It never opens it.
				if (menuOpen){
					toggleSettings();	
				}
			}	
		});
    	ImageView settingsToggle = (ImageView)findViewById(R.id.ivSettings);
    	settingsToggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					toggleSettings();	
			}	
		});
    	ImageView ivDiscussions = (ImageView)findViewById(R.id.settings_discussions);
    	// A "0" resource hides the button instead of wiring a link. The video and upgrade buttons
    	// below follow the same rule.
    	if (getString(R.string.discussions_category).contentEquals("0")){
    		ivDiscussions.setVisibility(View.GONE);
    	} else{
	    	ivDiscussions.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
			    	intent.setData(Uri.parse(getString(R.string.discussions_category)));
			    	startActivity(intent);
				}
	    	});
    	}
    	
    	ImageView ivPromoVideo = (ImageView)findViewById(R.id.settings_promovideo);
    	// The promo video button is hidden unconditionally.
    	ivPromoVideo.setVisibility(View.GONE);	
    	
    	
    	ImageView ivFacebook = (ImageView)findViewById(R.id.settings_facebook);
    	ivFacebook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
		    	intent.setData(Uri.parse(getString(R.string.facebook_page)));
		    	startActivity(intent);
			}
    	});
    	
    	ImageView ivTwitter = (ImageView)findViewById(R.id.settings_twitter);
    	ivTwitter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);  
		    	intent.setData(Uri.parse(getString(R.string.twitter_page)));
		    	startActivity(intent);
			}
    	});
    	
    	ImageView ivGplus = (ImageView)findViewById(R.id.settings_gplus);
    	ivGplus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);  
		    	intent.setData(Uri.parse(getString(R.string.gplus_page)));
		    	startActivity(intent);
			}
    	});
    	
    	ImageView ivYoutube = (ImageView)findViewById(R.id.settings_youtube);
    	ivYoutube.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);  
		    	intent.setData(Uri.parse(getString(R.string.youtube_channel)));
		    	startActivity(intent);
			}
    	});
    	
    	ImageView ivVideo = (ImageView)findViewById(R.id.settings_video);
    	if (getString(R.string.youtube_video).contentEquals("0")){
    		ivVideo.setVisibility(View.GONE);
    	} else{
	    	ivVideo.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);  
			    	intent.setData(Uri.parse(getString(R.string.youtube_video)));
			    	startActivity(intent);
				}
	    	});
    	}
    	
    	ImageView ivMarket = (ImageView)findViewById(R.id.settings_apemarket);
    	ivMarket.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);  
		    	intent.setData(Uri.parse(getString(R.string.more_apps_url)));
		    	startActivity(intent);
			}
    	});
    	
    	ImageView ivWebapps = (ImageView)findViewById(R.id.settings_webapps);
    	ivWebapps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);  
		    	intent.setData(Uri.parse("http://www.sample-studio.example/webapps/"));
		    	startActivity(intent);
			}
    	});
    	
    	ImageView ivUpgrade = (ImageView)findViewById(R.id.settings_upgrade);
    	if (getString(R.string.premium_url).contentEquals("0")){
    		ivUpgrade.setVisibility(View.GONE);
    	} else {
	    	ivUpgrade.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);  
			    	intent.setData(Uri.parse(getString(R.string.premium_url)));
			    	startActivity(intent);
				}
	    	});
    	}
    }  
    
	
	private View.OnTouchListener scanplateTouched = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;
			// Every touch action code is logged before it is handled.
			Log.println(Log.INFO, "Scanner Core", Integer.toString(event.getAction()));
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// Returning true for the press keeps the following up event coming to this
				// listener.
				result = true;
				beginScan();
				break;
			case MotionEvent.ACTION_UP:
				result = true;
				abortScan();
				break;
			// A touch outside is handled like lifting the finger. Any other action, such as a
			// move, returns false and leaves the scan running.
			case MotionEvent.ACTION_OUTSIDE:
				result = true;
				abortScan();
				break;
			default:
				result = false;
			}
			return result;
		}
	};
	
	private void abortScan(){
		// Aborting only acts mid-sweep. During the calculating pause it does nothing, so the
		// result still appears.
		if (isScanning){
			// The flag is cleared before clearAnimation, so if the animation's end callback runs,
			// its isScanning check skips the completion path.
			isScanning = false;
			isCalculating = false;
			fingerPrint.setVisibility(View.GONE);
			fingerClear.setVisibility(View.GONE);
			// The scan player is released before a new one is assigned; beginScan releases the
			// player that a finished or aborted scan leaves.
			mp.stop();
			mp.release();	
			mp = MediaPlayer.create(MoodRingActivity.this, R.raw.error);
			mp.start();
			fullBar.clearAnimation();
			powerLight.setImageResource(R.drawable.pwr_off);
			vibrator.cancel();
			statusBox.setText(getString(R.string.abort_message));
			fullBar.setVisibility(View.GONE);
		}
	}
	
	private void beginScan(){
		if (!isScanning && !isCalculating){
			isScanning = true;
			fingerPrint.setVisibility(View.VISIBLE);
			fingerClear.setVisibility(View.VISIBLE);
			// The int alpha ranges from 0 to 255, so 100 draws the print at about 39% opacity.
			fingerPrint.setAlpha(100);
			// The height is read at press time, when layout has given the area its size.
			scanHeight = scanArea.getHeight();
			fullBar.setVisibility(View.VISIBLE);
			// The bar moves in pixels from y 10 to 50 short of the area's bottom. For example, a
			// height of 800 gives a move from 10 to 750. REVERSE sends it back up on alternate
			// repeats.
			topToBottom = new TranslateAnimation(0,0,10,scanHeight-50);
			topToBottom.setDuration(500);
			topToBottom.setRepeatCount(scanSpeed);
			topToBottom.setRepeatMode(Animation.REVERSE);
			topToBottom.setFillBefore(false);
			topToBottom.setAnimationListener(animationListener);
			fullBar.startAnimation(topToBottom);
			powerLight.setImageResource(R.drawable.pwr_on);
			// Releases the player left by a finished or aborted scan before a new one is created.
			if (mp != null) mp.release();
			mp = MediaPlayer.create(MoodRingActivity.this, R.raw.scan);
			mp.start();		
		}
	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			statusBox.setText(getString(R.string.progress_message));
			// With repeat index 0 the pattern loops forever: no delay, 100 ms on, no pause. This
			// gives a continuous buzz until vibrator.cancel.
			long[] pattern = {0,100,0};
			vibrator.vibrate(pattern, 0);
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// Only a natural end with the finger still down moves on to calculating. An abort has
			// already cleared isScanning.
			if (isScanning) {
				isCalculating = true;
				isScanning = false;
				mp.stop();
				mp.release();
				
				mp = MediaPlayer.create(MoodRingActivity.this, R.raw.done);
				mp.start();
				
				powerLight.setImageResource(R.drawable.pwr_green);
				statusBox.setText(getString(R.string.calculating_message));
				vibrator.cancel();
				fullBar.setVisibility(View.GONE);
				
				// The Handler is built on the UI thread, so showResults runs there after 2000 ms.
				// isCalculating blocks new scans until then.
				final Handler handler = new Handler();
	            Runnable runnable = new Runnable() {
	                public void run() {
	                	showResults();
	                }
	            };
	            handler.postDelayed(runnable, 2000);
			
			}
		}
	};
	
	private void showResults(){
		isScanning = false;
		isCalculating = false;
		fingerPrint.setVisibility(View.GONE);
		fingerClear.setVisibility(View.GONE);
		fullBar.setVisibility(View.GONE);
		powerLight.setImageResource(R.drawable.pwr_off);
		
		String theReadout = getString(R.string.results_pre); // first part of string.
		
		// results_array and results_post are split on "###" into parallel segments. Segment i of
		// the results is followed by post segment i, so results_post needs at least as many
		// segments.
		String[] allPost = getString(R.string.results_post).split("###"); // other parts of string.
		String[] allResults = getString(R.string.results_array).split("###");
		
		for (int i = 0; i<allResults.length; i++){
			// A segment is either "low,high" or a list of words. For "1,10", Math.random() times
			// 10 gives 0 to 9.99, the cast gives 0 to 9, and adding 1 gives 1 to 10.
			String[] resultsList = allResults[i].split(",");
			String theResult;
			try{
				int bottomNumber = Integer.parseInt(resultsList[0]);
				int topNumber = Integer.parseInt(resultsList[1]);
				int randomInt = bottomNumber + (int) (Math.random() * ((topNumber - bottomNumber) + 1));
				theResult = Integer.toString(randomInt);
				// With pad_zeroes set to "Y", numbers below 10 get a leading zero, so 7 becomes
				// "07".
				if (getString(R.string.pad_zeroes).contentEquals("Y") && randomInt < 10 ){
					theResult = "0"+theResult;
				}
			}catch (Exception e){
				Random rand = new Random();
				int randomInt = rand.nextInt(resultsList.length);
				theResult = resultsList[randomInt];
			}
			// Each piece is appended as a space, the result, a space, then its post text.
			theReadout = theReadout+" "+theResult+" "+allPost[i];
		}
		
		CheckBox useCustom = (CheckBox)findViewById(R.id.checkBox1);
    	EditText customResponse = (EditText)findViewById(R.id.editText1);
    	// The custom text replaces the readout only when the box is ticked and the trimmed text is
    	// non-empty. Either way the rescan message follows on a new line.
    	if (useCustom.isChecked() && customResponse.getText().toString().trim().length() > 0){
    		statusBox.setText(customResponse.getText().toString().trim()+"\n"+getString(R.string.rescan_message));
		} else {
			statusBox.setText(theReadout+"\n"+getString(R.string.rescan_message));
		}
		
		return;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    boolean result = true;
	    // The menu key always toggles the panel. Back only closes an open panel and otherwise gets
	    // the default handling. The method returns true when it handles the key itself.
	    if (keyCode == KeyEvent.KEYCODE_MENU) { 	       
	        	toggleSettings();
	    }else if (keyCode == KeyEvent.KEYCODE_BACK && menuOpen) {
	    	toggleSettings();  	
	    } else {
	        result = super.onKeyDown(keyCode, event); 
	    }
	    return result;
	}
	
	private void toggleSettings(){
		 ScrollView svSettings = (ScrollView)findViewById(R.id.settingsBar);
		 if (menuOpen){
			 svSettings.setVisibility(View.GONE);
			 menuOpen = false;
		 }else{
			 svSettings.setVisibility(View.VISIBLE);
			 menuOpen = true;
			 // Opening the panel always scrolls it back to the top.
			 svSettings.fullScroll(ScrollView.FOCUS_UP); 
			 svSettings.smoothScrollTo(0, 0);
		 }
	 }

	@Override
	public void adClicked() {
		
	}

	@Override
	public void adClosed(Ad arg0, boolean arg1) {
		
	}

	@Override
	public void adLoadSucceeded(Ad arg0) {
		// Hides the promo video button again whenever an adsdk ad loads.
		ImageView ivPromoVideo = (ImageView)findViewById(R.id.settings_promovideo);
    	ivPromoVideo.setVisibility(View.GONE);
		
	}

	@Override
	public void adShown(Ad arg0, boolean arg1) {
		
	}

	@Override
	public void noAdFound() {
		// Falls back to the Google ads banner, using the same create-or-reuse steps as onResume,
		// unless its id is "0".
		if (!getString(R.string.admob_id).contentEquals("0")){
			RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adLayout);
			adLayout.removeAllViews();
			if (adView==null){
				adView = new AdView(this, AdSize.BANNER, getString(R.string.admob_id));
				adLayout.addView(adView);
				adView.loadAd(new AdRequest());
			}else{
				adLayout.addView(adView);
			}
		}
	}
	
}
