/*
 * Holds an outgoing chat message: an id, a type, the text body, an optional attachment and a
 * parsed message JSON. getEncodedMsg produces a URL-encoded form of the text in which backslash,
 * double quote, newline, tab and carriage return are kept as the raw characters.
 */
package com.neusoft.nmaf.im.beans;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * 描述：基本通信消息bean
 */


public class BaseMessageBean{
	//消息类型
	private String type;
	//消息的id
	private String mid;
	//消息的内容
	private String msg;
	//消息的附件
	private BaseFileBean file;
	//消息中msg的json串
	private ReceivedMessageMsgJsonBean msgJson;
	


	public BaseMessageBean(String mid, String msg, BaseFileBean file) {
		super();
		this.mid = mid;
		this.msg = msg;
		this.file = file;
	}
	
	public BaseMessageBean(String msg) {
		super();
		this.msg = msg;
	}

	public BaseMessageBean(String msg, BaseFileBean file) {
		super();
		this.msg = msg;
		this.setFile(file);
	}

	/**
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type 要设置的 type
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * @return mid
	 */
	public String getMid() {
		return mid;
	}
	/**
	 * @param mid 要设置的 mid
	 */
	public void setMid(String mid) {
		this.mid = mid;
	}
	/**
	 * @return msg
	 */
	public String getMsg() {
		return msg;
	}
	/**
	 * @param msg 要设置的 msg
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
	/**
	 * 更换手机端接收关键字符，防止字符串不编码导致中断，并对其进行编码和解码。
	 */
	public String getEncodedMsg(){
		// msg must be non-null or replaceAll throws NullPointerException. URLEncoder leaves
		// letters, digits and dots unchanged, so each marker passes through encoding intact and is
		// then turned back into its original character. For example, a"b c becomes a8.s.y.h.8b c,
		// is encoded as a8.s.y.h.8b+c, and comes out as a"b+c.
		String s=this.msg.replaceAll("\\\\", "8.f.x.g.8");
		s=s.replaceAll("\\\"", "8.s.y.h.8");
		s=s.replaceAll("\\\n", "8.h.h.f.8");
		s=s.replaceAll("\\\t", "8.z.b.f.8");
		s=s.replaceAll("\\\r", "8.h.c.f.8");
		try {
			// UTF-8 is always supported, so the catch branch is not reached in practice; if it
			// were, s would stay unencoded.
			s=URLEncoder.encode(s,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		s=s.replaceAll("8\\.f\\.x\\.g\\.8", "\\\\");
		s=s.replaceAll("8\\.s\\.y\\.h\\.8", "\"");
		s=s.replaceAll("8\\.h\\.h\\.f\\.8", "\n");
		s=s.replaceAll("8\\.z\\.b\\.f\\.8", "\t");
		s=s.replaceAll("8\\.h\\.c\\.f\\.8", "\r");
		return s;
	}
	/**
	 * @return msgJson
	 */
	public ReceivedMessageMsgJsonBean getMsgJson() {
		return msgJson;
	}
	/**
	 * @param msgJson 要设置的 msgJson
	 */
	public void setMsgJson(ReceivedMessageMsgJsonBean msgJson) {
		this.msgJson = msgJson;
	}

	/**
	 * @return file
	 */
	public BaseFileBean getFile() {
		return file;
	}

	/**
	 * @param file 要设置的 file
	 */
	public void setFile(BaseFileBean file) {
		this.file = file;
	}

	
}
