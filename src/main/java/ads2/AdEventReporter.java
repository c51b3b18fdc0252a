/*
 * Turns an ad SDK callback's MaxAd into analytics events. reportAdEvent first maps the ad's
 * network name through normalizeNetworkName and hands the full ad details to ReportSdk. It then
 * passes the event name, type and mapped network to sendEvent, which builds one combined key and
 * sends it to AppsFlyer and to a static method reached by reflection. No state is kept between
 * calls apart from the log tag, so the methods can be called in any order.
 */
package ads2;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;

import java.lang.reflect.InvocationTargetException;

import app.util.AppContextHolder;
import app.util.ReportSdk;
import codec.StringDecoder;

public class AdEventReporter {

    /**
     * Log tag used only by the fallback error message in normalizeNetworkName.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    // Maps the mediated network name to the name used for reporting
    public static String normalizeNetworkName(String mediatedNetwork) {
        // The lookup has two stages. The first switch turns the input into an index from 0 to 23,
        // or -1 when nothing matches, and the second switch turns that index into the returned
        // reporting name.
        int i;
        // Calling hashCode means a null name throws NullPointerException before any matching. Each
        // case compares the hash first and then confirms with equals, because different strings
        // can share a hash. For example, a name with hash 2336756 that is not equal to that case's
        // string still ends with i = -1.
        switch (mediatedNetwork.hashCode()) {
            case -2118473762:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 7;
                    break;
                }
                i = -1;
                break;
            case -2101398755:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 1;
                    break;
                }
                i = -1;
                break;
            case -2101048242:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 8;
                    break;
                }
                i = -1;
                break;
            case -1911674237:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 16;
                    break;
                }
                i = -1;
                break;
            case -1815097323:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 17;
                    break;
                }
                i = -1;
                break;
            case -1797095055:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 19;
                    break;
                }
                i = -1;
                break;
            case -1721428911:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 22;
                    break;
                }
                i = -1;
                break;
            case -1654014959:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 23;
                    break;
                }
                i = -1;
                break;
            case -1164953351:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 12;
                    break;
                }
                i = -1;
                break;
            case -885611305:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 5;
                    break;
                }
                i = -1;
                break;
            case -795510179:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 13;
                    break;
                }
                i = -1;
                break;
            case -792031545:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 4;
                    break;
                }
                i = -1;
                break;
            case -513187163:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 2;
                    break;
                }
                i = -1;
                break;
            case 2336756:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 10;
                    break;
                }
                i = -1;
                break;
            case 2390490:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 11;
                    break;
                }
                i = -1;
                break;
            case 2424269:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 14;
                    break;
                }
                i = -1;
                break;
            case 2581482:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 18;
                    break;
                }
                i = -1;
                break;
            case 149942051:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 9;
                    break;
                }
                i = -1;
                break;
            case 561774310:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 3;
                    break;
                }
                i = -1;
                break;
            case 822154038:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 6;
                    break;
                }
                i = -1;
                break;
            case 1214795319:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 0;
                    break;
                }
                i = -1;
                break;
            case 1536087374:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 15;
                    break;
                }
                i = -1;
                break;
            case 1553154373:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 20;
                    break;
                }
                i = -1;
                break;
            case 2015979731:
                if (mediatedNetwork.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 21;
                    break;
                }
                i = -1;
                break;
            // Names whose hash matches no case also end at -1, which skips every return in the
            // second switch.
            default:
                i = -1;
                break;
        }
        // The index values are not in hash order (the first case yields 7, the last 21). The
        // pairing of input and output rests on matching the numbers across both switches, so keep
        // them in step when adding a network.
        switch (i) {
            case 0:
                return StringDecoder.decode(new byte[]{}, "");
            case 1:
                return StringDecoder.decode(new byte[]{}, "");
            case 2:
                return StringDecoder.decode(new byte[]{}, "");
            case 3:
                return StringDecoder.decode(new byte[]{}, "");
            case 4:
                return StringDecoder.decode(new byte[]{}, "");
            case 5:
                return StringDecoder.decode(new byte[]{}, "");
            case 6:
                return StringDecoder.decode(new byte[]{}, "");
            case 7:
                return StringDecoder.decode(new byte[]{}, "");
            case 8:
                return StringDecoder.decode(new byte[]{}, "");
            case 9:
                return StringDecoder.decode(new byte[]{}, "");
            case 10:
                return StringDecoder.decode(new byte[]{}, "");
            case 11:
                return StringDecoder.decode(new byte[]{}, "");
            case 12:
                return StringDecoder.decode(new byte[]{}, "");
            case 13:
                return StringDecoder.decode(new byte[]{}, "");
            case 14:
                return StringDecoder.decode(new byte[]{}, "");
            case 15:
                return StringDecoder.decode(new byte[]{}, "");
            case 16:
                return StringDecoder.decode(new byte[]{}, "");
            case 17:
                return StringDecoder.decode(new byte[]{}, "");
            case 18:
                return StringDecoder.decode(new byte[]{}, "");
            case 19:
                return StringDecoder.decode(new byte[]{}, "");
            case 20:
                return StringDecoder.decode(new byte[]{}, "");
            case 21:
                return StringDecoder.decode(new byte[]{}, "");
            case 22:
                return StringDecoder.decode(new byte[]{}, "");
            case 23:
                return StringDecoder.decode(new byte[]{}, "");
        }
        // Reached only for i = -1: the unknown name is logged as an error and passed through
        // unchanged, so reporting still gets a value for any non-null input.
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + mediatedNetwork);
        return mediatedNetwork;
    }

    /**
     * Entry point for one ad event. eventType and eventName arrive in that order here but are
     * passed to sendEvent as name then type. The ad must be non-null and its network name
     * non-null, since normalizeNetworkName dereferences it.
     */
    public static void reportAdEvent(String eventType, String eventName, MaxAd ad) {
        String network = normalizeNetworkName(ad.getNetworkName());

        // Sends the detailed record first. The ad unit id appears twice, alongside the event name,
        // event type, revenue, mapped network and creative id, with fixed labels between them.
        ReportSdk.logFullEvent(StringDecoder.decode(new byte[]{}, ""), eventName, ad.getAdUnitId(),
                StringDecoder.decode(new byte[]{}, ""), eventType, ad.getRevenue(),
                StringDecoder.decode(new byte[]{}, ""), ad.getAdUnitId(), network, ad.getCreativeId());

        // The same mapped network string goes to both ReportSdk and sendEvent, so every
        // destination sees one spelling.
        sendEvent(eventName, eventType, network);
    }

    // Forwards the event to AppsFlyer and to a reporter loaded by reflection
    private static void sendEvent(String eventName, String eventType, String network) {
        // logEventStub takes type before name, the reverse of this method's own parameter order.
        logEventStub(eventType, eventName);
        // The key joins name, a fixed separator and type, in that order; for name X and type Y it
        // reads X, separator, Y. Both destinations below receive this same key.
        String eventKey = eventName + StringDecoder.decode(new byte[]{}, "") + eventType;
        // Wrapped on its own so that any exception from AppsFlyer is printed and does not stop the
        // reflective call that follows.
        try {
            com.appsflyer.AppsFlyerTracker.logEvent(eventKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Looks up the class by name at run time and invokes a static method (hence the null
            // receiver) taking a Context, the event key and the network. The Context comes from
            // AppContextHolder at the moment of the call.
            Class.forName(StringDecoder.decode(new byte[]{}, ""))
                    .getMethod(StringDecoder.decode(new byte[]{}, ""), Context.class, String.class,
                            String.class).invoke(null, AppContextHolder.getContext(), eventKey, network);
        } catch (ClassNotFoundException e) {
            // Each reflective failure, including a missing class or method, an access error or an
            // exception thrown inside the target, is printed and swallowed, so reportAdEvent
            // returns normally either way.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Catches anything else, such as a runtime exception while fetching the Context; it
            // must stay after the narrower catches.
            e.printStackTrace();
        }
    }

    private static void logEventStub(String eventType, String eventName) {
    }
}
