/*
 * Holds one stored chat message and is Parcelable, so it can be passed between Android components.
 * It can be built empty, from every field, from a parcel, or from a received message bean; the
 * bean form derives bothId, media type and the JSON body through MessageUtil and MyJsonUtils, and
 * gives each state field a fixed starting value. writeToParcel and the parcel constructor must
 * handle the same fields in the same order. The static factories set a type on the caller's bean
 * before building, so both msgType and the JSON body carry that type.
 */
package com.neusoft.snap.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;

/**
 * 离线消息表
 */
public class MessageVO implements Parcelable
{

	/**
	 * A boxed Long, so it can be null; it is neither written nor read by the parcel methods, so a
	 * copy rebuilt through CREATOR has a null id.
	 */
	private Long id;

	/** id */
	private long oid;

	/** mid */
	private String mid;

	/** 双方id */
	private String bothId;

	/** 读状态 0: 未读；1: 已读 */
	private int readState;

	/** 发送状态 0: 未发送成功；1: 发送成功 */
	private int sendState;

	/** 聊天记录是否存在 0: 可以查看历史记录；1: 不存在 */
	private int recordState;

	/** 消息日期 */
	private long date;

	/** JOSN解析内容 */
	private String body;

	/** linphone解析数据 */
	private byte[] data;

	/** 消息的生命周期 */
	private long ttl;

	/** 结束日期 */
	private long endDate;

	/**
	 * 0:文本，1:图片，2:声音，4:位置，3:视频，7:名片，8:音视频，9：语音，21:系统，22:系统(推广) 10:音视频未接通 ,
	 * 所有语音视频消息都按语音视频处理，主要处理的地方都需要更新mediaType，如进入直播页面时。mediaType可能与body中的type不同，主要是后端存在两种位置，video与other等，显示时按照body中的type进行显示即可。
	 */
	private String mediaType;

	/** msg类型有 wxt person common 分公司 */
	private String msgType;

	/**
	 * 00－05: 端对服务器上报 (00: 服务器未收到; 01: 到达服务器没有投递; 02: 到达服务器并开始向接收端投递; 05:
	 * 到达服务器，并送达接收端) 06－10: 服务器对端的回执 (06: 开始向接收端投递; 07: 接收端收到消息；08: 消息已读； 09: 消息未读；)
	 * 11: 开始获取接收端全部回执 (聊天记录同步会用到) 12: 已经返回请求方接收端回执
	 * 20：进入语音群聊天窗口 21：接听语音电话 22：拒绝语音电话 23：挂断语音电话 30：语音群语音电话呼入 31：语音群语音电话接通 32：语音群语音电话拒绝
	 * 33：语音群语音电话中断 40: 语音群语音电话 开始 41: 语音群语音电话 结束
	 */
	private int liveState;

	// 最后一条消息的信息
	private String msg;
	// 消息数目
	private int msgCount;

	/** 标签 */
	private String label = "";

	/** 标签颜色 */
	private String labelColor = "";

	public MessageVO()
	{
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; any change to one method
	 * must be made at the same position in the other. createByteArray restores an array written as
	 * null as null.
	 */
	protected MessageVO(Parcel in)
	{
		oid = in.readLong();
		mid = in.readString();
		bothId = in.readString();
		readState = in.readInt();
		sendState = in.readInt();
		recordState = in.readInt();
		date = in.readLong();
		body = in.readString();
		data = in.createByteArray();
		ttl = in.readLong();
		endDate = in.readLong();
		mediaType = in.readString();
		msgType = in.readString();
		liveState = in.readInt();
		msg = in.readString();
		msgCount = in.readInt();
		label = in.readString();
		labelColor = in.readString();
	}

	/**
	 * Starting states follow the field docs: unread, sent, history viewable, liveState 0 and
	 * endDate 0. msgCount stays 0, and the date is taken from the bean's time rather than the
	 * current clock.
	 */
	public MessageVO(ReceivedMessageBodyBean receivedMessageBodyBean)
	{
		mid = receivedMessageBodyBean.getId();
		bothId = MessageUtil.constructBothId(receivedMessageBodyBean.getRecipient(), receivedMessageBodyBean.getSender());
		readState = 0;
		sendState = 1;
		recordState = 0;
		date = receivedMessageBodyBean.getTime();
		// The whole bean is serialized here, so any type set by createSendMessage just before is
		// included in the body.
		body = MyJsonUtils.toJsonStr(receivedMessageBodyBean);
		data = constructData(receivedMessageBodyBean);
		ttl = 20000;
		endDate = 0;
		// Derived from the bean by MessageUtil; as the field doc notes, it may differ from the
		// type inside body.
		mediaType = MessageUtil.getMsgBodyType(receivedMessageBodyBean);
		liveState = 0;
		msgType = receivedMessageBodyBean.getType();
		msg = receivedMessageBodyBean.getMessage().getMsg();
		// These replace the empty-string defaults with whatever the bean holds.
		label = (receivedMessageBodyBean.getLabel());
		labelColor = (receivedMessageBodyBean.getLabelColor());
	}

	/**
	 * Assigns every field exactly as given, id included, with no defaults applied; passing null
	 * for label or labelColor replaces their empty-string defaults.
	 */
	public MessageVO(Long id, long oid, String mid, String bothId, int readState, int sendState, int recordState, long date,
			String body, byte[] data, long ttl, long endDate, String mediaType, String msgType, int liveState, String msg,
			int msgCount, String label, String labelColor)
	{
		this.id = id;
		this.oid = oid;
		this.mid = mid;
		this.bothId = bothId;
		this.readState = readState;
		this.sendState = sendState;
		this.recordState = recordState;
		this.date = date;
		this.body = body;
		this.data = data;
		this.ttl = ttl;
		this.endDate = endDate;
		this.mediaType = mediaType;
		this.msgType = msgType;
		this.liveState = liveState;
		this.msg = msg;
		this.msgCount = msgCount;
		this.label = label;
		this.labelColor = labelColor;

	}

	public static MessageVO createUserSendMsg(ReceivedMessageBodyBean receivedMessageBodyBean)
	{
		// Same as createSendMessage with the type "user".
		return createSendMessage(receivedMessageBodyBean, "user");
	}

	public static MessageVO createSendMessage(ReceivedMessageBodyBean receivedMessageBodyBean, String msgType)
	{
		// This changes the caller's bean, and it must run before the constructor so that msgType
		// and the serialized body both pick up the new type.
		receivedMessageBodyBean.setType(msgType);
		return new MessageVO(receivedMessageBodyBean);
	}

	public long getOid()
	{
		return oid;
	}

	public void setOid(long oid)
	{
		this.oid = oid;
	}

	public String getMid()
	{
		return mid;
	}

	public void setMid(String mid)
	{
		this.mid = mid;
	}

	public String getBothId()
	{
		return bothId;
	}

	public void setBothId(String bothId)
	{
		this.bothId = bothId;
	}

	public int getReadState()
	{
		return readState;
	}

	public void setReadState(int readState)
	{
		this.readState = readState;
	}

	public int getSendState()
	{
		return sendState;
	}

	public void setSendState(int sendState)
	{
		this.sendState = sendState;
	}

	public int getRecordState()
	{
		return recordState;
	}

	public void setRecordState(int recordState)
	{
		this.recordState = recordState;
	}

	public long getDate()
	{
		return date;
	}

	public void setDate(long date)
	{
		this.date = date;
	}

	public String getBody()
	{
		return body;
	}

	public void setBody(String body)
	{
		this.body = body;
	}

	public byte[] getData()
	{
		return data;
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}

	public long getTtl()
	{
		return ttl;
	}

	public void setTtl(long ttl)
	{
		this.ttl = ttl;
	}

	public long getEndDate()
	{
		return endDate;
	}

	public void setEndDate(long endDate)
	{
		this.endDate = endDate;
	}

	public String getMediaType()
	{
		return mediaType;
	}

	public void setMediaType(String mediaType)
	{
		this.mediaType = mediaType;
	}

	public int getLiveState()
	{
		return liveState;
	}

	public void setLiveState(int liveState)
	{
		this.liveState = liveState;
	}

	public String getMsgType()
	{
		return msgType;
	}

	public void setMsgType(String msgType)
	{
		this.msgType = msgType;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public int getMsgCount()
	{
		return msgCount;
	}

	public void setMsgCount(int msgCount)
	{
		this.msgCount = msgCount;
	}

	@Override
	public String toString()
	{
		// Prints only a subset of the fields: oid, readState, date, ttl and endDate.
		return "oid:" + oid + ",readState:" + readState + ",date:" + date + ",ttl:" + ttl + ",endDate:" + endDate;
	}

	@Override
	public int describeContents()
	{
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order defines the parcel layout that the Parcel constructor reads back; label
		// and labelColor come last.
		dest.writeLong(oid);
		dest.writeString(mid);
		dest.writeString(bothId);
		dest.writeInt(readState);
		dest.writeInt(sendState);
		dest.writeInt(recordState);
		dest.writeLong(date);
		dest.writeString(body);
		dest.writeByteArray(data);
		dest.writeLong(ttl);
		dest.writeLong(endDate);
		dest.writeString(mediaType);
		dest.writeString(msgType);
		dest.writeInt(liveState);
		dest.writeString(msg);
		dest.writeInt(msgCount);
		dest.writeString(label);
		dest.writeString(labelColor);
	}

	/**
	 * Parcelable requires this static creator: createFromParcel rebuilds one message through the
	 * Parcel constructor, and newArray makes typed arrays of the given size.
	 */
	public static final Parcelable.Creator<MessageVO> CREATOR = new Parcelable.Creator<MessageVO>()
	{
		@Override
		public MessageVO createFromParcel(Parcel in)
		{
			return new MessageVO(in);
		}

		@Override
		public MessageVO[] newArray(int size)
		{
			return new MessageVO[size];
		}
	};

	public Long getId()
	{
		return this.id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getLabelColor()
	{
		return labelColor;
	}

	public void setLabelColor(String labelColor)
	{
		this.labelColor = labelColor;
	}

	public byte[] constructData(ReceivedMessageBodyBean ReceivedMessageBodyBean)
	{
		return null;
	}
}
