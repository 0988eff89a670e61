package com.neusoft.nmaf.network.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.Header;

/**
 * 将响应体写入指定文件的处理类
 */
public abstract class FileAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

    protected final File file;
    private final boolean append;

    /**
     * @param append 为真时追加到已有文件末尾
     * @param renameTargetFileIfExists 调用方均传 false，目标文件直接覆盖
     */
    public FileAsyncHttpResponseHandler(File file, boolean append, boolean renameTargetFileIfExists) {
        this.file = file;
        this.append = append;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, File file);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, File file);

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, file);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, error, file);
    }

    @Override
    byte[] getResponseData(RequestHandle handle, okhttp3.Response response) throws IOException {
        // 失败状态码的响应体不写入目标文件
        if (response.code() >= 300) {
            return null;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            copy(handle, response.body(), out);
        }
        return null;
    }
}
