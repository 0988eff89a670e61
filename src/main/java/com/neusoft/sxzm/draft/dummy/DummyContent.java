/*
 * Holds only the nested DummyItem, an immutable pair of id and content whose toString returns
 * content, so widgets that render items by toString show the content.
 */
package com.neusoft.sxzm.draft.dummy;

/**
 * 列表 Fragment 交互回调中传递的条目
 */
public class DummyContent {

    public static class DummyItem {
        public final String id;
        public final String content;

        public DummyItem(String id, String content) {
            this.id = id;
            this.content = content;
        }

        @Override
        public String toString() {
            return content;
        }
    }
}
