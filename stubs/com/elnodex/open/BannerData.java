package com.elnodex.open;

import android.view.View;

/** Stand-in for the ad SDK's loaded banner: it holds the banner's view. */
public class BannerData {
    private final View view;

    public BannerData(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
