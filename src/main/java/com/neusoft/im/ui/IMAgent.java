package com.neusoft.im.ui;

import com.neusoft.contact.entity.OrgContactEntity;

import java.util.ArrayList;

/**
 * All selection methods take an IMEventListen, which only has finish(). So the listener signals
 * completion and carries no selected data.
 */
public interface IMAgent {
    /**
     * 得到用户头像Url
     */
    public String getUserAvatarUrlSmall(String userId);

    /**
     * 显示单人选择
     *
     * @param title    标题
     * @param listener 回调对象
     */
    public void showUserSelect(String title, ArrayList<OrgContactEntity> orgData, IMEventListen listener);


    /**
     * @param title    标题
     * @param listener 回调对象
     */
    void showUserSelect(String title, ArrayList<OrgContactEntity> orgData, ArrayList<OrgContactEntity> hasSelect, IMEventListen listener);



    /**
     * @param title    标题
     * @param isMultiSelect true为多选，false为单选
     * @param isShowOrg false为不显示组织
     * @param isShowGroup true为显示组群
     * @param listener 回调对象
     */
    void showUserSelect(String title, ArrayList<OrgContactEntity> orgData, ArrayList<OrgContactEntity> hasSelect, ArrayList<String> hasSelectId, boolean isMultiSelect, boolean isShowOrg, boolean isShowGroup, int dataMaxSize, IMEventListen listener);

    /**
     * @param title      标题
     * @param selectData 已经选择的数据
     * @param listener   回调对象
     */
    public void showUserSelect(String title, ArrayList<OrgContactEntity> orgData, ArrayList<OrgContactEntity> selectData, ArrayList<String> emails, int maxSelect, IMEventListen listener);

    /**
     * Same arguments as the overload above, without the email list.
     */
    public void showUserSelect(String title, ArrayList<OrgContactEntity> orgData, ArrayList<OrgContactEntity> selectData, int maxSelect, IMEventListen listener);


    /**
     * Group version of the single-title selection. Completion is reported only through
     * listener.finish().
     */
    public void showGroupSelect(String title, ArrayList<OrgContactEntity> orgData, IMEventListen listener);


}
