/*
 * Pairs a boolean flag, false by default, with a millisecond timestamp taken at construction;
 * changing the flag leaves the timestamp unchanged unless setTimestamp is called.
 */
package com.game.difference.image.find.clean.util.animation;

public class TimestampedFlag {

    private boolean enabled = false;
    private long timestamp = System.currentTimeMillis();

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean _enabled) {
        enabled = _enabled;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long _timestamp) {
        timestamp = _timestamp;
    }
}
