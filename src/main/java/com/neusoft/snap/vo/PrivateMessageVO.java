/*
 * Plain, non-parcelable holder for one private message with the core state fields of MessageVO,
 * but with an int mediaType and without id, message type, summary, count or label fields. The bean
 * constructor copies mid from the bean, builds bothId from recipient and sender, serializes the
 * bean to JSON with a new Gson instance, and stamps the date with the current time. Every other
 * state starts at zero, meaning unread, not yet sent and text media, with ttl set to 20 * 1000.
 */
package com.neusoft.snap.vo;

import com.google.gson.Gson;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.utils.MessageUtil;

import java.util.Date;

/**
 * 离线消息表
 *
 */
public class PrivateMessageVO {


    /**
     * id
     */
    private long oid;

    /**
     * mid
     */
    private String mid;

    /**
     * 双方id,为登录人与接受人
     */
    private String bothId;

    /**
     * 读状态 0: 未读；1: 已读
     */
    private int readState;

    /**
     * 发送状态 0: 未发送成功；1: 发送成功
     */
    private int sendState;

    /**
     * 消息日期
     */
    private long date;

    /**
     * JOSN解析内容
     */
    private String body;

    /**
     * linphone解析数据
     */
    private byte[] data;

    /**
     * 消息的生命周期
     */
    private long ttl;

    /**
     * 结束日期
     */
    private long endDate;

    /**
     * 0:文本，1:图片，2:声音，4:位置，3:视频，8:音视频
     */
    private int mediaType;

    /**
     * 00－05: 端对服务器上报 (00: 服务器未收到; 01: 到达服务器没有投递; 02: 到达服务器并开始向接收端投递; 05:
     * 到达服务器，并送达接收端)
     * 06－10: 服务器对端的回执 (06: 开始向接收端投递; 07: 接收端收到消息；08: 消息已读； 09: 消息未读；)
     * 11: 开始获取接收端全部回执 (聊天记录同步会用到) 12: 已经返回请求方接收端回执
     * 20：进入语音群聊天窗口
     * 21：接听语音电话
     * 22：拒绝语音电话
     * 23：挂断语音电话
     * 30：语音群语音电话呼入
     * 31：语音群语音电话接通
     * 32：语音群语音电话拒绝
     * 33：语音群语音电话中断
     * 40: 语音群语音电话 开始
     * 41: 语音群语音电话 结束
     */
    private int liveState;

    /**
     * Leaves every numeric field at 0 and the strings and byte array null until the setters fill
     * them.
     */
    public PrivateMessageVO() {}

    public PrivateMessageVO(ReceivedMessageBodyBean receivedMessageBodyBean) {
        mid = receivedMessageBodyBean.getId();
        bothId = MessageUtil.constructBothId(receivedMessageBodyBean.getRecipient(), receivedMessageBodyBean.getSender());
        readState = 0;
        // Unlike MessageVO, which starts at 1, a message built here starts as not yet sent.
        sendState = 0;
        // Uses the construction time in milliseconds since the epoch, not the bean's own time, so
        // two objects built from the same bean at different moments get different dates.
        date = (new Date()).getTime();
        // Gson serializes the bean's fields by reflection, whereas MessageVO uses MyJsonUtils for
        // the same step.
        body = (new Gson()).toJson(receivedMessageBodyBean);
        data = constructData(receivedMessageBodyBean);
        ttl = 20 * 1000;
        endDate = 0;
        // Always 0, meaning text in the field doc, whatever the bean actually contains.
        mediaType = 0;
        liveState = 0;
    }

    public long getOid() {
        return oid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getBothId() {
        return bothId;
    }

    public void setBothId(String bothId) {
        this.bothId = bothId;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    @Override
    public String toString()
    {
        // Prints only oid, readState, date, ttl and endDate.
        return "oid:" + oid + ",readState:" + readState + ",date:" + date + ",ttl:" + ttl + ",endDate:" + endDate;
    }

    private byte[] constructData(ReceivedMessageBodyBean ReceivedMessageBodyBean) {
        return null;
    }
}
