/*
 * Callback contract for taps on a topic or a name within text, each receiving the tapped
 * StringItem.
 */
package com.neusoft.snap.utils.textclick;

/**
 * 话题、人名点击回调
 */
public interface TextClickInterface {

    void topicClick(StringItem stringItem);

    void nameClick(StringItem stringItem);
}
