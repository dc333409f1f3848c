package cn.ewan.supersdk.openapi;

/** Stand-in for the game SDK's exit callback. */
public interface ExitCallback {
    void onShowExitDialog();

    void onExitGame();
}
