/*
 * Runs a camera preview and feeds frames to a background decoder until one yields text, then
 * routes that text and closes. onResume opens the camera at once if the surface already exists, or
 * otherwise waits for surfaceCreated. initCamera opens the driver, starts a DecodeThread if none
 * is running and requests the first preview frame. Results come back through handler: a failure
 * requests another frame and a success calls handleDecode. onPause stops the decoder, drops
 * pending messages and releases the camera, so each resume starts the chain again.
 */
package com.neusoft.snap.activities.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.Result;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.qrcode.camera.CameraManager;
import com.neusoft.snap.qrcode.decoding.DecodeThread;
import com.neusoft.snap.utils.CordovaWebViewUtil;
import com.neusoft.snap.utils.SnapToast;

/**
 * 扫描二维码。以 startActivityForResult 打开时把结果放在 "result" 里返回；
 * 带 scan_to_jump_url 时把结果作为 code 参数打开该地址；否则交给 QRCodeUtil 处理
 */
public class QrcodeCaptureActivity extends NmafFragmentActivity implements SurfaceHolder.Callback {

    /**
     * Set in initCamera and cleared in onPause. When it is null, handler stops requesting frames
     * after a failed decode, so no frames are requested once the screen has paused.
     */
    private DecodeThread decodeThread;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. It decides whether onResume can open
     * the camera directly on the holder or must wait for the surface callback.
     */
    private boolean hasSurface;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.qrcode_decode_succeeded) {
                handleDecode(((Result) message.obj).getText());
            } else if (message.what == R.id.qrcode_decode_failed && decodeThread != null) {
                // 没有识别出来，继续取下一帧
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.qrcode_decode);
            }
        }
    };

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_capture);
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        titleBar.setTitle(R.string.qrcode_capture_title);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.qrcode_preview_view)).getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (decodeThread != null) {
            // Tells the decoder thread to quit and forgets it, so a later resume builds a new
            // DecodeThread. Removing handler messages afterwards drops any result that arrived in
            // between.
            Message.obtain(decodeThread.getHandler(), R.id.qrcode_quit).sendToTarget();
            decodeThread = null;
        }
        handler.removeCallbacksAndMessages(null);
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        // Any exception while opening the driver shows the camera-permission message and closes
        // the screen before a decoder is started.
        try {
            CameraManager.get().openDriver(holder);
        } catch (Exception e) {
            SnapToast.showToast(getActivity(), getString(R.string.permission_camera_des));
            finish();
            return;
        }
        // The decoder thread is created only when none exists, so a repeated initCamera call does
        // not start a second thread.
        if (decodeThread == null) {
            decodeThread = new DecodeThread(this);
            decodeThread.start();
        }
        CameraManager.get().startPreview();
        // Only one frame is requested here. Later frames are requested only from the decode-failed
        // branch of handler, so frames are decoded one at a time.
        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.qrcode_decode);
    }

    /**
     * 处理扫描结果
     */
    public void handleDecode(String result) {
        if (TextUtils.isEmpty(result)) {
            SnapToast.showToast(getActivity(), getString(R.string.chat_qrcode_error));
        } else if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("result", result);
            setResult(RESULT_OK, data);
        } else if (getIntent().hasExtra("scan_to_jump_url")) {
            H5AppActivity.gotoActivity(this, CordovaWebViewUtil.setUrlPara(getIntent().getStringExtra("scan_to_jump_url"), "code", result), null);
        } else {
            QRCodeUtil.handleResult(this, result);
        }
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps the camera from being opened twice if this callback fires while a surface
        // is already in use.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
