package com.neusoft.httpbaselibrary.okgo.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.neusoft.httpbaselibrary.okgo.utils.MyException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 按子类声明的泛型类型用Gson解析返回的json
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        String json = body == null ? "" : body.string();
        response.close();
        if (!response.isSuccessful()) {
            MyException.ErrorBean errorBean = null;
            try {
                errorBean = new Gson().fromJson(json, MyException.ErrorBean.class);
            } catch (Exception ignored) {
            }
            if (errorBean == null) {
                errorBean = new MyException.ErrorBean();
            }
            if (errorBean.msg == null) {
                errorBean.msg = response.message();
            }
            errorBean.code = errorBean.code == 0 ? response.code() : errorBean.code;
            throw new MyException(errorBean);
        }
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == String.class) {
            return (T) json;
        }
        return new Gson().fromJson(json, type);
    }
}
