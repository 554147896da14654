/*
 * Replacement for the common SDK's VibrateUtils: vibrates through the system Vibrator, a longer
 * and, where the device controls amplitude, a stronger vibration for each step.
 */
package com.talnenix.commonsdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrateUtils {

    public static void lightVibrate(Activity activity) {
        vibrate(activity, 20, 80);
    }

    public static void mediumVibrate(Activity activity) {
        vibrate(activity, 40, 160);
    }

    public static void heavyVibrate(Activity activity) {
        vibrate(activity, 80, 255);
    }

    private static void vibrate(Activity activity, long milliseconds, int amplitude) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds,
                    vibrator.hasAmplitudeControl() ? amplitude : VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }
}
