package com.elnodex.channel;

import com.elnodex.open.BannerData;

/** Stand-in for the ad SDK's banner listener. */
public interface ChannelBannerListener {
    void onLoaded(BannerData bannerData);

    void onLoadFailed(String msg);
}
