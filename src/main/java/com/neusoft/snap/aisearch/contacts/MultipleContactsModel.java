/*
 * Contract for loading the contacts behind an AI search message. A single asynchronous fetch
 * returns the request handle and reports start, finish, an error text or the parsed list through
 * onGetContactsInfoCallBack.
 */
package com.neusoft.snap.aisearch.contacts;

import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.List;

/**
 * Function: 对AI助手检索返回多人联系人列表应的相关业务逻辑接口定义
 */

public interface MultipleContactsModel {
    /**
     * 向后台请求得到匹配的联系人结果
     *
     * @param msgId            AI检索结果消息ID
     * @param isExpertContacts 是否为专家列表，true代表是专家列表
     * @return 异步请求实体
     */
    RequestHandle fetchDataFromServer(String msgId, boolean isExpertContacts,
                                      onGetContactsInfoCallBack callBack);

    interface onGetContactsInfoCallBack {
        void onStart();

        void onFinish();

        void onFailed(String errInfo);

        void onGetContactsInfoSuccess(List<ContactsInfoVO> result);
    }
}
