package cn.ewan.supersdk.openapi;

/** Stand-in for the signed-in user that the game SDK hands to the game. */
public class UserData {
    private final String openId;
    private final String token;
    private final long timestamp;
    private final String sign;
    private final String areaId;

    UserData(String openId, String token, long timestamp, String sign, String areaId) {
        this.openId = openId;
        this.token = token;
        this.timestamp = timestamp;
        this.sign = sign;
        this.areaId = areaId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    /** A guest has not passed the real-name check. */
    public boolean isAuth() {
        return false;
    }

    /** A guest gives no birthday. */
    public String getBirthday() {
        return "";
    }

    /** A guest gives no gender: 0. */
    public int getGender() {
        return 0;
    }

    public String getAreaId() {
        return areaId;
    }

    @Override
    public String toString() {
        return "UserData{openId=" + openId + ", token=" + token + ", timestamp=" + timestamp + ", sign=" + sign
                + ", isAuth=" + isAuth() + ", birthday=" + getBirthday() + ", gender=" + getGender() + ", areaId=" + areaId + "}";
    }
}
