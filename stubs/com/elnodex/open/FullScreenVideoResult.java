package com.elnodex.open;

/** Stand-in for the ad SDK's result of a played full-screen video: it holds the ad's code key. */
public class FullScreenVideoResult {
    private final String codeKey;

    public FullScreenVideoResult(String codeKey) {
        this.codeKey = codeKey;
    }

    public String getCodeKey() {
        return codeKey;
    }

    @Override
    public String toString() {
        return "FullScreenVideoResult{codeKey=" + codeKey + "}";
    }
}
