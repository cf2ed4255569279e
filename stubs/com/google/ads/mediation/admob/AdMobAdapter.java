// Stand-in for the Google Mobile Ads SDK's AdMob adapter, which no registry here serves. It only
// names the network whose extras an AdRequest carries.
package com.google.ads.mediation.admob;

/**
 * Empty in this stub, unlike the SDK's adapter class; it serves only as an extras key.
 */
public class AdMobAdapter {
}
