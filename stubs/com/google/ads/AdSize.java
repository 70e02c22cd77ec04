// Plain stand-in for the old AdMob SDK's AdSize: the one size the app asks for.
package com.google.ads;

public class AdSize {

	/**
	 * No size is held here, unlike the SDK's BANNER, which is 320 by 50.
	 */
	public static final AdSize BANNER = new AdSize();
}
