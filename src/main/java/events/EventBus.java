/*
 * Maps each topic to its subscribers in one shared instance and delivers published data to them.
 * subscribe and publish both lock the shared map; publish copies the list under the lock, then
 * calls each onEvent outside it.
 */
package events;

import androidx.collection.ArrayMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventBus {

    private static EventBus instance;

    final Map<Topic, List<Subscriber>> listeners = new ArrayMap<>();
    /**
     * Lazily creates the single shared instance; synchronized so two first callers cannot each
     * build one.
     */
    public static synchronized EventBus getInstance()
    {
        if (instance == null)
            instance = new EventBus();
        return instance;
    }
    protected
    EventBus() {}

    public void subscribe(
            Subscriber subscriber,
            Topic topic)
    {
        synchronized (listeners)
        {
            List<Subscriber> list;
            if(!listeners.containsKey(topic))
            {
                list = new LinkedList<>();
                this.listeners.put(topic, list);
            }
            else
            {
                list = this.listeners.get(topic);
            }
            // Repeat subscriptions are ignored, so a subscriber gets one call per publish.
            if (!list.contains(subscriber))
                list.add(subscriber);
        }
    }


    public void publish(
            Topic topic,
            Object data)
    {
        List<Subscriber> subscribers;
        synchronized (listeners)
        {
            List<Subscriber> list = listeners.get(topic);
            // Publishing to a topic nobody subscribed to does nothing.
            if (list == null)
                return;
            // Copy so subscribers are notified outside the lock
            subscribers = new LinkedList<>(list);
        }
        for (Subscriber subscriber : subscribers)
            subscriber.onEvent(topic, data);
    }


    public void init()
    {

    }
}
