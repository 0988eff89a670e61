/*
 * Defines the expert-list MVP contract: the view shows toasts and grouped experts, and the
 * presenter fetches the experts.
 */
package com.neusoft.snap.contact.expert;

import com.neusoft.androidlib.mvp.BaseView;

import java.util.List;

/**
 * 专家列表MVP
 */

public interface ExpertListContract {
    
    interface View extends BaseView {
        void showToast(String msg);

        void showExpertList(List<ExpertGroupVO> groupList);
    }

    interface Presenter {
        void getExperts();
    }
}
