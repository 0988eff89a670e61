/*
 * Inflates the title bar layout into this RelativeLayout, keeps the title TextView, and finds the
 * back, add, filter and batch views by id on each getter call. setMenuType decides which of the
 * three menu buttons are visible; callers attach click handlers through the getters.
 */
package com.neusoft.report.subjectplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;

/**
 * 选题列表标题栏：返回、标题、新建、筛选、批量
 */
public class TitleBar extends RelativeLayout {

    private TextView titleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_newspaper_title_bar, this);
        titleView = (TextView) findViewById(R.id.title_bar_text);
        // Starts in the back-only state until the caller picks another menu type.
        setMenuType(-1);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    // -1:只有返回; 1:筛选、批量; 其它:新建、筛选、批量
    public void setMenuType(int type) {
        // For type 0, all three buttons show. For type 1, add hides and filter and batch show.
        getAddView().setVisibility(type == -1 || type == 1 ? GONE : VISIBLE);
        getFilterView().setVisibility(type == -1 ? GONE : VISIBLE);
        getBatchView().setVisibility(type == -1 ? GONE : VISIBLE);
    }

    /**
     * setMenuType never touches the back view, so it stays visible in every menu state.
     */
    public View getbackView() {
        return findViewById(R.id.back);
    }

    public View getAddView() {
        return findViewById(R.id.add);
    }

    public View getFilterView() {
        return findViewById(R.id.ly_filter);
    }

    public View getBatchView() {
        return findViewById(R.id.batch);
    }
}
