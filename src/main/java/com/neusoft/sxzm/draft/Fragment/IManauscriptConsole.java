package com.neusoft.sxzm.draft.Fragment;

import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;

/**
 * @描述:----稿件处理控制台
 */

public interface IManauscriptConsole {
    /**
     * 重新加载内容
     */
    void reload(BusinessContentEntityNew manauscriptEntity);
    /**
     * 重新加载正文数据
     */
    void reloadZW(String json);
    /**
     * 通知稿件界面--稿件状态发生变化
     */
    void setManuscriptStatus(UrlConstant.ActionStatus status);
    /**
     * 校验稿件数据
     */
    boolean verification();
    /**
     * 稿件信息数据对象实体设置(设置到具体的fragment里)
     * @param manuscriptEntity
     */
    void setManuscriptEntity(BusinessContentEntityNew manuscriptEntity);
}
