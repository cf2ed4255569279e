// Stand-in for the Google Mobile Ads SDK's AdView, which no registry here serves: a plain view
// that the layout inflates. loadAd keeps the request; no ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdRequest loadedRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This only stores the request, whereas the SDK's AdView fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
        loadedRequest = request;
    }
}
