package app.util2;

import android.content.Context;
import android.os.Vibrator;
import android.os.VibrationEffect;
import android.util.Log;

/**
 * Plays the vibrations the game asks for on the Android vibrator.
 */
public class VibrationHelper {
    private static final String TAG = "VibrationHelper";

    private static Vibrator vibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** Vibrates once for duration ms at amplitude (1 to 255, or -1 for the device default). */
    public static void vibrateOneShot(Context context, int duration, int amplitude) {
        vibrator(context).vibrate(VibrationEffect.createOneShot(duration, amplitude));
    }

    /**
     * Plays timings (ms, comma separated, as a JSON array or bare) that alternate pause and
     * vibration; each vibration runs at ampScale percent of the full amplitude.
     */
    public static void vibrateWaveform(Context context, String timeMsList, int ampScale) {
        String[] parts = timeMsList.replaceAll("[\\[\\]\\s]", "").split(",");
        long[] timings = new long[parts.length];
        int[] amplitudes = new int[parts.length];
        // Turns a percent into the 1 to 255 amplitude range. For example, 50 gives 255 * 50 / 100
        // = 127, 0 or less gives 1, and anything over 100 is capped at 255.
        int amplitude = Math.max(1, Math.min(255, 255 * ampScale / 100));
        try {
            for (int i = 0; i < parts.length; i++) {
                timings[i] = Long.parseLong(parts[i]);
                // Even indexes are pauses at amplitude 0 and odd ones vibrate. For example,
                // "0,100,50,200" starts at once, vibrates 100 ms, pauses 50 ms, then vibrates 200
                // ms.
                amplitudes[i] = i % 2 == 0 ? 0 : amplitude;
            }
        } catch (NumberFormatException e) {
            // An empty list or an empty element between commas fails to parse and drops the whole
            // pattern.
            Log.e(TAG, "vibrateWaveform: bad timings " + timeMsList);
            return;
        }
        // A repeat index of -1 plays the pattern once.
        vibrator(context).vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1));
    }

    public static void cancel(Context context) {
        vibrator(context).cancel();
    }
}
