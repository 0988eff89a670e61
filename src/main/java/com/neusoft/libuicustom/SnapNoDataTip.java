/*
 * A RelativeLayout that inflates an image-and-text tip and shows it when a list or adapter has no
 * data. The doTipsView overloads reduce their source to an empty flag, treating null as empty.
 * They then hide the view or show a no-data, server-error or no-network text chosen by a Message's
 * what code. Clicks on the image are passed to an optional TipsOnClickListener.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class SnapNoDataTip extends RelativeLayout {
	/**
	 * Message.what codes read by doTipsView: completed shows the no-data text, failed shows the
	 * system-error text and no-network shows the network text.
	 */
	protected static final int TASK_COMPLETED =1;
	protected static final int TASK_FAILED =-1;
	protected static final int TASK_NONETWORK =-2;
	private ImageView tipImage;
	private TextView tipText;
	private TipsOnClickListener tipsOnClickListener;

	public SnapNoDataTip(Context context) {
		super(context);
		init(context, null);
	}

	public SnapNoDataTip(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs){
		// Created without attributes, the layout is still inflated; only the styled text and
		// image are skipped.
		LayoutInflater.from(context).inflate(R.layout.snap_no_data_tip, this, true);
		tipImage = (ImageView)findViewById(R.id.tipImage);
		tipText = (TextView) findViewById(R.id.tipText);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SnapNoDataTip);
			CharSequence tip = a.getText(R.styleable.SnapNoDataTip_android_text);
			if(tip != null)
				tipText.setText(tip);
			Drawable image = a.getDrawable(R.styleable.SnapNoDataTip_android_src);
			if (image != null)
				tipImage.setImageDrawable(image);
			a.recycle();
		}

		// The listener is read at click time, so setTipsClickListener may be called before or
		// after init.
		tipImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tipsOnClickListener != null)
					tipsOnClickListener.OnClick();
			}
		});
	}

	public void setTipsClickListener(TipsOnClickListener tipsClickListener) {
		this.tipsOnClickListener = tipsClickListener;
	}

	/**
	 * 设置显示文字
	 * @param tip
	 */
	public void setText(String tip) {
		tipText.setText(tip);
	}

	/**
	 * 设置显示图片
	 * @param image
	 */
	public void setImage(Drawable image) {
		tipImage.setImageDrawable(image);
	}

	/**
	 * Both a null and an empty list count as empty. With no Message the no-data tip is used.
	 */
	public void doTipsView(Message msg, List list) {
		doTipsView(msg, isEmpty(list));
	}

	public void doTipsView(List list) {
		doTipsView(null, isEmpty(list));
	}

	public void doTipsView(Adapter adapter) {
		doTipsView(null, isEmpty(adapter));
	}

	public void doTipsView(Message msg, Adapter adapter) {
		doTipsView(msg, isEmpty(adapter));
	}

	/**
	 * Always shows the tip with the given text, whatever the data.
	 */
	public void doTipsView(String s){
		showTip_noData(s);
	}
	/**
	 * A non-empty source hides the tip. An empty one with a msg.what outside the three task codes
	 * leaves the visibility unchanged.
	 */
	private void doTipsView(Message msg, boolean empty) {
		if (!empty){
			setVisibility(View.GONE);
		}
		else if (msg == null) {
			showTip_noData();
		} else
			switch (msg.what) {
				case TASK_COMPLETED:
					showTip_noData();
					break;
				case TASK_FAILED:
					showTip_noServer();
					break;
				case TASK_NONETWORK:
					showTip_noConnect();
					break;
			}
	}

	private boolean isEmpty(Adapter adapter) {
		if (adapter == null) return true;
		else return adapter.isEmpty();
	}
	private boolean isEmpty(List list) {
		if (list == null) return true;
		else return list.isEmpty();
	}

	/**
	 * All show methods use the same refresh image and set the view VISIBLE. Only the text differs.
	 */
	public void showTip_noData(String s){
		tipImage.setImageResource(com.neusoft.libuicustom.R.drawable.no_data_tip_refresh);
		tipText.setText(s);
		this.setVisibility(View.VISIBLE);
	}
    public void showTip_noData() {
		tipImage.setImageResource(com.neusoft.libuicustom.R.drawable.no_data_tip_refresh);
		tipText.setText(com.neusoft.libuicustom.R.string.common_no_data);
        this.setVisibility(View.VISIBLE);
    }
    public void showTip_noConnect(){
		tipImage.setImageResource(com.neusoft.libuicustom.R.drawable.no_data_tip_refresh);
		tipText.setText(com.neusoft.libuicustom.R.string.common_no_network);
        this.setVisibility(View.VISIBLE);
    }
    public void showTip_noServer(){
		tipImage.setImageResource(com.neusoft.libuicustom.R.drawable.no_data_tip_refresh);
		tipText.setText(com.neusoft.libuicustom.R.string.common_system_error);
        this.setVisibility(View.VISIBLE);
    }

	/**
	 * Called when the tip image is clicked.
	 */
	public interface TipsOnClickListener{
		void OnClick();
	}
}
