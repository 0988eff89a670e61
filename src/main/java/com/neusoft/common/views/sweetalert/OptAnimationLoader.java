/*
 * Static wrapper that loads an animation resource by id through AnimationUtils, adding no caching
 * or other handling.
 */
package com.neusoft.common.views.sweetalert;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
