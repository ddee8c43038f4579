/*
 * Makes Glide prefer decoding images as ARGB_8888, four bytes per pixel, which keeps full colour
 * and alpha at a higher memory cost; no extra components are registered.
 */
package com.mivorio.dev5592.app352257;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
