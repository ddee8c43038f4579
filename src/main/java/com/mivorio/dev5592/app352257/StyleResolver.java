package com.mivorio.dev5592.app352257;

import android.content.Context;

public final class StyleResolver {
    /** The gallery's list style, from the app's resources. */
    public static int getListStyle(Context context) {
        return context.getResources().getInteger(R.integer.list_style);
    }
}
