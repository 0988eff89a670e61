// Stand-in for KJFrameForAndroid: activity that hosts BaseFragments.
package org.kymjs.aframe.ui.activity;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public abstract class KJFragmentActivity extends KJFrameActivity {
    protected abstract void changeFragment(BaseFragment targetFragment);
}
