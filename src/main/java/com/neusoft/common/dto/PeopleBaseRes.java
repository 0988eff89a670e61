/*
 * Common parent of the response DTOs here, extending BdzhModel with one shared success-code
 * constant.
 */
package com.neusoft.common.dto;

import com.neusoft.http.model.BdzhModel;

public class PeopleBaseRes extends BdzhModel {
    private static final long serialVersionUID = 1L;

    // 参数返回成功码
    public static final int SUCCESS_CODE = 0;
}
