package com.mivorio.dev5592.app352257;

/**
 * The largest bitmap the canvas takes. A safe default until MaxTextureSizeLinearLayout records
 * the hardware canvas's own limits; ImageCache decodes within them.
 */
public final class TextureLimits {
    public static int maxBitmapWidth = 2048;
    public static int maxBitmapHeight = 2048;
}
