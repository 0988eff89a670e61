/*
 * Inherits every field and accessor of BusinessContentEntityNew and adds only its own
 * serialVersionUID.
 */
package com.neusoft.sxzm.draft.obj;

/**
 * 旧版接口取得的图文稿件（结构同 BusinessContentEntityNew）
 */
public class BusinessCompoBean extends BusinessContentEntityNew {
    private static final long serialVersionUID = 1L;
}
