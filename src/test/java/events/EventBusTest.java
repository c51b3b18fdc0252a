/*
 * Checks that EventBus calls each subscriber of a topic once per publish, in subscribe order, and
 * passes it the topic and data. A publish on another topic reaches no one, and subscribing the
 * same subscriber twice does not double its calls.
 */
package events;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EventBusTest {
    @Test
    public void subscribersGetEachPublishOnceInOrder() {
        EventBus bus = new EventBus();
        List<String> calls = new ArrayList<>();
        Subscriber first = (topic, data) -> calls.add("first " + topic + " " + data);
        bus.subscribe(first, Topic.ACTIVITY_RESUMED);
        bus.subscribe(first, Topic.ACTIVITY_RESUMED);
        bus.subscribe((topic, data) -> calls.add("second " + topic + " " + data), Topic.ACTIVITY_RESUMED);
        bus.publish(Topic.ACTIVITY_PAUSED, "x");
        bus.publish(Topic.ACTIVITY_RESUMED, "y");
        assertEquals(Arrays.asList("first ACTIVITY_RESUMED y", "second ACTIVITY_RESUMED y"), calls);
    }
}
