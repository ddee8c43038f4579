package com.mivorio.dev5592.app352257;

public class AudioService {
    /** The screen states that InterstitialHelperBase.AudioServiceReceiver reads from a broadcast. */
    public enum ScreenState {
        Paused
    }
}
