package com.elnodex.open;

/** Stand-in for the ad SDK's result of a shown interaction ad: it holds the ad's code key. */
public class InteractionAdResult {
    private final String codeKey;

    public InteractionAdResult(String codeKey) {
        this.codeKey = codeKey;
    }

    public String getCodeKey() {
        return codeKey;
    }

    @Override
    public String toString() {
        return "InteractionAdResult{codeKey=" + codeKey + "}";
    }
}
