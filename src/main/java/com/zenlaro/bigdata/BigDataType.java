package com.zenlaro.bigdata;

/**
 * Kind of a reported item: its number in the queue's type column, and whether a new item of the
 * kind replaces the queued ones (profile and settings are snapshots; scans and creations are
 * events that all count). ALL stands for every kind.
 */
public enum BigDataType {
    ALL(0, false),
    CREATE(1, false),
    SCAN(2, false),
    PROFILE(3, true),
    SETTINGS(4, true);

    private final int value;
    private final boolean clearQueue;

    BigDataType(final int value, final boolean clearQueue) {
        this.value = value;
        this.clearQueue = clearQueue;
    }

    public int getValue() {
        return value;
    }

    public boolean shouldClearQueue() {
        return clearQueue;
    }
}
