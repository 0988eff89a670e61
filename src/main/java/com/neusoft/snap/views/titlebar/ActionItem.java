/*
 * Holds the title and optional icon for one popup row, filled either directly or from resource ids
 * looked up through the context's resources; the two-argument context form leaves the icon null,
 * so the row shows text only.
 */
package com.neusoft.snap.views.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem
{

    public Drawable mDrawable;
    public CharSequence mTitle;

    public ActionItem(Drawable drawable, CharSequence charsequence)
    {
        mDrawable = drawable;
        mTitle = charsequence;
    }

    public ActionItem(Context context, int i, int j)
    {
        mTitle = context.getResources().getText(i);
        mDrawable = context.getResources().getDrawable(j);
    }

    public ActionItem(Context context, CharSequence charsequence, int i)
    {
        mTitle = charsequence;
        mDrawable = context.getResources().getDrawable(i);
    }

    public ActionItem(Context context, CharSequence charsequence)
    {
        mTitle = charsequence;
        mDrawable = null;
    }
}
