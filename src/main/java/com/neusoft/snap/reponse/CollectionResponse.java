package com.neusoft.snap.reponse;

import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.snap.vo.OfficialAccountsMsgVO;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏，message 为原IM消息的json
 */
public class CollectionResponse implements Serializable {
    public String id;
    public String type;
    public String sender;
    public String senderName;
    public String senderCompany;
    public String senderDept;
    public String senderPosition;
    public String recipient;
    public String discussionGroupId;
    public String discussionGroupName;
    public String introduce;
    public long time;
    public String message;
    public List<String> remarks;
    public OfficialAccountsMsgVO articleVO;
    public int collectType;// 本地解析出的收藏类型
    public String textMsg;// 本地解析出的文字内容
    public ReceivedMessageFileBean msgFileBean;// 本地解析出的文件信息
}
