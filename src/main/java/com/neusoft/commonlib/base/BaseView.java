package com.neusoft.commonlib.base;

/**
 * MVP 视图层标记接口
 */
public interface BaseView {
}
