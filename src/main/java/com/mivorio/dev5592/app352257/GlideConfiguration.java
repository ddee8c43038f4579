package com.mivorio.dev5592.app352257;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public final void a(GlideBuilder builder) {
        // PREFER_ARGB_8888 uses 4 bytes per pixel, keeping alpha and full color.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
