// Plain stand-in for the old AdMob SDK's AdView: an empty grey banner. No ad server is asked, so
// loadAd shows nothing and destroy has nothing to free.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setBackgroundColor(Color.LTGRAY);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
