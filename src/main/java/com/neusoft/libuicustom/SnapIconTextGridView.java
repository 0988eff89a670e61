/*
 * A GridView of icon-and-title cells whose rows come from a private BaseAdapter holding a list of
 * MyItem. Every data, layout, border and image-loader call on the view is forwarded to that
 * adapter, which parseStyle creates and attaches from each constructor. Each MyItem picks its own
 * cell layout or falls back to the adapter default. Its image may be a resource id, Drawable,
 * Bitmap or URL string, and a URL goes to the caller's MyImageLoader. Adding or removing items
 * does not notify the grid, so notifyDataSetChanged must follow. With a wrap_content height the
 * grid measures its full content, and with a border width above 0 dispatchDraw strokes lines
 * around the cells after the children are drawn.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 使用示例：
 * <com.neusoft.libuicustom.SnapIconTextGridView
 * android:id="@+id/gridview"
 * android:layout_width="match_parent"
 * android:background="#f0f0f0"
 * android:layout_height="wrap_content"/>
 * 设置图片加载接口：
 * gridView.setImageLoader(new SnapIconTextGridView.MyImageLoader())
 * 然后调用addAllItems或者adapter.addAllItems即可
 * 注：gridView.addAllItems 和 adapter.addAllItems 是同样的作用，即给adapter加载数据
 * <p>
 * 如果需要修改GridItem布局，使用gridItemLayout属性或者在addAllItems的item中设置layoutId（静态配置：setLayoutId、setLayoutEntry）
 */
public class SnapIconTextGridView extends GridView {
    /**
     * Entry value that makes getView look up the delete button in each newly inflated cell.
     * parseStyle sets it for meeting_mem_grid_item and sets -1 for every other layout string.
     */
    public static final int LAYOUT_ENTRY_MEETING_MEM = 2;

    public void clearData() {
        mAdapter.clearData();
    }

    /**
     * Appends the caller's MyItem objects themselves without notifying, so call
     * notifyDataSetChanged afterwards.
     */
    public void addAllItems(List<MyItem> itemData) {
        mAdapter.addAllItems(itemData);
    }

    /**
     * List.remove drops the first equal element. MyItem does not override equals, so only the same
     * instance matches, and an absent item changes nothing.
     */
    public void removeOneItem(MyItem myItem) {
        mAdapter.removeOneItem(myItem);
    }

    public void addOneItems(MyItem myItem) {
        mAdapter.addOneItems(myItem);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public MyImageLoader getImageLoader() {
        return mAdapter.getImageLoader();
    }

    public void setImageLoader(MyImageLoader imageLoader) {
        mAdapter.setImageLoader(imageLoader);
    }

    public SnapIconTextGridView(Context context) {
        super(context);
        parseStyle(context, null);
    }

    public SnapIconTextGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseStyle(context, attrs);
    }

    public SnapIconTextGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseStyle(context, attrs);
    }

    public SnapIconTextGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        parseStyle(context, attrs);
    }

    /**
     * Creates the adapter once and attaches it, then maps the XML attributes onto it.
     * gridItemLayout is matched as a plain string, and any unknown or missing value keeps the
     * default item layout.
     */
    private void parseStyle(Context context, AttributeSet attrs) {
        // The setters below forward to the adapter, so it must exist first.
        if (mAdapter == null) {
            mAdapter = new MySnapIconTextAdapter(context);
        }
        setAdapter(mAdapter);

        // The layout and border are set only when attributes are present. The one-argument
        // constructor leaves the adapter defaults: the default item layout, border width 0 and entry 0.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SnapIconTextGridView);
            String layout = a.getString(R.styleable.SnapIconTextGridView_gridItemLayout);
            int layoutId = R.layout.snap_widget_gridview_item_icon_text;
            int layoutEntry = -1;
            if ("task_grid_item".equals(layout)) {
                layoutId = R.layout.snap_widget_gridview_item_icon_text_task;
            }else if ("contact_friend_grid_item".equals(layout)) {
                layoutId = R.layout.snap_widget_gridview_item_icon_text_contact_friend;
            }else if ("meeting_mem_grid_item".equals(layout)) {
                layoutId = R.layout.snap_widget_gridview_item_meeting_mem;
                layoutEntry = LAYOUT_ENTRY_MEETING_MEM;
            }
            int gridBorderWidth = a.getDimensionPixelSize(R.styleable.SnapIconTextGridView_gridBorderWidth, 0);
            // A missing gridBorderWidth gives 0, which turns the border drawing off. A missing
            // color falls back to R.color.grid_line.
            int gridBorderColor = a.getColor(R.styleable.SnapIconTextGridView_gridBorderColor, context.getResources().getColor(R.color.grid_line));
            setLayoutId(layoutId);
            setLayoutEntry(layoutEntry);
            setGridBorderWidth(gridBorderWidth);
            setGridBorderColor(gridBorderColor);
            a.recycle();
        }
        notifyDataSetChanged();
    }

    public int getLayoutId() {
        return mAdapter.getLayoutId();
    }

    public void setLayoutId(int layoutId) {
        if(null != mAdapter)
        {
            mAdapter.setLayoutId(layoutId);
        }
    }

    public void setLayoutEntry(int layoutEntry) {
        if(null != mAdapter)
        {
            mAdapter.setLayoutEntry(layoutEntry);
        }
    }

    public int getGridBorderColor() {
        return mAdapter.getGridBorderColor();
    }

    public void setGridBorderColor(int gridBorderColor) {
        if(null != mAdapter)
        {
            mAdapter.setGridBorderColor(gridBorderColor);
        }
    }

    public int getGridBorderWidth() {
        return mAdapter.getGridBorderWidth();
    }

    public void setGridBorderWidth(int gridBorderWidth) {
        mAdapter.setGridBorderWidth(gridBorderWidth);
    }

    /**
     * With a wrap_content height the spec becomes AT_MOST a very large size, so the GridView
     * measures to its whole content height rather than the parent's limit. The size is shifted
     * right by 2 because a MeasureSpec keeps its mode in the top two bits. Any other height passes
     * through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec;
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        } else {
            expandSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    /**
     * Only move events are held back by returning true. Down, up and cancel still go through
     * super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //滚动状态不给触发Item点击事件
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The column count is the grid width divided by the first child's width. With no child that
     * width is 1, but the child count is then 0 and nothing is drawn. Indices are among the
     * attached children.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int gridBorderWidth = getGridBorderWidth();
        if (gridBorderWidth > 0) {
            View view = getChildAt(0);
            int width = view == null ? 1 : view.getWidth();
            int column = getWidth() / width;
            int count = getChildCount();
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getGridBorderColor());
            paint.setStrokeWidth(getGridBorderWidth());

            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View cellView = getChildAt(i);
                    // Example with 7 children in 3 columns: children 2 and 5 end a column and get
                    // only a bottom line. count - count % column is 6, so child 6 lies in the
                    // short last row and gets only a right line. Children 0, 1, 3 and 4 get both
                    // lines.
                    if ((i + 1) % column == 0) {
                        // 最后一列
                        canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), paint);//bottom
                    } else if ((i + 1) > (count - (count % column))) {
                        //最后一行（不包含最后一列）
                        canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), paint);//right
                    } else {
                        canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), paint);//right
                        canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), paint);//bottom
                    }
                }
                //第一行
                for (int i = 0; i < count; i++) {
                    // Only children 0 to column - 1 get a top line. Lower rows take their top edge
                    // from the bottom lines above them.
                    if (i < column) {
                        View cellView = getChildAt(i);
                        canvas.drawLine(cellView.getLeft(), cellView.getTop(), cellView.getRight(), cellView.getTop(), paint);//top
                    }
                }

                //最后一行（包含最后一列）
                int residueCount = count % column;
                // With no remainder the last row is full: 6 children in 3 columns give start 3,
                // while 7 children give 6, the lone child of the short row.
                int start = residueCount == 0 ? count - column : count - residueCount;
                for (int i = 0; i < count; i++) {
                    if (i >= start) {
                        View cellView = getChildAt(i);
                        // Drawn at bottom - 1 so the line falls on the cell's last pixel row.
                        canvas.drawLine(cellView.getLeft(), cellView.getBottom() - 1, cellView.getRight(), cellView.getBottom() - 1, paint);//bottom
                    }
                }
            }
        }
    }

    /**
     * Holds the item list and the settings forwarded by the grid: the default layout, the border
     * values read back by dispatchDraw, the entry value and the image loader.
     */
    private static class MySnapIconTextAdapter extends BaseAdapter {

        private MyImageLoader imageLoader;
        private int layoutId = R.layout.snap_widget_gridview_item_icon_text;
        private final List<MyItem> listData = new ArrayList<>();
        private int gridBorderWidth = 0;
        /**
         * Stays 0 unless set; parseStyle sets it only when the view has XML attributes.
         */
        private int gridBorderColor;
        private Context mContext;


        public MySnapIconTextAdapter(Context context) {
            mContext = context;
        }


        public int getGridBorderColor() {
            return gridBorderColor;
        }

        public void setGridBorderColor(int gridBorderColor) {
            this.gridBorderColor = gridBorderColor;
        }

        public int getGridBorderWidth() {
            return gridBorderWidth;
        }

        public void setGridBorderWidth(int gridBorderWidth) {
            this.gridBorderWidth = gridBorderWidth;
        }

        public int getLayoutId() {
            return layoutId;
        }

        public void setLayoutId(int layoutId) {
            this.layoutId = layoutId;
        }

        public MyImageLoader getImageLoader() {
            return imageLoader;
        }

        public void addAllItems(List<MyItem> itemData) {
            listData.addAll(itemData);
        }

        public void addOneItems(MyItem myItem) {
            listData.add(myItem);
        }
        public void removeOneItem(final MyItem myItem) {
            listData.remove(myItem);
        }
        public void clearData() {
            listData.clear();
        }

        public void setImageLoader(MyImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The view type is a layout resource id: the item's own layoutId if set, else the adapter
         * default.
         */
        @Override
        public int getItemViewType(int position) {
            MyItem item = listData.get(position);
            if (null != item.getLayoutId()) {
                return item.getLayoutId();
            }
            return layoutId;
        }

        /**
         * Counts the distinct layout ids, always including the default. For example, a default
         * layout plus two items sharing one custom layout gives 2.
         */
        @Override
        public int getViewTypeCount() {
            Set<Integer> types = new HashSet<>();
            types.add(layoutId);
            for (MyItem item : listData) {
                if (null != item.getLayoutId()) {
                    types.add(item.getLayoutId());
                }
            }
            return types.size();
        }

        /**
         * Stays 0 until setLayoutEntry is called, and is checked only when a cell is inflated.
         */
        private int mMeetingEntry;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyItem item = listData.get(position);
            final int currentLayoutId = getItemViewType(position);
            ItemViewHolder holder = null == convertView ? null : (ItemViewHolder) convertView.getTag();
            if (null == holder || holder.layoutId != currentLayoutId) {
                // A holder is built only for a freshly inflated view. A recycled view of the same
                // layout reuses the holder stored in its tag.
                convertView = View.inflate(mContext, currentLayoutId, null);
                holder = new ItemViewHolder();
                holder.layoutId = currentLayoutId;
                holder.vRoot = convertView;
                holder.imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvIconNum = (TextView) convertView.findViewById(R.id.icon_num);
                // When the entry is anything else, deleteBtn stays null and the delete handling
                // below is skipped.
                if (mMeetingEntry == LAYOUT_ENTRY_MEETING_MEM) {
                    holder.deleteBtn = (Button) convertView.findViewById(R.id.meeting_member_delete_btn);
                }
                convertView.setTag(holder);
            }
            holder = (ItemViewHolder) convertView.getTag();
            // For items that have no listener or are not clickable, the root's listener is
            // cleared, so a recycled cell keeps no handler from its previous item.
            if (null != item.getOnItemClickListener()&&item.isClickable()) {
                holder.vRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.getOnItemClickListener().onClick(v, item);
                    }
                });
            } else {
                holder.vRoot.setOnClickListener(null);
            }
            holder.vRoot.setClickable(item.isClickable());
            holder.tvTitle.setText(item.getTitle());
            if (TextUtils.isEmpty(item.getTodoUrl())) {//不是待办就不显示
                if (holder.tvIconNum != null)
                    holder.tvIconNum.setVisibility(View.GONE);
            } else {  //显示待办数量
                String iconNum = String.valueOf(item.getIconNum());
                // String.valueOf turns a null count into "null", so the getIconNum null check is
                // what hides the badge in that case. A count of "0" is hidden too.
                if (TextUtils.isEmpty(iconNum) || item.getIconNum() == null || item.getIconNum().equals("0")) {
                    holder.tvIconNum.setVisibility(View.GONE);
                } else {
                    int ticonNum = Integer.valueOf(iconNum);
                    // 9 or less uses red_circle, 10 to 99 uses im_unread_bg, and above 99 the text
                    // is capped, so "150" shows "99+".
                    if (ticonNum > 9 && ticonNum <= 99) {
                        holder.tvIconNum.setText(ticonNum + "");
                        holder.tvIconNum.setBackgroundResource(R.drawable.im_unread_bg);
                    } else if (ticonNum > 99) {
                        holder.tvIconNum.setText("99+");
                        holder.tvIconNum.setBackgroundResource(R.drawable.im_unread_99_bg);
                    } else {
                        holder.tvIconNum.setText(ticonNum + "");
                        holder.tvIconNum.setBackgroundResource(R.drawable.red_circle);
                    }
                    holder.tvIconNum.setVisibility(View.VISIBLE);
                }
            }
            holder.setIconImageData(item.getImg());
            //会议成员删除点击监听
            if (holder.deleteBtn != null) {
                //是否隐藏删除按钮判断
                    if (item != null) {
                        if (item.isHideDeleteBtn()) {
                            holder.deleteBtn.setVisibility(View.GONE);
                        } else {
                            holder.deleteBtn.setVisibility(View.VISIBLE);
                        }
                    }
                    // With a delete callback, both the button and the whole cell call it,
                    // replacing the item click listener set on the root above.
                    if (item.onDeleteCallBack != null) {
                        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                item.onDeleteCallBack.onDeleteBtnClick(item);
                            }
                        });
                        holder.vRoot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                item.onDeleteCallBack.onDeleteBtnClick(item);
                            }
                        });
                    }
            }
            notifyDataSetChanged();
            return convertView;
        }

        public void setLayoutEntry(int layoutEntry) {
            mMeetingEntry = layoutEntry;
        }

        /**
         * Caches one cell's views and the layout id it was inflated from, which getView compares
         * before reuse.
         */
        private class ItemViewHolder {
            ImageView imgIcon;
            TextView tvTitle;
            View vRoot;
            TextView tvIconNum;
            Button deleteBtn;
            int layoutId;

            /**
             * Cancels the loader's task on this ImageView before every bind, even for non-URL
             * images, so a recycled cell can drop its previous item's request. Null clears the
             * icon, an Integer is a resource id, a String goes to the loader, and a Drawable or
             * Bitmap is set directly. Other types, or a String with no loader, change nothing.
             */
            public void setIconImageData(Object imageData) {
                if (null != imageLoader) {
                    imageLoader.cancelDisplayTask(imgIcon);
                }
                if (imageData == null) {
                    imgIcon.setImageDrawable(null);
                } else if (imageData instanceof Integer) {
                    Integer resId = (Integer) imageData;
                    imgIcon.setImageResource(resId);
                } else if (imageData instanceof String) {
                    String url = (String) imageData;
                    if (null != imageLoader) {
                        imageLoader.displayImage(url, imgIcon);
                    }
                } else if (imageData instanceof Drawable) {
                    Drawable drawable = (Drawable) imageData;
                    imgIcon.setImageDrawable(drawable);
                } else if (imageData instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) imageData;
                    imgIcon.setImageBitmap(bitmap);
                }
            }


        }
    }

    public static class MyItem {
        //Drawable, Integer, String, Bitmap
        private Object img;
        private String title;
        private Object data;
        /**
         * Null means the adapter's default layout.
         */
        private Integer layoutId = null;
        private Integer imgRoundRadius;
        private boolean canRemove = false;
        /**
         * False both clears the item click listener and makes the cell root unclickable.
         */
        private boolean clickable = true;
        OnRequestCallBack onRequestCallBack;
        OnItemClickListener onItemClickListener;
        /**
         * Package-private because getView reads it directly, and only for cells that have a delete
         * button.
         */
        OnDeleteCallBack onDeleteCallBack;


        private String iconNum;
        private String todoUrl;
        private String appId;
        private boolean hideDeleteBtn;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public MyItem() {
        }

        public String getIconNum() {
            return iconNum;
        }

        public void setIconNum(String iconNum) {
            this.iconNum = iconNum;
            Log.d("icon_num",String.valueOf(iconNum));
        }

        public boolean isHideDeleteBtn() {
            return hideDeleteBtn;
        }

        public void setHideDeleteBtn(boolean hideDeleteBtn) {
            this.hideDeleteBtn = hideDeleteBtn;
        }

        public String getTodoUrl() {
            return todoUrl;
        }

        public void setTodoUrl(String todoUrl) {
            this.todoUrl = todoUrl;
        }

        public boolean isCanRemove() {
            return canRemove;
        }

        public void setCanRemove(boolean canRemove) {
            this.canRemove = canRemove;
        }

        public boolean isClickable() {
            return clickable;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        public Object getImg() {
            return img;
        }

        public void setImg(Object img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public Integer getLayoutId() {
            return layoutId;
        }

        public void setLayoutId(Integer layoutId) {
            this.layoutId = layoutId;
        }

        Integer getImgRoundRadius() {
            return imgRoundRadius;
        }

        public void setImgRoundRadius(Integer imgRoundRadius) {
            this.imgRoundRadius = imgRoundRadius;
        }

        public interface OnItemClickListener {
            void onClick(View v, MyItem data);
        }
        //请求回调
        public OnRequestCallBack getOnRequestCallBack() {
            return onRequestCallBack;
        }

        public void setOnRequestCallBack(OnRequestCallBack onRequestCallBack) {
            this.onRequestCallBack = onRequestCallBack;
        }

        public OnItemClickListener getOnItemClickListener() {
            return onItemClickListener;
        }

        public  interface OnRequestCallBack {
            void OnRequestCallBack(final MyItem data);
        }


        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        //删除按键点击监听
        public interface OnDeleteCallBack {
            void onDeleteBtnClick(MyItem data);
        }

        public void setOnDeleteCallBack(OnDeleteCallBack onDeleteCallBack) {
            this.onDeleteCallBack = onDeleteCallBack;
        }

    }

    /**
     * Supplied by the caller. displayImage loads a String image into the view, and
     * cancelDisplayTask runs before every icon bind.
     */
    public interface MyImageLoader {
        void displayImage(String url, ImageView imageView);

        void cancelDisplayTask(ImageView imageView);

    }

    /**
     * Created in parseStyle during construction; the forwarding methods above rely on it.
     */
    private MySnapIconTextAdapter mAdapter;


}
