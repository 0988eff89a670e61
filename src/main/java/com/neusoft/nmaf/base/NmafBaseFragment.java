/*
 * Base fragment that manages a loading dialog, an optional registration with the UI event manager,
 * and a network status banner. The dialog is created in onCreate and dismissed in onDestroy. The
 * event dispatcher is registered in onCreate only when the manager accepts the fragment's class,
 * and it is unregistered in onDestroy. The banner is looked up by id in the fragment's view and is
 * shown when the network is unavailable and hidden otherwise. It is refreshed on activity
 * creation, whenever the fragment is shown again, on resume, and on NetworkStatusChanged events.
 */
package com.neusoft.nmaf.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.neusoft.libuicustom.SnapLoadingDialog;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventDispatcher;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.views.NetworkStatusView;
import com.sxzm.bdzh.R;

import ren.solid.skinloader.base.SkinBaseFragment;

public class NmafBaseFragment extends SkinBaseFragment {
    protected Context mCtx;
    protected UIEventDispatcher uiEventDispatcher = null;
    protected SnapLoadingDialog dlgLoading = null;
    /**
     * Null when the layout has no network_status_view, and every banner update is skipped in that
     * case.
     */
    NetworkStatusView networkStatusView = null;
    @Override
    public void onAttach(Context activity) {
        mCtx = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dlgLoading = new SnapLoadingDialog(getActivity());
        // Only classes that the manager accepts get a dispatcher; the null check in onDestroy
        // covers fragments that never registered.
        if (UIEventManager.getInstance().canHandleUIEvent(getClass())) {
            uiEventDispatcher = new UIEventDispatcher(this);
            UIEventManager.getInstance().register(uiEventDispatcher.getEventTypes(), uiEventDispatcher);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() must not be null here, so subclasses have to return a view from onCreateView.
        // The current state is read straight from CheckNetUtil instead of waiting for an event.
        networkStatusView = (NetworkStatusView) getView().findViewById(R.id.network_status_view);
        if(networkStatusView != null) {
            updateNetWorkStatusView(CheckNetUtil.isNetworkAvailable());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            // Re-reads the live network state each time the fragment becomes visible again; hiding
            // the fragment does not change the banner.
            networkStatusView = (NetworkStatusView) getView().findViewById(R.id.network_status_view);
            if(networkStatusView != null) {
                updateNetWorkStatusView(CheckNetUtil.isNetworkAvailable());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        networkStatusView = (NetworkStatusView) getView().findViewById(R.id.network_status_view);
        if(networkStatusView != null) {
            updateNetWorkStatusView(CheckNetUtil.isNetworkAvailable());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog and clears the reference, so showLoading and hideLoading do nothing
        // after the fragment is destroyed.
        if (dlgLoading != null) {
            dlgLoading.dismiss();
            dlgLoading = null;
        }
        // Unregisters before super.onDestroy so that the manager no longer routes events to this
        // fragment.
        if (uiEventDispatcher != null) {
            UIEventManager.getInstance().unregister(uiEventDispatcher);
            uiEventDispatcher = null;
        }
        super.onDestroy();
    }

    public  void showLoading() {
        if (dlgLoading != null) {
            dlgLoading.show();
        }
    }

    public void hideLoading() {
        if (dlgLoading != null) {
            dlgLoading.dismiss();
        }
    }

    public void dynamicAddSkinView(View view, String attrName, int attrValueResId) {
        dynamicAddSkinEnableView(view, attrName, attrValueResId);
    }


    /**
     * Called through the dispatcher; the event carries the new state under the key "connected".
     */
    @UIEventHandler(UIEventType.NetworkStatusChanged)
    public void eventOnNetworkStatusChanged(UIEvent event) {
        boolean connected = event.getBoolean("connected");
        if(networkStatusView != null) {
            updateNetWorkStatusView(connected);
        }
    }

    /**
     * Callers must check that networkStatusView is not null first. false makes the banner VISIBLE,
     * and true makes it GONE, so the banner only appears while offline.
     */
    private void updateNetWorkStatusView(boolean status) {
        if (!status) {
            networkStatusView.setVisibility(View.VISIBLE);
        } else {
            networkStatusView.setVisibility(View.GONE);
        }
    }
}
