package com.neusoft.nmaf.im.beans;

/**
 * 类描述：STOMP命令值对象
 * <br/>该类作用为生成标准的STOMP协议的字串。
 */
public class StompCommandBean {
    private String command;
    private String id;
    private String destination;
    private String end;

    /**
     * 类描述：构造器，用于生成STOMP命令
     *
     * @param command     命令，如CONNECT、SUBSCRIBE。
     * @param id          STOMP协议中对应的ID。
     * @param destination 目的地
     */
    public StompCommandBean(String command, String id, String destination) {
        this.command = command;
        this.id = id;
        this.destination = destination;
    }

    /**
     * 类描述：构造器，用于生成STOMP命令
     */
    public StompCommandBean() {
        super();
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
     * ID
     */
    public String getId() {
        return id;
    }

    /**
     * ID
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 目的地
     */
    public String getDestination() {
        return destination;
    }

    /**
     * 目的地
     */
    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * 获取结尾符
     *
     * @return 返回结尾符，即转义的\u0000加上"]。
     */
    public String getEnd() {
        this.end = "\\u0000\"]";
        return end;
    }

    /**
     * 输出命令字串
     *
     * @return 返回命令字串
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[\"");
        stringBuffer.append(getCommand());
        stringBuffer.append("\\n");
        stringBuffer.append("id:");
        stringBuffer.append(getId());
        if (getDestination() != null && !getDestination().isEmpty()) {
            stringBuffer.append("\\n");
            stringBuffer.append("destination:");
            stringBuffer.append(getDestination());
        }
        stringBuffer.append("\\n");
        stringBuffer.append("\\n");
        stringBuffer.append(getEnd());

        return stringBuffer.toString();
    }


}
