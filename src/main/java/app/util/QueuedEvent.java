/*
 * Holds one queued event: its name, the callback that supplies its payload, its creation time in
 * seconds and a sequence id that stays 0 until a batch assigns one.
 */
package app.util;

import app.callback.EventCallback;

class QueuedEvent {
    private long sequenceId;
    private String eventName;
    private EventCallback callback;
    private int retryCount;
    /**
     * Set once at construction, so a requeued event keeps its original time.
     */
    private int timestamp;

    QueuedEvent(String name, EventCallback callback) {
        sequenceId = 0;
        retryCount = 0;
        timestamp = AppUtils.currentTimeSeconds();
        eventName = name;
        this.callback = callback;
    }

    long getSequenceId() {
        return sequenceId;
    }

    void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    int getTimestamp() {
        return timestamp;
    }

    String getEventName() {
        return eventName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    EventCallback getCallback() {
        return callback;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

}
