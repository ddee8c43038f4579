package com.mivorio.dev5592.app352257;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** The app's settings: which store this build is for, and whether wallpapers may be set. */
public final class FeatureChecker {
    static final String GOOGLE_PLAY = "Google Play";
    static final String AMAZON = "Amazon";
    static final String SAMSUNG = "Samsung";
    /** The store this build is for; an Amazon or Samsung build sets it. */
    static String market = GOOGLE_PLAY;

    public static boolean isWallpaperDisabled() {
        return false;
    }

    public static boolean isAmazonMarket() {
        return AMAZON.equals(market);
    }

    public static boolean isSamsungMarket() {
        return SAMSUNG.equals(market);
    }

    /**
     * Turns a Google Play sublink into Amazon's path for the same app (details?id=) or developer
     * (developer?id=), or "" when Amazon has no such path.
     */
    public static String toAmazonPath(String link) {
        Uri uri = Uri.parse(link);
        String id = uri.getQueryParameter("id");
        if (id == null || id.isEmpty()) {
            return "";
        }
        if ("details".equals(uri.getPath())) {
            return "android?p=" + id;
        }
        if ("developer".equals(uri.getPath())) {
            return "android?s=" + Uri.encode(id) + "&showAll=1";
        }
        return "";
    }

    /** Turns a Google Play app sublink into the Samsung store's link, or null when it can't. */
    public static String toSamsungLink(Context context, String link) {
        Uri uri = Uri.parse(link);
        String id = uri.getQueryParameter("id");
        if (!"details".equals(uri.getPath()) || id == null || id.isEmpty()) {
            return null;
        }
        return "samsungapps://ProductDetail/" + id;
    }

    /** Views link, or alternativeLink when no app takes the first. */
    public static void openLink(Context context, String link, String alternativeLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse(alternativeLink));
            context.startActivity(intent);
        }
    }
}
