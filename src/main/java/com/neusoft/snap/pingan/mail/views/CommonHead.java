/*
 * A reusable title bar: the constructor inflates a layout into this LinearLayout and reads three
 * XML attributes for the title text and the initial visibility of a middle counter and a
 * right-hand text. It also wires the right text and the left area to callback interfaces. Screens
 * then supply handlers with setRightClick and setLeftClick and update the title or counter through
 * the setters.
 */
package com.neusoft.snap.pingan.mail.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.snap.R;

public class CommonHead extends LinearLayout{

	private TextView midTxt,midNum,rightTxt;
	private LinearLayout back,midNumLin;
	private CommonHeadRightClick rClick=null;
	private CommonHeadLeftClick lClick=null;
	public CommonHead(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read by index: 0 is the title, 1 shows the counter and 2 shows the right
		// text, both flags defaulting to false. The array is recycled right after reading.
		TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.CommonHead, defStyle,0);
		String ts=a.getString(0);
		boolean showmidnum=a.getBoolean(1,false);
		boolean showrighttxt=a.getBoolean(2,false);
		a.recycle();
		
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(
	      Context.LAYOUT_INFLATER_SERVICE);
	    mInflater.inflate(R.layout.head_common, this);
	    midTxt=(TextView)findViewById(R.id.head_common_mid_txt);
	    this.midNum=(TextView)findViewById(R.id.head_common_mid_num);
	    this.rightTxt=(TextView)findViewById(R.id.head_common_right_txt);
	    this.back=(LinearLayout)findViewById(R.id.head_common_left_lin);
	    this.midNumLin=(LinearLayout)findViewById(R.id.head_common_mid_num_lin);
	    // Only the true case is applied here, so when a flag is false the view keeps whatever
	    // visibility the inflated layout gives it.
	    if(showmidnum){
	    	midNumLin.setVisibility(View.VISIBLE);
	    }
	    if(showrighttxt){
	    	rightTxt.setVisibility(VISIBLE);
	    }
		this.midTxt.setText(ts);
		// The listener reads rClick at click time, so a handler set after construction is still
		// used, but it must be set before the user taps.
		rightTxt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rClick.RightClick();
			}
		});
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lClick.LeftClick();
			}
		});
	}
	
	
	public CommonHead(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonHead(Context context) {
		this(context,null);
	}
	
	/*
	 * 设置中间的num
	 */
	public void setMidNum(String num){
		midNum.setText(num);
	}
	/*
	 * 获取中间的num
	 */
	public int getMidNum(){
		// Parses the counter's current text as an int, so text that is not a plain integer,
		// including an empty string, throws NumberFormatException.
		return Integer.parseInt(midNum.getText().toString());
	}
	
	/*
	 * 设置中间的文字
	 */
	public void setMidTxt(String txt){
		midTxt.setText(txt);
	}
	/*
	 * 设置是否显示num
	 */
	public void showMidNum(boolean show){
		if(show){
			midNumLin.setVisibility(View.VISIBLE);
		}else{
			midNumLin.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 接口设置的点击事件
	 */
	
	public void setRightClick(CommonHeadRightClick rclick){
		this.rClick=rclick;
	}
	public void setLeftClick(CommonHeadLeftClick lclick){
		this.lClick=lclick;
	}
	
	/*
	 * 右侧文字设置的接口，实现右侧文字的点击处理
	 */
	public interface CommonHeadRightClick{
		void RightClick();
	}
	/*
	 * 左侧文字设置的接口，实现左侧文字的点击处理
	 */
	public interface CommonHeadLeftClick{
		void LeftClick();
	}

}
