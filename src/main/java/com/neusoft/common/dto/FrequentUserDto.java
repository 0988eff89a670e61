/*
 * Response list of people, each with a uuid and a name. On each item only the select flag can be
 * changed, and it starts false.
 */
package com.neusoft.common.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 常用人员列表 {code, message, data:[{uuid, name}]}
 */
public class FrequentUserDto extends PeopleBaseRes {
    /**
     * Null when the payload carries no data. getData hands back this same list rather than a copy.
     */
    private List<FrequentUserItemModel> data;

    public List<FrequentUserItemModel> getData() {
        return data;
    }

    public static class FrequentUserItemModel implements Serializable {
        private String uuid;
        private String name;
        private boolean select; // 本地选中状态

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
