package com.neusoft.snap.views;

import android.widget.PopupWindow;

/**
 * 下拉选择弹窗（工作页预留，目前不显示内容）。
 */
public class SpinnerPopupWindow extends PopupWindow {
}
