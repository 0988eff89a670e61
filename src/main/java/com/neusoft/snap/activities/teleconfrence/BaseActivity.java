package com.neusoft.snap.activities.teleconfrence;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 会议页面的基类
 */
public class BaseActivity extends NmafFragmentActivity {
}
