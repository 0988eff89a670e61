/*
 * Result screen shown after a scan. "Redo" returns RESULT_OK with the int extra "cmd" set to
 * CMD_REDO, so the caller can restart scanning. The title back button and the back key return
 * RESULT_CANCELED. getQrCodeStr lazily reads the scanned text from the "qrCodeStr" extra.
 */
package com.neusoft.snap.activities.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;

/**
 * 二维码扫描结果页
 */
public class QrcodeResultActivity extends NmafFragmentActivity implements View.OnClickListener {

    /**
     * Result extra key; the caller reads it as an int and compares it with CMD_REDO.
     */
    public static final String RTN_DATA_KEY_CMD = "cmd";

    public static final int CMD_REDO = 1;

    SnapTitleBar titleBar;
    View btnRedo;

    private String qrCodeStr;

    /**
     * The value is cached once non-null; while the extra is absent it is read again on every call.
     */
    String getQrCodeStr() {
        if (qrCodeStr == null) {
            qrCodeStr = this.getIntent().getStringExtra("qrCodeStr");
        }
        return qrCodeStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrcode_result);
        titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doCancel();
            }
        });

        btnRedo = findViewById(R.id.btnRedo);
        btnRedo.setOnClickListener(this);

        dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);

    }

    // 取消，退出
    private void doCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btnRedo == id) {
            doRedo();
        }
    }

    // 继续扫描，返回上一页
    private void doRedo() {
        Intent it = new Intent();
        // RESULT_OK here means "scan again", not a successful login or decode.
        it.putExtra(RTN_DATA_KEY_CMD, CMD_REDO);
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is treated like the title back button and returns RESULT_CANCELED with no data.
        doCancel();
    }
}
