// Plain stand-in for the MobFox banner SDK's AdManager: it holds nothing, so release has nothing to free.
package com.adsdk.sdk;

public class AdManager {

	public void release() {
	}
}
