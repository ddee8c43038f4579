package com.mivorio.dev5592.app352257;

public final class AdSettings {
    /** Where on a screen a banner goes. */
    public enum Placement {
        CONTENT
    }
}
