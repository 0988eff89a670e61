// Stand-in for Fragmentation: fragment whose transitions use the animations of onCreateFragmentAnimator().
package me.yokeyword.fragmentation;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    private FragmentAnimator animator;

    /**
     * The default here gives no animation, unlike Fragmentation, where a fragment takes its
     * activity's animator, which is a vertical slide by default.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (animator == null) {
            animator = onCreateFragmentAnimator();
        }
        int anim = enter ? animator.getEnter() : animator.getExit();
        return anim == 0 || getContext() == null ? null : AnimationUtils.loadAnimation(getContext(), anim);
    }
}
