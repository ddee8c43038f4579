package com.mivorio.dev5592.app352257;

/** When InterstitialHelperBase runs its pending action, as its getState() answers. */
public final class PendingActionTiming {
    public static final int IMMEDIATELY = 0;
    public static final int AFTER_REQUEST = 1;
    public static final int ON_SHOW = 2;
    public static final int ON_DISMISS = 3;
}
