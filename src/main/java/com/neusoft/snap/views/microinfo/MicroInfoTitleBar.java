/*
 * Title bar for the group chat screen, showing a title, a back icon and, for group-type tenants, a
 * toggle that opens a popup menu of sub-groups. initView inflates the layout and, only when the
 * stored tenant type is "group", wires the menu area and arrow icon to onClick and builds a
 * MicroInfoChildrenMenuView. The first click lazily creates the PopupWindow around that menu's
 * content layout, and later clicks toggle it. showMoreMenu and the dismiss listener keep
 * mIsMenuShowing and the arrow drawable in step.
 */
package com.neusoft.snap.views.microinfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.SharePreUtil;
import com.yongchun.library.utils.ScreenUtils;

public class MicroInfoTitleBar extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private LinearLayout mTenantMenuLayout;
    private MicroInfoChildrenMenuView mMenuView;
    private PopupWindow mPopWindow;
    private TextView mTitleTextView;
    private ImageView mMoreMenuIcon, mBackIcon;

    /**
     * True from showMoreMenu until the popup's dismiss callback; onClick reads it to choose
     * between showing and hiding.
     */
    private boolean mIsMenuShowing;
    private BitmapDrawable mDrawable;

    /**
     * A null context skips inflation, leaving every child view null.
     */
    public MicroInfoTitleBar(final Context context) {
        super(context);

        if (context == null) {
            return;
        }

        mContext = context;
        initView();
    }

    public MicroInfoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (context == null) {
            return;
        }

        mContext = context;
        initView();
    }

    private void initView() {

        LayoutInflater.from(mContext).inflate(R.layout.microinfo_title_bar, this);

        mTenantMenuLayout = (LinearLayout) findViewById(R.id.microinfo_title_bar_menu_layout);
        mTitleTextView = (TextView) findViewById(R.id.microinfo_title_bar_name_textview);
        mMoreMenuIcon = (ImageView) findViewById(R.id.microinfo_title_bar_menu_icon);
        mBackIcon = (ImageView) findViewById(R.id.microinfo_title_bar_back_icon);

        // 只有集团租户才有子群菜单
        if (TextUtils.equals("group", SharePreUtil.getInstance().getSassTenantType())) {
            mTenantMenuLayout.setOnClickListener(this);
            mMoreMenuIcon.setOnClickListener(this);
            // Created only here, so for other tenant types getMenuView returns null.
            mMenuView = new MicroInfoChildrenMenuView(mContext);
        }
    }

    private void initPopupWindow(){

        // Half the screen width; a 1080 px wide screen gives a 540 px menu, and the height wraps
        // the list.
        int width = ScreenUtils.getScreenWidth(mContext);
        width = width/2;

        mPopWindow = new PopupWindow(mMenuView.getContentLayout(), width, LayoutParams.WRAP_CONTENT);

        mPopWindow.setFocusable(true); // NOTE 获得焦点。  PopupWindow消失
        mPopWindow.setOutsideTouchable(true); // 点击外部popupwindow消失

        // A PopupWindow closes on outside touches only when it has a background, so an empty
        // drawable is set.
        mDrawable = new BitmapDrawable();
        mPopWindow.setBackgroundDrawable(mDrawable);
        mPopWindow.setAnimationStyle(R.style.popwin_anim_style);

        // Dismissal by any route (outside touch, back key, hideMoreMenu, dismissPop) resets the
        // flag and arrow here, undoing what showMoreMenu set.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIsMenuShowing = false;
                mMoreMenuIcon.setBackgroundResource(R.drawable.arrow_down);
            }
        });
    }

    public void dismissPop() {

        if(mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    public void updateTitleText(String title) {
        mTitleTextView.setText(title);
    }

    private void showMoreMenu() {

        if(mPopWindow == null) {
            initPopupWindow();
        }

        if(mPopWindow != null) {
            // Anchored at top centre of the window and pushed down by the menu area's height plus
            // the converted 30 dp; a 48 px bar with a 60 px conversion places it 108 px from the
            // top.
            mPopWindow.showAtLocation(mTenantMenuLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL,0, mTenantMenuLayout.getHeight() + ScreenUtils.dip2px(mContext, 30));
        }

        mIsMenuShowing = true;
        mMoreMenuIcon.setBackgroundResource(R.drawable.arrow_up);
    }

    private void hideMoreMenu() {
        if(mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    public void showMoreMenuIcon() {
        if(mMoreMenuIcon != null) {
            mMoreMenuIcon.setVisibility(View.VISIBLE);
        }
    }

    public void hideMoreMenuIcon() {
        if(mMoreMenuIcon != null) {
            mMoreMenuIcon.setVisibility(View.GONE);
        }
    }


    public void showBackIcon() {
        if(mBackIcon != null) {
            mBackIcon.setVisibility(View.VISIBLE);
        }
    }

    public void hideBackIcon() {
        if(mBackIcon != null) {
            mBackIcon.setVisibility(View.GONE);
        }
    }


    public void setBackIconClickListener(OnClickListener clickListener) {
        if(mBackIcon != null) {
            mBackIcon.setOnClickListener(clickListener);
        }
    }

    public void setTenantName(String tenantName) {
        if(mTitleTextView != null) {
            mTitleTextView.setText(tenantName);
        }
    }

    /**
     * The value goes straight to TextView.setTextColor, which expects an ARGB color int, not a
     * resource id.
     */
    public void setTenantNameTextColor(int colorId) {
        if(mTitleTextView !=null) {
            mTitleTextView.setTextColor(colorId);
        }
    }


    @Override
    public void onClick(View v) {

        if(v == null) {
            return;
        }

        // The tenant type is read again at click time, so a blank or "enterprise" type blocks the
        // menu even when listeners were wired.
        if (R.id.microinfo_title_bar_menu_layout == v.getId() || R.id.microinfo_title_bar_menu_icon == v.getId()) {

            String sassType = SharePreUtil.getInstance().getSassTenantType();
            if(TextUtils.isEmpty(sassType) || TextUtils.equals("enterprise", sassType)){
                return;
            }
            // While hideMoreMenuIcon has hidden the arrow, clicks do not toggle the menu.
            if (mMoreMenuIcon.getVisibility() == View.VISIBLE) {

                if (!mIsMenuShowing) {
                    showMoreMenu();
                } else {
                    hideMoreMenu();
                }
            }
        }
    }

    public MicroInfoChildrenMenuView getMenuView() {
        return mMenuView;
    }

    /**
     * The menu view is released through its clear method, and mPopWindow is set to null without a
     * dismiss call.
     */
    public void clearResource() {

        if(mMoreMenuIcon != null) {
            mMoreMenuIcon.setBackgroundDrawable(null);
            mMoreMenuIcon = null;
        }

        if(mMenuView != null) {
            mMenuView.clear();
            mMenuView = null;
        }

        if(mBackIcon != null) {
            mBackIcon.setBackgroundDrawable(null);
            mBackIcon = null;
        }

        mPopWindow = null;
    }
}
