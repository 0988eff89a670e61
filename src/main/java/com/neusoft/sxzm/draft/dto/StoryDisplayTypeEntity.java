/*
 * Adds nothing to CodeListsEntire beyond its own serialVersionUID, so it can stand wherever one is
 * expected.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.sxzm.draft.obj.CodeListsEntire;

/**
 * 按渠道过滤的数据字典（结构同 CodeListsEntire）
 */
public class StoryDisplayTypeEntity extends CodeListsEntire {
    private static final long serialVersionUID = 1L;
}
