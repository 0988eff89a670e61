/*
 * A Serializable type with no fields; the fixed serialVersionUID of 1 keeps its serialized
 * identity stable.
 */
package com.neusoft.snap.obj;

import java.io.Serializable;

/**
 * 系列号（待办）信息，SnapDto 的 data；没有调用方读取其字段
 */
public class OAInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
