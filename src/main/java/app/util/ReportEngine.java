package app.util;

import android.util.Log;

import events.ReportEvent;

/**
 * Drives the report pipeline: queues each event in the {@link EventSender} and asks it to send
 * when there is reason to. While disabled, events are dropped.
 */
class ReportEngine {
    private static final String TAG = "ReportEngine";

    /**
     * Initialised in the constructor, before any dispatch can reach it.
     */
    final EventSender sender = new EventSender();
    private volatile boolean enabled = true;

    ReportEngine() {
        sender.init();
    }

    // Every enqueue already asks the sender to send, whatever the channel id and resume flag.
    void dispatch(String bsId, ReportEvent event, boolean fastResume) {
        // Events dispatched while disabled are lost, not held for later.
        if (!enabled) {
            Log.v(TAG, "disabled, dropped " + event.getName());
            return;
        }
        sender.enqueue(event.getName(), event);
    }

    /**
     * Every hook below asks for the same send message; none differs from flush.
     */
    void flush() {
        sender.scheduleMessage(EventSender.MSG_SEND);
    }

    void onForeground() {
        sender.scheduleMessage(EventSender.MSG_SEND);
    }

    void onResume() {
        sender.scheduleMessage(EventSender.MSG_SEND);
    }

    void onPause() {
        sender.scheduleMessage(EventSender.MSG_SEND);
    }

    void onEndpointUpdated() {
        sender.scheduleMessage(EventSender.MSG_SEND);
    }

    /**
     * Volatile, so a change made on another thread is seen by the next dispatch.
     */
    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
