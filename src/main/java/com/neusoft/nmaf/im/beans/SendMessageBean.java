package com.neusoft.nmaf.im.beans;

import com.neusoft.nmaf.utils.NMafStringUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 类描述： 发送消息体
 */
public class SendMessageBean {
    List<String> referUserIdList = null;
    /**
     * 命令
     */
    private String command;
    /**
     * 类型（消息体类型）
     */
    private String type;
    /**
     * 目的地（即频道）
     */
    private String destination;
    /**
     * 接收者（实际会话人，私聊为会话人userId，会话为会话id）
     */
    private String recipient;
    /**
     * 消息内容
     */
    private BaseMessageBean message;
    /**
     * 消息内容
     */
    private ReceivedMessageMsgJsonBean msgJson;

    /**
     * 类描述：发送消息bean
     *
     * @param command     命令
     * @param destination 目的地（即频道）
     * @param recipient   接收者（实际会话人，私聊为会话人userId，会话为会话id）
     * @param message     消息
     */
    public SendMessageBean(String command, String destination, String recipient, BaseMessageBean message) {
        super();
        this.command = command;
        this.destination = destination;
        this.recipient = recipient;
        this.message = message;
    }

    public List<String> getReferUserIdList() {
        return referUserIdList;
    }

    public void setReferUserIdList(List<String> referUserIdList) {
        this.referUserIdList = referUserIdList;
    }

    /**
     * 类型（消息体类型）
     */
    public String getType() {
        return type;
    }

    /**
     * 类型（消息体类型）
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 命令
     */
    public String getCommand() {
        return command;
    }

    /**
     * 命令
     */
    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * 目的地（即频道）
     */
    public String getDestination() {
        return destination;
    }

    /**
     * 目的地（即频道）
     */
    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * 接收者（实际会话人，私聊为会话人userId，会话为会话id）
     */
    public String getRecipient() {
        return recipient;
    }

    /**
     * 接收者（实际会话人，私聊为会话人userId，会话为会话id）
     */
    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    /**
     * 消息内容
     */
    public ReceivedMessageMsgJsonBean getMsgJson() {
        return msgJson;
    }

    /**
     * 消息内容
     */
    public void setMsgJson(ReceivedMessageMsgJsonBean msgJson) {
        this.msgJson = msgJson;
    }

    /**
     * 消息内容
     */
    public BaseMessageBean getMessage() {
        return message;
    }

    /**
     * 消息内容
     */
    public void setMessage(BaseMessageBean message) {
        this.message = message;
    }

    /**
     * 输出方法
     *
     * @return 字符串
     */
    @Override
    public String toString() {
        return escape();
    }

    //转义
    private String escape() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[\"");
        stringBuffer.append(getCommand());
        stringBuffer.append("\\n");
        stringBuffer.append("destination:");
        stringBuffer.append(getDestination());
        stringBuffer.append("\\n");
        stringBuffer.append("\\n");
        stringBuffer.append(escapeMessage());
        stringBuffer.append("\\u0000\"]");

        return stringBuffer.toString();
    }

    //转义Message部分
    private String escapeMessage() {
        try {
            JSONObject messageJson = new JSONObject();
            messageJson.put("msg", getMessage().getEncodedMsg());
            //用于文本以外类型消息发送
            if (getMessage().getType() != null && getMessage().getMsgJson() != null) {
                messageJson.put("type", getMessage().getType());
                messageJson.put("msgJson", getMessage().getMsgJson().toJson());
            }
            //如果消息里有file，则把file也加入
            if (getMessage().getFile() != null && !getMessage().getFile().getId().isEmpty())
            messageJson.put("file", getMessage().getFile().toJson());

            JSONObject messageBody = new JSONObject();
            messageBody.put("message", messageJson.toString());
            messageBody.put("recipient", getRecipient());
            messageBody.put("id", getMessage().getMid());
            //指定参与人
            if(referUserIdList!=null && referUserIdList.size()>0){
                messageBody.put("referUserIdList", NMafStringUtils.mergeStr(referUserIdList,",",""));
            }

            return JSONObject.quote(messageBody.toString()).substring(1, JSONObject.quote(messageBody.toString()).length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}
