/*
 * Presenter for the group disk screen with no operations; cancel does nothing because it starts no
 * requests.
 */
package com.neusoft.snap.onlinedisk.grouponlinedisk;

import com.neusoft.androidlib.mvp.BasePresenter;

/**
 * 群组网盘（页面尚无数据操作）
 */
public class GroupOnlineDiskPresenter extends BasePresenter<GroupOnlineDiskContract.View> {

    @Override
    public void cancel() {
    }
}
