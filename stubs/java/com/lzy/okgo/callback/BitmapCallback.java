// Stand-in for OkGo 3: callback that decodes the response body into a Bitmap.
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {
    @Override
    public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? null : BitmapFactory.decodeStream(response.body().byteStream());
    }
}
