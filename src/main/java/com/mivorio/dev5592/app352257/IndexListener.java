package com.mivorio.dev5592.app352257;

/** Told which photo of the gallery was chosen. */
public interface IndexListener {
    void onIndexChanged(int index);
}
