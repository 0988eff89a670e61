// Stand-in for OkGo 3: TRACE request.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class TraceRequest<T> extends Request<T, TraceRequest<T>> {
    public TraceRequest(String url) {
        super("TRACE", url);
    }
}
