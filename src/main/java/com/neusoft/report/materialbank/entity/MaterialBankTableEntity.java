/*
 * A typed response holding a two-level tree of label/value pairs, where each BaseData node can
 * list Children that have no children of their own.
 */
package com.neusoft.report.materialbank.entity;

import com.neusoft.http.model.BdzhModel;

import java.util.List;

/**
 * 素材库目录结构返回 {code, status, msg, data:[{label, value, children:[{label, value}]}]}
 */
public class MaterialBankTableEntity extends BdzhModel {
    private List<BaseData> data;

    public List<BaseData> getData() {
        return data;
    }

    public static class BaseData {
        private String label;
        private String value;
        private List<Children> children;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        /**
         * This is null when no children were assigned, so check for null before looping over it.
         */
        public List<Children> getChildren() {
            return children;
        }
    }

    public static class Children {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
