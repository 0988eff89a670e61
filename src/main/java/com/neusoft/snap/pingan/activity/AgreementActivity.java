/*
 * Agreement screen with an agree button and a refuse button; refusing leaves the screen as the
 * back key would, and agreeing does nothing within this activity.
 */
package com.neusoft.snap.pingan.activity;

import android.os.Bundle;
import android.view.View;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;

public class AgreementActivity extends NmafFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingan_activity_agreement);
        findViewById(R.id.pingan_act_agree_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.pingan_act_agree_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing behaves exactly like pressing back, so the previous screen is shown
                // again.
                onBackPressed();
            }
        });
    }
}
