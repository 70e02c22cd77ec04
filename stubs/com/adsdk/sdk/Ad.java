// Plain stand-in for the MobFox banner SDK's Ad: an ad that was loaded. No ad server is asked here.
package com.adsdk.sdk;

public class Ad {
}
