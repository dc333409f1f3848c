package cn.ewan.supersdk.openapi;

/** Stand-in for the game SDK's login callback, also told of a later logout or account switch. */
public interface LoginCallbackV2 {
    void onLoginSuccess(UserData userData);

    void onLoginCancel();

    void onLoginFailed(ErrorInfo errorInfo);

    void onLogout();

    void onSwitchAccountSuccess(UserData userData);
}
