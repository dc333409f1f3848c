package com.elnodex.channel;

/** Stand-in for the ad SDK's ad request, filled by the host before it calls a channel action. */
public class AdNativeData {
    private String adCodeId;
    private String adCodeKey;
    private String openId;
    private boolean showWhenLoaded;

    public String getAdCodeId() {
        return adCodeId;
    }

    public void setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
    }

    public String getAdCodeKey() {
        return adCodeKey;
    }

    public void setAdCodeKey(String adCodeKey) {
        this.adCodeKey = adCodeKey;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isShowWhenLoaded() {
        return showWhenLoaded;
    }

    public void setShowWhenLoaded(boolean showWhenLoaded) {
        this.showWhenLoaded = showWhenLoaded;
    }

    @Override
    public String toString() {
        return "AdNativeData{adCodeId=" + adCodeId + ", adCodeKey=" + adCodeKey + ", openId=" + openId + ", showWhenLoaded=" + showWhenLoaded + "}";
    }
}
