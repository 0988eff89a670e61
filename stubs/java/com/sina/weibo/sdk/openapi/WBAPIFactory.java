// Stand-in for the Weibo SDK: registration always succeeds; shareMessage hands the text and link to the
// Weibo app through ACTION_SEND when it is installed.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private boolean log;

            @Override
            public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
                // Always reports success at once without checking the app key, unlike the SDK,
                // which can report an init failure.
                listener.onInitSuccess();
            }

            @Override
            public void setLoggerEnable(boolean enable) {
                log = enable;
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                // Only the text and link are sent: images, video and clientOnly are ignored, while
                // the SDK shares those parts too.
                StringBuilder text = new StringBuilder();
                if (message.textObject != null && message.textObject.text != null) {
                    text.append(message.textObject.text);
                }
                if (message.mediaObject != null && message.mediaObject.actionUrl != null) {
                    text.append(' ').append(message.mediaObject.actionUrl);
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.sina.weibo")
                        .putExtra(Intent.EXTRA_TEXT, text.toString());
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                } else if (log) {
                    Log.w("WBAPI", "Weibo is not installed");
                }
            }
        };
    }
}
