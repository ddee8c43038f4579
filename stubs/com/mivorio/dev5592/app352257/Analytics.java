package com.mivorio.dev5592.app352257;

import android.util.Log;

/**
 * STAND-IN for the analytics service, which can't be had here: each tracked event is written to
 * the Android log under the tag "Analytics", so that a run shows what was tracked.
 */
public final class Analytics {
    static final String TAG = "Analytics";

    public static void logEvent(String category, String action) {
        Log.i(TAG, "event " + category + ": " + action);
    }

    public static void logEvent(String category, String action, String label) {
        Log.i(TAG, "event " + category + ": " + action + " (" + label + ")");
    }

    public static void trackEvent(String category, String action, String label) {
        Log.i(TAG, "track " + category + ": " + action + (label == null ? "" : " (" + label + ")"));
    }

    public static void trackValue(String name, String value) {
        Log.i(TAG, "value " + name + " = " + value);
    }

    public static void dispatchEvents() {
        Log.i(TAG, "dispatch");
    }

    public static void finishEvent(String name) {
        Log.i(TAG, "finish " + name);
    }

    public static void flush() {
        Log.i(TAG, "flush");
    }
}
