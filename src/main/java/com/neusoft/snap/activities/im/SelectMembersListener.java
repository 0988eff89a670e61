package com.neusoft.snap.activities.im;

import android.app.Activity;

import com.neusoft.snap.vo.SelectBaseVO;

import java.util.List;

/**
 * 选人完成的回调：选中的人/群，以及选择过程中打开的页面（由回调决定是否关闭）
 */
public interface SelectMembersListener {
    void onSaveDatas(List<SelectBaseVO> datas, List<Activity> activities);
}
