/*
 * Stand-in for the Adivery banner view: an empty FrameLayout that inflates from layouts and whose
 * loadAd() loads nothing, so the space it takes stays blank.
 */
package com.adivery.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdiveryBannerAdView extends FrameLayout {

    public AdiveryBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
    }
}
