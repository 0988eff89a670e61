/*
 * Adds no fields to BdzhModel, only a fixed serialVersionUID.
 */
package com.neusoft.common.dto;

import com.neusoft.http.model.BdzhModel;

/**
 * 报题接口返回数据的基类
 */
public class NewsbdzhBase extends BdzhModel {
    private static final long serialVersionUID = 1L;
}
