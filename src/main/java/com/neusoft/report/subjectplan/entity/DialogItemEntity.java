/*
 * Describes one action entry of a choice list for a multi-type list adapter. The constructor takes
 * one of the int constants, keeps it as the item type that getItemType returns, and picks the
 * display title for it from a switch; setTitle can replace that title afterwards. isSlect holds
 * whether the entry is currently chosen and starts false.
 */
package com.neusoft.report.subjectplan.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DialogItemEntity implements MultiItemEntity {

    /**
     * These values serve as both the action code and the adapter view type and are not in sequence
     * (TRANSMIT is 10, DRAFT is 15); two constants sharing a number would not compile in the
     * constructor's switch.
     */
    public static final int DELETE = 2; // 删除
    public static final int TRANSMIT = 10; // 传递
    public static final int SUBMIT = 3; //提交
    public static final int BACK = 4; // 退回
    public static final int PASS = 5; // 通过
    public static final int PLAN = 6; //策划选题报备
    public static final int MAJOR = 7; //重大选题报备
    public static final int REPORT = 8; //呈报
    public static final int DRAFT = 15; //拟定
    public static final int READING = 9; //阅示
    public static final int YJGJ = 1;// 一键稿件功能
    public static final int YJZT = 0; //一键主题功能
    private int type;
    private String title;

    public boolean isSlect() {
        return isSlect;
    }

    public void setSlect(boolean slect) {
        isSlect = slect;
    }

    private boolean isSlect;


    public DialogItemEntity(int type){
        this.type = type;
        // A type with no matching case leaves title null; for example, new DialogItemEntity(11)
        // gives getTitle() null until setTitle is called.
        switch (type){
            case DELETE:
                title = "删除";
                break;
            case TRANSMIT:
                title = "传递";
                break;
            case SUBMIT:
                title = "提交";
                break;
            case BACK:
                title = "退回";
                break;
            case PASS:
                title = "通过";
                break;
            case PLAN:
                title = "策划选题报备";
                break;
            case MAJOR:
                title = "重大选题报备";
                break;
            case REPORT:
                title = "呈报";
                break;
            case READING:
                title = "阅示";
                break;
            case DRAFT:
                title = "拟定";
                break;
            case YJGJ:
                title = "一键稿件";
                break;
            case YJZT:
                title = "一键主题";
                break;
        }
    }
    /**
     * The multi-type adapter of BaseRecyclerViewAdapterHelper calls this to choose the entry's
     * layout, so it returns the action constant passed to the constructor unchanged.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
