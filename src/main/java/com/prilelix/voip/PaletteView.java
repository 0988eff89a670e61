package com.prilelix.voip;

/**
 * Palette (whiteboard) frames: each frame is handed to the callback as video data.
 */
public class PaletteView {

    public interface PaletteViewCallback {
        void onPaletteViewData(byte[] data, int width, int height);
    }
}
