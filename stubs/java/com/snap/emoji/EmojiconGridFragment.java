// Stand-in for the emojicon fork (com.snap.emoji): holds the emoji-click callback that hosts of EmojiconsFragment implement.
package com.snap.emoji;

import com.snap.emoji.emoji.Emojicon;

public class EmojiconGridFragment {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
