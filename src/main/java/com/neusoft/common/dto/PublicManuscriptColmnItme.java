/*
 * Serializable type with no fields beyond a fixed serialVersionUID.
 */
package com.neusoft.common.dto;

import java.io.Serializable;

/**
 * 公众稿件栏目项
 */
public class PublicManuscriptColmnItme implements Serializable {
    private static final long serialVersionUID = 1L;
}
