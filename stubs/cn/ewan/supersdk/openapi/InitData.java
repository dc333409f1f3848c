package cn.ewan.supersdk.openapi;

/** Stand-in for what the game SDK answers to a successful init. */
public class InitData {
    private final String appId;
    private final String areaId;
    private final String channelId;

    InitData(String appId, String areaId, String channelId) {
        this.appId = appId;
        this.areaId = areaId;
        this.channelId = channelId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public String toString() {
        return "InitData{appId=" + appId + ", areaId=" + areaId + ", channelId=" + channelId + "}";
    }
}
