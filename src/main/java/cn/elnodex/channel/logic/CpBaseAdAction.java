/*
 * Base for the ad actions. Each subclass reports a numeric ad type, and getString looks up a named
 * string resource, using the SDK context when the caller passes null.
 */
package cn.elnodex.channel.logic;

import android.content.Context;

import cn.elnodex.channel.utils.CpSDKUtils;

import com.elnodex.utils.ResUtils;

public abstract class CpBaseAdAction {
    protected abstract int getAdType();

    protected String getString(Context context, String key) {
        if (context == null) {
            context = CpSDKUtils.getContext();
        }
        return ResUtils.getString(context, key);
    }
}
