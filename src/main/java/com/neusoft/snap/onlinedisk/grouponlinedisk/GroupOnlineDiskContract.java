/*
 * Empty MVP contract for the group online disk screen; View adds nothing to BaseView and Presenter
 * declares no methods.
 */
package com.neusoft.snap.onlinedisk.grouponlinedisk;

import com.neusoft.androidlib.mvp.BaseView;

public interface GroupOnlineDiskContract {

    interface View extends BaseView {
    }

    interface Presenter {
    }
}
