package com.neusoft.snap.aisearch.contacts;

import android.content.Intent;

/**
 * Function: AI助手多人信息列表展示页面业务逻辑接口
 */

public interface MultipleContactsPresenter {

    /**
     * 数据初始化
     *
     * @param intent               intent对象
     * @param isForMultiContacts  intent中是否带有标题
     */
    void initData(Intent intent, boolean isForMultiContacts);

    /**
     * 从服务器请求数据
     *  @param  isExpertContacts 是否为专家列表，true代表是专家列表
     */
    void fetchDataFromServer(boolean isExpertContacts);

    /**
     * 返回上一个界面
     */
    void backToLastView();

    /**
     * 跳转到查看人员信息页面
     * @param index 多人联系人信息列表中的序号
     */
    void gotoAIContactPage(int index);

    /**
     * 跳转到查看人员信息页面
     * @param index 多人联系人信息列表中的序号
     */
    void gotoContactDetailPage(int index);
}
