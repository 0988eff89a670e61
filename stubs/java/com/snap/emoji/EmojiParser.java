// Stand-in for the emojicon fork (com.snap.emoji): the emoji name parser singleton, dropped when the language changes.
package com.snap.emoji;

public class EmojiParser {
    private static EmojiParser instance;

    public static synchronized void setInstanceNull() {
        instance = null;
    }
}
