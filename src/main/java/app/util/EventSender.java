/*
 * Queues named events and uploads them in batches on a private HandlerThread. enqueue adds to a
 * lock-guarded list and posts one MSG_SEND message. The handler thread drains the list, numbers
 * events from a stored last-sent counter, posts the batch as JSON, and puts events back at the
 * head of the queue when the batch cannot be built or the post returns null. init must run before
 * enqueue, because the handler is created there.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.ReportLog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.EventCallback;
import codec.StringDecoder;

class EventSender {
    static final int MSG_SEND = 1;
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Shared by callers of enqueue and the handler thread; every access is synchronized on the
     * list itself.
     */
    private final List<QueuedEvent> pendingEvents = new LinkedList<QueuedEvent>();
    private Context mContext;

    public EventSender() {
        mContext = AppContextHolder.getContext();
    }

    /**
     * All sending runs on this thread's looper, so network calls stay off the caller's thread.
     */
    public void init() {
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_SEND) {
                    sendPendingEvents();
                }
            }
        };
    }

    /**
     * Stops the worker looper; events still in pendingEvents stay only in memory.
     */
    void close() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(handler);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    void enqueue(String eventName, EventCallback callback) {
        synchronized (pendingEvents) {
            pendingEvents.add(new QueuedEvent(eventName, callback));
        }
        ReportLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        scheduleMessage(MSG_SEND);
    }

    /**
     * Dropping any pending message of the same type first lets a burst of enqueue calls collapse
     * into one drain, e.g. five quick enqueues can trigger a single send of all five.
     */
    void scheduleMessage(int type) {
        handler.removeMessages(type);
        handler.sendEmptyMessage(type);
    }

    private void sendPendingEvents() {
        // Nothing is sent without a connection or a stored user id; events stay queued, and no
        // retry is scheduled here, so the next enqueue triggers the next attempt.
        if (!DeviceInfo.isNetworkConnected(mContext) || TextUtils.isEmpty(UserIdStore.getStoredUserId())) {
            ReportLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Grab all the events we have now.
        List<QueuedEvent> toSend;
        synchronized (pendingEvents) {
            if (pendingEvents.size() == 0) {
                return;
            }
            // Copies and clears under the lock, so events enqueued during the network call land in
            // the emptied list.
            toSend = new LinkedList<QueuedEvent>(pendingEvents);
            pendingEvents.clear();
        }

        sendBatch(toSend);
    }

    /**
     * Events that have no sequence id at entry are remembered first. If the server answers status
     * -1, the stored counter is reset to 0, and only those events are cleared back to id 0 and
     * requeued at the head.
     */
    private void sendBatch(List<QueuedEvent> events) {
        List<QueuedEvent> retryEvents = new LinkedList<QueuedEvent>();
        for (QueuedEvent e : events) {
            if (e.getSequenceId() == 0) {
                retryEvents.add(e);
            }
        }
        JSONObject json = buildBatchJson(events);
        if (json == null) {
            ReportLog.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            synchronized (pendingEvents) {
                // Requeued at the head so they stay ahead of events enqueued meanwhile, in their
                // original order.
                pendingEvents.addAll(0, events);
            }
            return;

        }
        String data = json.toString();

        ReportLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + data);

        final String url = buildUrl(StringDecoder.decode(new byte[]{}, ""));
        final String result = AppUtils.postRequest(url, json.toString());

        // A null reply means the post failed; the batch keeps the ids assigned in buildBatchJson,
        // so a later send reuses them.
        if (result == null) {
            ReportLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + data);
            synchronized (pendingEvents) {
                pendingEvents.addAll(0, events);
            }
            return;
        }

        try {
            JSONObject resJson = new JSONObject(result);
            int status = resJson.getInt(StringDecoder.decode(new byte[]{}, ""));
            ReportLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + result);

            // Any nonzero status is logged; only -1 leads to requeuing, and other statuses leave
            // the batch out of the queue.
            if (status != 0) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + result);
            }

            if (status == (-1)) {
                saveLastSentId(0);
                for (QueuedEvent e : retryEvents) {
                    e.setSequenceId(0);
                }
                synchronized (pendingEvents) {
                    pendingEvents.addAll(0, retryEvents);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * When the stored counter is 0, it first asks the server, passing the user id, for the last id
     * it accepted; a null reply or a nonzero code makes this return null. Unnumbered events then
     * get consecutive ids: with counter 41 and three new events they get 42, 43 and 44, the header
     * id is 42, and 44 is saved.
     */
    private JSONObject buildBatchJson(List<QueuedEvent> events) {
        String userId = UserIdStore.getStoredUserId();
        int sendTime = AppUtils.currentTimeSeconds();
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            long lastSentId = readLastSentId();
            //lastSentId为0时，服务器返回上次ID。
            if (lastSentId == 0) {
                JSONObject request = new JSONObject();
                request.put(StringDecoder.decode(new byte[]{}, ""), userId);
                ReportLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                String pushData = AppUtils.postRequest(buildUrl(StringDecoder.decode(new byte[]{}, "")),
                        request.toString());
                if (pushData == null) {
                    ReportLog.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                    return null;
                }
                JSONObject response = new JSONObject(pushData);

                int code = response.optInt(StringDecoder.decode(new byte[]{}, ""));
                if (code != 0) {
                    ReportLog.e(TAG, StringDecoder.decode(new byte[]{}, "") + code);
                    return null;
                }
                lastSentId = response.optLong(StringDecoder.decode(new byte[]{}, ""));
            }

            long sequenceId = lastSentId + 1;
            json.put(StringDecoder.decode(new byte[]{}, ""), sequenceId);

            ReportLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + sequenceId
                    + StringDecoder.decode(new byte[]{}, "") + events.size());

            for (QueuedEvent e : events) {
                if (e.getSequenceId() == 0) {
                    e.setSequenceId(++lastSentId);
                }
                JSONObject data = new JSONObject();
                data.put(StringDecoder.decode(new byte[]{}, ""),
                        e.getSequenceId());
                data.put(StringDecoder.decode(new byte[]{}, ""), e.getTimestamp());
                data.put(StringDecoder.decode(new byte[]{}, ""), e.getEventName());
                data.put(StringDecoder.decode(new byte[]{}, ""), e.getCallback().getPayload());
                jsonArray.put(data);
            }

            // Saved before the upload, so the next batch continues after these ids whatever the
            // post returns.
            saveLastSentId(lastSentId);
            json.put(StringDecoder.decode(new byte[]{}, ""), sendTime);
            json.put(StringDecoder.decode(new byte[]{}, ""), userId);
            json.put(StringDecoder.decode(new byte[]{}, ""), jsonArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }
        return json;
    }

    private long readLastSentId() {
        return AppUtils.getLong(mContext, StringDecoder.decode(new byte[]{}, ""), 0);
    }

    private void saveLastSentId(long lastSentId) {
        AppUtils.setLong(mContext, StringDecoder.decode(new byte[]{}, ""), lastSentId);
    }

    /**
     * Prefixes addr with a base string read through AppUtils, or with an empty string when none is
     * stored.
     */
    private String buildUrl(String addr) {
        return AppUtils.getString(mContext, StringDecoder.decode(new byte[]{}, ""), "") + addr;
    }
}
