/*
 * A bottom bar that shows the avatars of selected members in a horizontally scrolling list, next
 * to a save button labelled with the selection count. Callers pass the selection to
 * updateListView, which copies it into the inner adapter, calls refreshDataList to set visibility
 * and the button label, and then, after a 200 ms delay, scrolls the list to its end. zeroMode, set
 * through setZeroMode before a refresh, keeps the bar visible even when nothing is selected.
 * Clicks on the save button and on list items are handled by listeners the caller supplies.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.vo.SelectBaseVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class SelectMembersBottomView extends FrameLayout {

    Button btSave;

    StretchedListView mStretchedListView;
    HorizontalScrollView mScrollView;
    private AddMemberAdapter mAddMemberAdapter;

    /**
     * Built once in init and shared by every avatar load: an empty URL or a failed load shows the
     * default small person icon, images are cached in memory and on disk, sampled down by powers
     * of two and decoded as RGB_565.
     */
    DisplayImageOptions options = null;
    /**
     * In zeroMode an empty selection still shows the bar with a "(0)" count; otherwise an empty
     * selection hides the whole view with GONE.
     */
    boolean zeroMode = false;

    public SelectMembersBottomView(Context context) {
        super(context);
        init(context, null);
    }

    public SelectMembersBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * defStyle is not passed on; this only delegates to the two-argument constructor.
     */
    public SelectMembersBottomView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.select_members_rl_bottom, this);
        // The inflated bottom layout is forced visible here, so whether the bar shows is decided
        // only by refreshDataList setting the visibility of this view.
        this.findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
        btSave = (Button) findViewById(R.id.bt_save);
        mStretchedListView = (StretchedListView) findViewById(R.id.addmem_list);
        mScrollView = (HorizontalScrollView)findViewById(R.id.mScroll);
        mAddMemberAdapter = new AddMemberAdapter(context);
        mStretchedListView.setAdapter(mAddMemberAdapter);
        options = new DisplayImageOptions.Builder().showStubImage(0)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The adapter is notified first so the list redraws, then the label gets the count, for
     * example three selected members give the save text followed by "(3)".
     */
    public void refreshDataList() {
        mAddMemberAdapter.notifyDataSetChanged();
        if (zeroMode) {
            setVisibility(View.VISIBLE);
            btSave.setText(getContext().getString(R.string.txt_select_people_save) + "(" + mAddMemberAdapter.getCount() + ")");
        } else if (mAddMemberAdapter.getCount() > 0) {
            setVisibility(View.VISIBLE);
            btSave.setText(getContext().getString(R.string.txt_select_people_save) + "(" + mAddMemberAdapter.getCount() + ")");
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setSaveButtonOnClickListener(OnClickListener clickListener) {
        btSave.setOnClickListener(clickListener);
    }

    public void setSaveButtonEnabled(boolean enabled) {
        btSave.setEnabled(enabled);
    }

    public void setOnItemClickListener(StretchedListView.OnItemClickListener clickListener) {
        mStretchedListView.setOnItemClickListener(clickListener);
    }

    private final class AddMemberAdapter extends BaseAdapter {

        /**
         * The lower-bounded wildcard lets addAll take a list of any SelectBaseVO subtype, but
         * reads return Object, which is why getView casts; setSelectedItems clears and refills
         * this list, so later changes to the caller's list show only after the next
         * updateListView.
         */
        private final List<? super SelectBaseVO> selectedItems;
        private Context mContext;

        public void setSelectedItems(List<? extends SelectBaseVO> datalist) {
            selectedItems.clear();
            selectedItems.addAll(datalist);
        }

        public AddMemberAdapter(Context context) {
            mContext = context;
            selectedItems = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return selectedItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the member at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // A passed-in row view is reused; updateListView passes null, so it always gets a
            // freshly inflated row to measure.
            if (contentView == null) {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.addmemicon_item, null);
            }
            // Any exception while binding is caught and the row is returned without a new image.
            try {
                SelectBaseVO mSelectBaseVO = (SelectBaseVO) selectedItems.get(position);
                ImageView contactIcon = (ImageView) contentView.findViewById(R.id.contact_icon);
                // When the URL is empty the default picture is shown instead of a loaded image.
                if (NMafStringUtils.isNotEmpty(mSelectBaseVO.getAvatarUrl())) {
                    ImageLoader.getInstance().displayImage(mSelectBaseVO.getAvatarUrl(), contactIcon, options);
                } else {
                    ImageLoader.getInstance().displayImage(null, contactIcon, options);
                }
            } catch (Exception e) {
            }
            return contentView;
        }
    }

    public void updateListView(final List<? extends SelectBaseVO> mList){
        // A null list leaves the current selection, label and visibility unchanged.
        if(mList == null){
            return;
        }
        mAddMemberAdapter.setSelectedItems(mList);
        refreshDataList();

        // 延迟计算所有条目的总宽度，滚动到最右边
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 200 ms delay runs after refreshDataList; the width is summed by building and
                // measuring every item again with unspecified size, for example four items 48
                // pixels wide give scrollTo(192, 0), and HorizontalScrollView clamps that to its
                // largest scroll so the view ends at the right edge.
                int tWidth = 0;
                for(int i=0;i<mAddMemberAdapter.getCount();i++){
                    View itemView = mAddMemberAdapter.getView(i,null,mStretchedListView);
                    itemView.measure(0, 0);
                    tWidth = tWidth + itemView.getMeasuredWidth();

                }
                mScrollView.scrollTo(tWidth,0);
            }
        },200);
    }

    /**
     * The parameter sets zeroMode, which takes effect at the next refreshDataList.
     */
    public void setZeroMode(boolean refresh) {
        zeroMode = refresh;
    }
}
