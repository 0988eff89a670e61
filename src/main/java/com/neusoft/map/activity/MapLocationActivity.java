package com.neusoft.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 定位选点：当前位置（type_current_location）或指定经纬度（type_location），
 * 点“确定”以 RESULT_OK 返回 address、lng、lat；type_location 时仅在 send_button 为 true 时可确定
 */
public class MapLocationActivity extends MapMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean canSend = !"type_location".equals(getIntent().getStringExtra("request_type"))
                || getIntent().getBooleanExtra("send_button", false);
        if (!canSend) {
            return;
        }
        Button send = new Button(this);
        send.setText("确定");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("address", mAddress);
                intent.putExtra("lng", mLongitude);
                intent.putExtra("lat", mLatitude);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mRootView.addView(send);
    }
}
