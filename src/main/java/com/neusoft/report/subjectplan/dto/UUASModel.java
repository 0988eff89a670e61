/*
 * Extends BdzhModel with an access token and an integer expires_in value, both read-only through
 * getters.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.http.model.BdzhModel;

public class UUASModel extends BdzhModel {
    private String access_token;
    private int expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }
}
