package cn.ewan.supersdk.openapi;

/** Stand-in for the game SDK's init settings, as the game fills them. */
public class InitConfig {
    String appId;
    String signKey;
    String packetId;
    String channelId;
    boolean landscape;
    String packageName;
    String gameVersion;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }
}
