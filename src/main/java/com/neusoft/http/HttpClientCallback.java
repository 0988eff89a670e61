/*
 * Callback contract: onProcess turns response JSON text into a BdzhModel type, and onSuccess and
 * onFailure report outcomes.
 */
package com.neusoft.http;

import com.neusoft.http.model.BdzhModel;

public interface HttpClientCallback<MODEL extends BdzhModel> {

    MODEL onProcess(String jsonString);

    void onSuccess(int code, MODEL dataModel);

    void onFailure(HttpClientException e);

}
