/*
 * Runs a calls file line by line against UnityAdManager and UnityCrossBridge, with a Robolectric
 * Activity as the Unity Activity. Each call line is split on '|', and the first field picks one of
 * the two plug-in objects. The method is then found by name and by the number of remaining fields,
 * and those fields are converted to its parameter types and passed to it by reflection. After each
 * call the vibration length is collected, and after each wait any new notifications are.
 * Everything collected is printed at the end, together with the Activities started.
 */
package com.talnenix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.talnenix.unitybridge.UnityAdManager;
import com.talnenix.unitycrossbridge.UnityCrossBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays Unity's part, which can't be had here: on the Android host that Robolectric runs, it
 * plays a calls file (-Dcalls=PATH, by default src/test/resources/calls.txt) against the real
 * plug-in classes, one `Class|method|arg|arg…` a line, `wait|N` to let N seconds pass, then
 * prints what the device shows: the notifications posted during the waits, the vibrations and the
 * Activities started.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void play() throws Exception {
        // Routes android.util.Log to standard output, so the Unity stub's "Unity" log lines and
        // the plug-ins' own logs appear between the echoed "> line" entries.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // UnityPluginUtils.getActivity hands out this field, so the plug-ins see this Activity; it
        // is set before the plug-ins are created.
        UnityPlayer.currentActivity = activity;
        // The keys are the only class names a call line may start with; any other first field
        // prints "no such call".
        Map<String, Object> plugins = new HashMap<>();
        plugins.put("UnityAdManager", new UnityAdManager());
        plugins.put("UnityCrossBridge", new UnityCrossBridge());
        // The shadow records only the length of the latest vibration, so each call's vibration is
        // copied into the vibrations list straight after the call.
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        List<Long> vibrations = new ArrayList<>();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // Notifications in the order they were first seen at a wait, each kept once.
        List<Notification> posted = new ArrayList<>();

        // An unset property and an empty -Dcalls= both fall back to the default file.
        String calls = System.getProperty("calls", "");
        for (String line : Files.readAllLines(Paths.get(calls.isEmpty() ? "src/test/resources/calls.txt" : calls))) {
            // Blank lines and '#' comments are skipped without being echoed.
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The limit of -1 keeps trailing empty fields. For example,
            // "UnityAdManager|addLocalNotification|hi|" gives four parts, so the method is looked
            // up with two arguments, the second being "".
            String[] parts = line.split("\\|", -1);
            if (parts[0].equals("wait")) {
                // Advances the main looper's clock by N seconds and runs the delayed tasks that
                // fall due in that time. N must be a whole number: "wait|1.5" throws
                // NumberFormatException and ends the run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(parts[1])));
                // Still-active notifications are returned again at later waits, so the contains
                // check keeps each one from being added twice. A notification posted and cancelled
                // between two waits is never seen.
                for (Notification notification : notifications.getAllNotifications()) {
                    if (!posted.contains(notification)) {
                        posted.add(notification);
                    }
                }
                continue;
            }
            Object plugin = plugins.get(parts[0]);
            // A call line needs at least a class field and a method field, because parts[1] is
            // read here and in the message below.
            Method method = plugin == null ? null : find(plugin.getClass(), parts[1], parts.length - 2);
            if (method == null) {
                System.out.println("no such call: " + parts[0] + "." + parts[1] + " with " + (parts.length - 2) + " arguments");
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String arg = parts[i + 2];
                // Only int and float parameters are parsed; every other parameter receives the raw
                // text. For "UnityAdManager|loadBanner|0|b|bottom" the arguments are Integer 0,
                // "b" and "bottom". A non-numeric text for an int throws NumberFormatException.
                args[i] = types[i] == int.class ? Integer.valueOf(arg) : types[i] == float.class ? Float.valueOf(arg) : arg;
            }
            // An exception thrown by the plug-in arrives wrapped in InvocationTargetException and
            // ends play with a failure.
            Object result = method.invoke(plugin, args);
            if (method.getReturnType() != void.class) {
                System.out.println("< " + parts[1] + " returned: " + result);
            }
            // A positive length means this call vibrated. The static reset clears the shadow's
            // state so that the same vibration is not recorded again after a later call that does
            // not vibrate.
            if (vibrator.getMilliseconds() > 0) {
                vibrations.add(vibrator.getMilliseconds());
                ShadowVibrator.reset();
            }
        }

        System.out.println("== what the device shows ==");
        for (Notification notification : posted) {
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (long milliseconds : vibrations) {
            System.out.println("vibration: " + milliseconds + " ms");
        }
        Intent started;
        // Each call removes the next recorded started intent, in start order, so the loop drains
        // every Activity started during the run and stops at null.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("activity started: " + started.getAction() + " " + started.getData());
        }
    }

    /**
     * Searches public methods, inherited ones included, and returns the first with the given name
     * and parameter count. If there are overloads with the same count, the one chosen depends on
     * the order getMethods returns, and that order is unspecified.
     */
    private static Method find(Class<?> type, String name, int argumentCount) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == argumentCount) {
                return method;
            }
        }
        return null;
    }
}
