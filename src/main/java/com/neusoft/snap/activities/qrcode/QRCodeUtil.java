/*
 * Handles a scanned QR string by its prefix. A "WEBIM" code whose ending matches the current
 * tenant id opens the web login confirmation. "QRCard" and "GroupQRCard" codes open card details,
 * http or https links are opened, and anything else shows an error toast. A second helper starts
 * the capture screen for a result.
 */
package com.neusoft.snap.activities.qrcode;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapToast;

public class QRCodeUtil {

    public static void handleResult(Activity context ,String qrCodeStr){
        if (context == null) {
            return;
        }
        if (NMafStringUtils.startWith(qrCodeStr, "WEBIM")) {
            // The tenant check compares the string's ending with the stored tenant id; a mismatch
            // only shows a toast.
            if( qrCodeStr.endsWith(SharePreUtil.getInstance().getTenantId()) ) { // 要求企业号要相同
                Intent it = new Intent(context, QrcodeLoginResultActivity.class);
                it.putExtra("qrCodeStr", qrCodeStr);
                context.startActivity(it);
            } else {
                SnapToast.showToast(context, context.getString(R.string.qrcode_not_same_tanent));
            }
        } else if ( NMafStringUtils.startWith(qrCodeStr, "QRCard") || NMafStringUtils.startWith(qrCodeStr, "GroupQRCard") ) {
            // 可识别的名片二维码，进入名片详情
            IntentUtil.gotoQRCode(context, qrCodeStr);
        } else {
            // 否则按链接处理
            if (NMafStringUtils.startWithIgnoreCase(qrCodeStr, "http://") || NMafStringUtils.startWithIgnoreCase(qrCodeStr, "https://")) {
                ContactUtils.doOpenLink(context, qrCodeStr);
            } else {
                SnapToast.showToast(context, ResourcesUtil.getString(R.string.chat_qrcode_error));
            }
        }
    }

    /**
     * The value passed as resultCode is used as the request code, so the caller sees it as
     * requestCode in onActivityResult.
     */
    public static void gotoQrcodeCapture(Activity context,int resultCode){
        if (context == null) {
            return;
        }
        Intent it = new Intent(context, QrcodeCaptureActivity.class);
        context.startActivityForResult(it, resultCode);
    }
}
