package com.elnodex.channel;

import com.elnodex.open.FullScreenVideoResult;

/** Stand-in for the ad SDK's full-screen video listener. */
public interface ChannelFullScreenVideoListener {
    void onLoaded();

    void onLoadFailed(String msg);

    void onPlayFinished(FullScreenVideoResult result);

    void onPlayFailed(String msg);

    void onSkipped();
}
