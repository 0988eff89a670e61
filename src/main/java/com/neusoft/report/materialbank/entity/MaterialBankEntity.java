/*
 * A typed response with a doubly nested payload, where getData().getData().getList() reaches the
 * items.
 */
package com.neusoft.report.materialbank.entity;

import com.neusoft.http.model.BdzhModel;

import java.util.List;

/**
 * 素材库列表返回 {code, status, msg, data:{data:{list}}}
 */
public class MaterialBankEntity extends BdzhModel {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Each level can be null, so check every step before reading the list.
     */
    public static class Data {
        private Page data;

        public Page getData() {
            return data;
        }
    }

    public static class Page {
        private List<MaterialBankInfoEntity> list;

        public List<MaterialBankInfoEntity> getList() {
            return list;
        }
    }
}
