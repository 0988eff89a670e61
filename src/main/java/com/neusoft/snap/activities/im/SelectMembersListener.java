/*
 * Callback base for a member-picking flow. Subclasses receive the chosen items and the screens
 * opened while choosing, and they can use the two helpers to reach the newest screen or to close
 * all of them.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;

import com.neusoft.snap.vo.SelectBaseVO;

import java.util.List;

/**
 * 选人完成的回调：选中的人/群，以及选择过程中打开的页面（回调可用 getTopActivity / finishAllActivity）
 */
public abstract class SelectMembersListener {

    /**
     * Both helpers treat the last element of activities as the most recently opened screen.
     */
    public abstract void onSaveDatas(List<SelectBaseVO> datas, List<Activity> activities);

    /**
     * 最后打开的页面，列表为空时为 null
     */
    public Activity getTopActivity(List<Activity> activities) {
        return activities == null || activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 从最后打开的页面起逐个关闭，并清空列表
     */
    public void finishAllActivity(List<Activity> activities) {
        if (activities == null) {
            return;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
        activities.clear();
    }
}
