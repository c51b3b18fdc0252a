/*
 * Tracks app usage sessions from Android activity lifecycle callbacks and a broadcast receiver,
 * and reports them to a LifecycleListener. start registers both and begins the first session.
 * Resumes record per-activity start times and may start or renew a session, pauses report
 * per-activity durations plus a heartbeat, and the stop that brings the started count to zero ends
 * the session. A Handler-posted task reports a heartbeat every heartbeatInterval seconds while
 * sessionRunning is true, and each heartbeat schedules the next. All times come from
 * getCorrectedTime, which anchors wall-clock time to the elapsed-realtime counter.
 */
package app.session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import codec.StringDecoder;
import app.util.AppContextHolder;
import app.util.AppUtils;
import app.util.ReportSdk;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 应用生命周期跟踪器。
 * 通过注册 ActivityLifecycleCallbacks 来管理会话的开始和结束，以及各种生命周期事件的回调。
 */
public class LifecycleTracker
{
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    private boolean DEBUG = false;

    /**
     * Receives the broadcasts registered in start; one matched action flushes a final heartbeat if
     * a session is running and then ends the session, passing the action string as the end reason.
     */
    private class ActionReceiver extends BroadcastReceiver
    {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent)
        {
            action = intent.getAction();
            if (StringDecoder.decode(new byte[]{}, "").equals(action))
            {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
            else if (StringDecoder.decode(new byte[]{}, "").equals(action))
            {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (sessionRunning)
                {
                    reportHeartbeat();
                }
                endSession(action);
            }
            else
            {
                StringDecoder.decode(new byte[]{}, "").equals(action);
            }
        }
    }

    private ActionReceiver actionReceiver;
    private Activity activity;
    /**
     * Set by beginSession and cleared by endSession; while it is false the heartbeat task stops
     * rescheduling itself and reportActivityUsage drops reports.
     */
    private boolean sessionRunning = true;
    /**
     * Decides whether beginSession issues a fresh sessionId and uuid_starttime; when false, a
     * restarted session keeps the previous id. It starts true so the first session begun in start
     * gets an id.
     */
    private boolean newSessionPending = true;
    private boolean reportEnabled = false;
    private LifecycleListener listener;
    private boolean resumed = false;
    private long sessionStartTime = 0;
    /**
     * These two anchors are read together by getCorrectedTime and reset together in start.
     */
    private long elapsedBaseTime = SystemClock.elapsedRealtime();
    private long wallBaseTime = System.currentTimeMillis();
    private List<Activity> activityStack = null;
    private int startedActivityCount = 0;//统计 activity 生命周期onstart 和 onstop 的数量以便知道用户有没有切到后台。
    private String sessionId = StringDecoder.decode(new byte[]{}, "");
    /**
     * Start time of the session that owns the current sessionId; unlike sessionStartTime it is
     * only updated when a new id is issued.
     */
    private long uuid_starttime = 0;
    /**
     * Static, so start takes effect once per process even across LifecycleTracker instances; it is
     * set only after all registration is done.
     */
    private static boolean isInit = false;

    private final Random random = new Random();
    /**
     * Time of the last reported heartbeat, or of the latest session begin; each heartbeat's
     * duration is measured from it, and resumeSessionIfStale compares against it.
     */
    private long heartbeatDate = 0;
    private long heartbeatInterval = 30;//心跳间隔，秒
    /**
     * Resume time keyed by activity class name; a second resume of the same class before its pause
     * overwrites the earlier time.
     */
    private final Map<String, Long> activityStartTimes = new LinkedHashMap<String, Long>();
    /**
     * 心跳的定时器
     */
    private final Runnable task = new Runnable()
    {
        @Override
        public void run()
        {
            if (!sessionRunning)
            {//判断sessionRunning，以便于当app退到后台时，停止心跳
                // Returning here skips reportHeartbeat and with it scheduleHeartbeat, so the chain
                // of posts ends until beginSession posts again.
                return;
            }
            reportHeartbeat();
        }
    };

    public LifecycleTracker()
    {
    }

    /**
     * 初始化并开始会话跟踪
     *
     * @param context  应用上下文
     * @param listener 生命周期事件监听器
     */
    public void start(Context context, LifecycleListener listener)
    {
        // A repeated call only logs and returns, so the receiver and callbacks are registered
        // once.
        if (isInit)
        {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        resetBaseTimes();
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        // Registered on the application context so the receiver is not tied to the lifetime of any
        // one activity.
        context.getApplicationContext().registerReceiver(actionReceiver, filter);
        Application app = (Application) context.getApplicationContext();
        DEBUG = isDebug(context);
        if (activityStack != null)
        {
            activityStack.clear();
        }
        activityStack = new LinkedList<Activity>();

        this.listener = listener;
        // Runs before the callbacks are registered, so the first session and onSessionBegin happen
        // even before any activity resumes.
        startSession();

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle)
            {
                logDebug(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityStarted(Activity activity)
            {
                logDebug(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                // Balanced by the decrement in onActivityStopped; the count reaching zero there
                // means no activity is started.
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity)
            {
                try
                {
                    if (listener != null)
                    {
                        listener.onActivityResumed(activity);
                    }

                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    // Reads a stored time, defaulting to 0, and measures the gap to now; with the
                    // default 0 the gap is the whole current time value and so exceeds 30 seconds.
                    long savedTime = AppUtils.getLong(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), 0L);
                    long elapsed = System.currentTimeMillis() - savedTime;
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + elapsed);
                    // For example, a saved time 45,000 ms ago gives elapsed 45000 > 30000, so the
                    // events are sent, the stored time is refreshed and newSessionPending becomes
                    // true; a gap of 10,000 ms leaves it false and the current session id is kept.
                    newSessionPending = false;

                    // 超过30秒则标记为新会话
                    if (elapsed > 1000 * 30)
                    {
                        ReportSdk.sendMapEvent(StringDecoder.decode(new byte[]{}, ""), null, true, false);

                        AppUtils.setLong(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());

                        try
                        {
                            MobclickAgent.onEvent(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
                            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        // Set last, so an exception thrown by the event report or the store skips
                        // it and leaves the flag false.
                        newSessionPending = true;

                    }

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                String activityName = activity.getComponentName().getClassName();
                logDebug(StringDecoder.decode(new byte[]{}, "") + activityName);

                // finishActivity subtracts this time at pause to get the activity's duration.
                activityStartTimes.put(activityName, getCorrectedTime());

                // Restarts a session ended by a stop or broadcast; beginSession then reuses or
                // renews the id according to the newSessionPending value set above.
                if (!sessionRunning)
                {
                    startSession();
                }

                // Right after a restart heartbeatDate equals now, so this only fires when a
                // session stayed running but its heartbeats lapsed.
                resumeSessionIfStale();

                // 防止计数为负
                if (startedActivityCount < 0)
                {
                    startedActivityCount = 0;
                }

            }

            @Override
            public void onActivityPaused(Activity activity)
            {
                try
                {
                    if (listener != null)
                    {
                        listener.onActivityPaused(activity);
                    }

                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    // Stores the pause time; any exception from the listener or the store is
                    // ignored so the duration report below still runs.
                    AppUtils.setLong(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
                }
                catch (Exception ex)
                {

                }

                String activityName = activity.getComponentName().getClassName();
                logDebug(StringDecoder.decode(new byte[]{}, "") + activityName);
                // Reports the activity's usage and a heartbeat before onAfterActivityPaused, so
                // the listener sees them in that order.
                finishActivity(activityName);
                if (listener != null)
                {
                    listener.onAfterActivityPaused();
                }
            }

            @Override
            public void onActivityStopped(Activity activity)
            {
                logDebug(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                // Example: with two started activities, stopping one leaves 1 and the session
                // continues; stopping the last gives 0 and ends it.
                startedActivityCount--;
                if (startedActivityCount == 0)
                {// 没有已启动的Activity时结束会话
                    endSession(StringDecoder.decode(new byte[]{}, ""));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
            {
            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
                logDebug(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }
        });
        // The interval is converted to milliseconds, 1000 × 30 = 30,000 ms.
        AppContextHolder.getHandler().postDelayed(task, 1000 * heartbeatInterval);
        isInit = true;
    }

    /**
     * 判断当前应用是否为调试版本
     *
     * @param context 应用上下文
     * @return 如果应用是调试版本则返回true, 否则返回false
     */
    private boolean isDebug(Context context)
    {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 调试日志输出
     *
     * @param log 要输出的日志内容
     */
    private void logDebug(String log)
    {
        if (!DEBUG)
        {
            return;
        }

        Log.v(TAG, log);
    }

    /**
     * 获取当前栈顶Activity
     *
     * @return 当前栈顶Activity
     */
    private Activity topActivity()
    {
        if (activityStack != null && activityStack.size() > 0)
        {
            // The last list element is treated as the top of the stack.
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    /**
     * 从Activity栈中移除指定Activity
     *
     * @param activity 要移除的Activity
     * @return 是否移除成功
     */
    private boolean removeActivity(Activity activity)
    {
        if (activityStack != null && activityStack.size() > 0)
        {
            return activityStack.remove(activity);
        }

        return false;
    }

    /**
     * 重置基准时间
     */
    private void resetBaseTimes()
    {
        elapsedBaseTime = SystemClock.elapsedRealtime();
        wallBaseTime = System.currentTimeMillis();
    }

    /**
     * 返回基准墙钟时间加上开机计时的差值，不受之后系统时钟修改的影响
     */
    private long getCorrectedTime()
    {
        // Example: wallBaseTime 1000, elapsedBaseTime 500 and a current elapsed realtime of 2500
        // give 1000 + 2000 = 3000, unaffected by any later change to the system clock.
        return wallBaseTime + (SystemClock.elapsedRealtime() - elapsedBaseTime);
    }

    /**
     * 开始会话
     */
    private void startSession()
    {
        logDebug(StringDecoder.decode(new byte[]{}, "") + sessionStartTime);

        if (listener != null)
        {
            listener.onSessionBegin();
        }

        beginSession();
    }

    /**
     * 开启会话需要重置相关值
     */
    private void beginSession()
    {
        sessionStartTime = getCorrectedTime();
        // Seeded from both clocks before each begin so the random suffix of the id varies between
        // sessions.
        random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());

        if (newSessionPending)
        {
            // Example: sessionStartTime 5000 and nextInt returning 42 give the id "500042"; the
            // suffix ranges from 0 to 999.
            sessionId = (sessionStartTime) + "" + random.nextInt(1000);
            uuid_starttime = sessionStartTime;
        }

        heartbeatDate = sessionStartTime;
        sessionRunning = true;
        // Replaces any pending heartbeat with one due a full interval from now.
        scheduleHeartbeat();
    }

    /**
     * 距上次心跳超过心跳间隔加10秒时，开始新会话。
     */
    private void resumeSessionIfStale()
    {
        // With heartbeatInterval 30 the threshold is 1000 × 40 = 40,000 ms; a gap of 45,000 ms
        // since the last heartbeat forces a new id, while 35,000 ms does nothing.
        if (getCorrectedTime() - heartbeatDate > 1000 * (heartbeatInterval + 10))
        {
            newSessionPending = true;
            beginSession();
        }
    }

    /**
     * 结束会话
     */
    private void endSession(String reason)
    {
        // A second end request, such as the started count reaching zero after the broadcast
        // already ended the session, returns here without reporting again.
        if (!sessionRunning)
        {
            return;
        }

        long enddate = getCorrectedTime();
        if (listener != null)
        {
            // Counts from the latest beginSession, not from uuid_starttime, so a restarted session
            // that kept its id reports only the restarted span.
            long dur = enddate - sessionStartTime;
            logDebug(StringDecoder.decode(new byte[]{}, "") + reason + StringDecoder.decode(new byte[]{}, "") + dur);
            listener.onSessionEnd(sessionId, uuid_starttime, dur);
        }
        sessionRunning = false;
    }

    /**
     * 结束Activity并计算耗时
     */
    private void finishActivity(String activityName)
    {
        try
        {
            if ((!TextUtils.isEmpty(activityName)))
            {
                // remove returns null when no resume time was recorded; unboxing it throws, the
                // catch swallows it, and no usage is reported for that name.
                long st = activityStartTimes.remove(activityName);

                long dur = getCorrectedTime() - st;
                if (listener != null)
                {
                    reportActivityUsage(sessionId, uuid_starttime, activityName, st, dur);
                }
            }
        }
        catch (Exception ex)
        {
            ;
        }
        // Runs even when the usage report failed, and also reschedules the next heartbeat.
        reportHeartbeat();//及时上报最后心跳
    }

    /**
     * 回报Activity使用情况
     */
    private void reportActivityUsage(String uuid, long uuid_starttime, String act, long st, long dur)
    {
        if (sessionRunning)
        {

            // st, the resume time, is passed as the listener's utcdatenow argument.
            listener.onActivityUsage(uuid, uuid_starttime, act, st, dur);
        }
    }

    /**
     * 发送心跳事件
     */
    private void reportHeartbeat()
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        try
        {
            long tdatenow = getCorrectedTime();
            if (listener != null)
            {
                // Example: heartbeatDate 60000 and now 90000 give dur 30000, and heartbeatDate
                // then becomes 90000 so the next span starts there; with no listener heartbeatDate
                // does not advance.
                long dur = (tdatenow - heartbeatDate);
                listener.onHeartbeat(sessionId, uuid_starttime, heartbeatDate, dur);
                heartbeatDate = tdatenow;
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + dur);
            }
        }
        catch (Exception ex)
        {

            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            ex.printStackTrace();
        }
        // Reached even after an exception, so the timer keeps going while a session is active.
        scheduleHeartbeat();
    }

    /**
     * 安排下一次心跳
     */
    private void scheduleHeartbeat()
    {
        try
        {
            // Removing first means repeated calls replace the pending post from this method
            // instead of adding another.
            AppContextHolder.getHandler().removeCallbacks(task);
        }
        catch (Exception ex)
        {

        }
        try
        {
            AppContextHolder.getHandler().postDelayed(task, 1000 * heartbeatInterval);
        }
        catch (Exception ex)
        {


        }
    }

    private void resetState()
    {
    }

    private void attachApplication(Application application)
    {
    }
}
