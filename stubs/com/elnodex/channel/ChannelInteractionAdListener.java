package com.elnodex.channel;

import com.elnodex.open.InteractionAdResult;

/** Stand-in for the ad SDK's interaction ad listener. */
public interface ChannelInteractionAdListener {
    void onLoaded();

    void onLoadFailed(String msg);

    void onShow(InteractionAdResult result);

    void onShowFailed(String msg);
}
