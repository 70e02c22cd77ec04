// Plain stand-in for the MobFox banner SDK's AdView. It has no ad server to ask and makes no network
// call: once in a window it answers as the SDK does on an empty answer, with noAdFound, posted on the
// main thread.
package com.adsdk.sdk.banner;

import android.content.Context;
import android.view.View;

import com.adsdk.sdk.AdListener;

public class AdView extends View {

	private AdListener listener;
	private boolean released = false;

	/**
	 * All four arguments are ignored here, while the SDK uses them to build its ad request.
	 */
	public AdView(Context context, String requestURL, String publisherId, boolean includeLocation, boolean animation) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void release() {
		released = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			public void run() {
				if (listener != null && !released) {
					listener.noAdFound();
				}
			}
		});
	}
}
