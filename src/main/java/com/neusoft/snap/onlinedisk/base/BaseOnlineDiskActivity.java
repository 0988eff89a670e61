/*
 * Abstract base for the online disk screens that adds shared protected state to the MVP activity;
 * subclasses fill these fields and pass them to their presenters. The sort order starts as
 * SORT_TIME_ASC.
 */
package com.neusoft.snap.onlinedisk.base;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.onlinedisk.common.OnlineDiskConstant;

/**
 * 网盘页面的基类：当前目录与网盘类型等页面间传递的参数
 */
public abstract class BaseOnlineDiskActivity<V, T extends BasePresenter<V>> extends SnapBaseMvpActivity<V, T> {

    //网盘类型（个人/群组/分享）
    protected String mOnlineDiskType;
    //当前目录
    protected String mCurrentPathId;
    /**
     * Display name of the directory named by mCurrentPathId; the two are meant to change together.
     */
    protected String mCurrentPathName;
    //会话类型与群组
    protected String mChatType;
    protected String mGroupId;
    protected String mCreatorId;
    protected String mCurrentUserId;
    protected String mTargetUserId;
    //下次点击排序时使用的顺序
    protected String mSortType = OnlineDiskConstant.SORT_TIME_ASC;
}
