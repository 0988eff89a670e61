/*
 * Response list of contact entries, each with an id, a library id and a display name. On each item
 * only the select flag can be changed, and it starts false until setSelect is called.
 */
package com.neusoft.common.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 常用提交组列表 {code, message, data:[{id, libraryId, displayName}]}
 */
public class FrequentContactDto extends PeopleBaseRes {
    /**
     * Null when the payload has no data. getData returns this field itself, so callers edit the
     * held list directly.
     */
    private List<FrequentContactItemModel> data;

    public List<FrequentContactItemModel> getData() {
        return data;
    }

    public static class FrequentContactItemModel implements Serializable {
        private String id;
        private String libraryId;
        private String displayName;
        private boolean select; // 本地选中状态

        public String getId() {
            return id;
        }

        public String getLibraryId() {
            return libraryId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
