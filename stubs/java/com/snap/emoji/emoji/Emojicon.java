// Stand-in for the emojicon fork (com.snap.emoji): one emoji character.
package com.snap.emoji.emoji;

public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
