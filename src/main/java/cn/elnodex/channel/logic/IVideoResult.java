package cn.elnodex.channel.logic;

/**
 * Outcome of an ad shown on the ad screen: it could not open, it was closed after playing, or it
 * was skipped.
 */
public interface IVideoResult {
    void failed();

    void succeed();

    void skip();
}
