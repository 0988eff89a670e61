/*
 * Turns one text-encoded messaging frame into a ReceivedMessageBean. str2Bean trims the frame and
 * splits it at an escaped blank line into a header block and a body. It feeds each header line,
 * and then the unescaped body, to assembler as key/value pairs. assembler routes header keys to
 * bean setters and hands JSON bodies to wair, which copies every recognised key into a
 * ReceivedMessageBodyBean and builds its nested ReceivedMessageBaseBean from the message field. A
 * body that is a JSON array becomes a list of body beans, and a body that is not JSON is kept as a
 * plain string.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.beans.MicroAppBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageDeptBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageMsgJsonBean;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.vo.CardVO;
import com.neusoft.snap.vo.OfficialAccountsMsgVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EscapeUtil {
	
    /**
     * Line breaks inside str are the two characters backslash and n, not real newlines, which is
     * why the split patterns double the escaping. The first escaped blank line separates headers
     * from body. Only the text right after it becomes the body, so text after a further escaped
     * blank line is not used. All header lines are applied before the body, each through
     * assembler.
     */
    public static ReceivedMessageBean str2Bean(String str) {
        // The trim below needs str to have at least 11 characters; a shorter frame makes substring
        // throw StringIndexOutOfBoundsException.
        ReceivedMessageBean bean = new ReceivedMessageBean();
        // 去掉帧的前 3 个字符和末尾 8 个字符
        String frameContent = str.substring(3, str.length() - 8);
        // 根据 \n\n 分割成两个部分
        String[] frameParts = frameContent.split("\\\\n\\\\n");
        String headerPart = frameParts[0];// 包含COMMAND 与 头部信息部分 infoStr
        String jsonBody = "";// JSONBody
        if (frameParts.length > 1) {
            jsonBody = frameParts[1];
            // Each backslash-quote pair first becomes a plain quote, and then each pair of
            // backslashes becomes one backslash (the replacement text is a regex-escaped single
            // backslash). Example: the text {\"a\":\"x\"} becomes {"a":"x"}.
            jsonBody = jsonBody.replaceAll("\\\\\\\"", "\"").replaceAll("\\\\\\\\",
                    "\\\\");
        }

        // 分割frameParts[0]
        String[] infStrs = headerPart.split("\\\\n");
        // A line with no colon, or with a brace in it, is taken as the command. Several such
        // lines, empty ones included, each overwrite the command, so the last one wins.
        for (String infoStr : infStrs) {
            if (infoStr.indexOf(":") >= 0&&infoStr.indexOf("{")<0) {// 主要是判断destination:sssssssss
                // The -1 limit keeps trailing empty parts, so "subscription:" yields key
                // subscription with an empty value instead of a one-element array that would make
                // index 1 throw. Only the text between the first and second colon becomes the
                // value: "destination:/a:b" gives the value /a.
                String[] infoStrs = infoStr.split(":", -1);
                assembler(bean, infoStrs[0], infoStrs[1]);
            } else {
                assembler(bean, "command", infoStr);
            }
        }
        // jsonBody is never null here; the trim check keeps a whitespace-only body from producing
        // a data bean.
        if (jsonBody != null&&!jsonBody.trim().isEmpty()) {
            assembler(bean, "data", jsonBody);
        }

        // Header keys that assembler does not recognise are dropped without notice.
        return bean;
    }

    /**
     * Keys are compared case-sensitively, so "Destination" is ignored. It returns the same bean it
     * was given, and str2Bean does not use that result.
     */
    private static ReceivedMessageBean assembler(ReceivedMessageBean bean,
            String key, String value) {

        // 其他数据都是属于消息体
        if (key.equals("data")) {
            // 解析message 字段
            ReceivedMessageBaseBean baseBean = new ReceivedMessageBaseBean();

            ReceivedMessageBodyBean bodyBean = new ReceivedMessageBodyBean();
            List<ReceivedMessageBodyBean> bodys = new ArrayList<ReceivedMessageBodyBean>();
            // The body's shape is chosen from its first character without trimming, so a body that
            // starts with whitespace falls through to the plain-string branch.
            if(value.startsWith("[")){
                try {
					// Each element gets its own body bean and a fresh base bean. If any element
					// throws JSONException, setDatas is never reached and bodyBean ends up with no
					// list, because the exception is only printed.
					JSONArray array = new JSONArray(value);
					for (int i = 0; i < array.length(); i++) {
						ReceivedMessageBodyBean rbb = new ReceivedMessageBodyBean();
						wair(rbb, new ReceivedMessageBaseBean(), array.getJSONObject(i));
						bodys.add(rbb);
					}
					bodyBean.setDatas(bodys);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
            }else if(value.startsWith("{")){
                 try {
					JSONObject data = new JSONObject(value);
					// A JSONException inside wair stops it partway, leaving bodyBean with only the
					// fields read before the failure. The bean is still attached below.
					wair(bodyBean, baseBean, data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            } else {
            	try {
            		// Non-JSON bodies are stored unchanged.
            		bodyBean.setStrMsg(value);
				} catch (Exception e) {
				}
            	
            }

            // bean receives a body object for every data key, even after a parse failure.
            bean.setData(bodyBean);
        } else if (key.equals("content-length")) {
            bean.setContentLength(value);
        } else if (key.equals("command")) {
            bean.setCommand(value);
        } else if (key.equals("content-type")) {
            bean.setContentType(value);
        } else if (key.equals("destination")) {
            bean.setDestination(value);
        } else if (key.equals("message-id")) {
            bean.setMessageId(value);
        } else if (key.equals("subscription")) {
            bean.setSubscription(value);
        }
        return bean;
    }

	/**
	 * Each recognised key is copied only when present, so absent keys leave the bean's field
	 * unchanged. Keys guarded by isNull map JSON null to a default. The rest use typed getters
	 * that throw JSONException when the value cannot be converted, which skips every later key.
	 * file, msgJson, publicAccountMsg, depts, userIdList, starUserIds and data are read as strings
	 * and parsed again, so they must arrive as string-encoded JSON. baseBean is attached at the
	 * end even when no message key exists.
	 */
	public static ReceivedMessageBodyBean wair(ReceivedMessageBodyBean bodyBean, ReceivedMessageBaseBean baseBean,
			JSONObject data) throws JSONException {
		if (data.has("companyCount")) {
			bodyBean.setCompanyCount(data.getInt("companyCount"));
		}
		if (data.has("onlineCount")) {
			bodyBean.setOnlineCount(data.getInt("onlineCount"));
		}
		if(data.has("unreadCount")){
			bodyBean.setUnreadCount(data.getInt("unreadCount"));
		}
		if (data.has("unreadGroupCount")){
			bodyBean.setUnreadGroupCount(data.getInt("unreadGroupCount"));
		}
		if(data.has("sender")){
			bodyBean.setSender(data.getString("sender"));
		}
		if(data.has("recipient")){
			bodyBean.setRecipient(data.getString("recipient"));
		}
		if(data.has("recipientName")){
			bodyBean.setRecipientName(data.getString("recipientName"));
		}
		// sender is read a second time here and overwrites the value set above, with JSON null
		// turned into an empty string.
		if(data.has("sender")){
			bodyBean.setSender(data.isNull("sender")?"":data.getString("sender"));
		}
		if(data.has("senderName")){
			bodyBean.setSenderName(data.isNull("senderName")?"":data.getString("senderName"));
		}
		if(data.has("time")){
			bodyBean.setTime(data.getLong("time"));
		}
		if(data.has("chatTime")){
			bodyBean.setChatTime(data.isNull("chatTime")?0:data.getLong("chatTime"));
		}
		if(data.has("securityFlag")){
			bodyBean.setSecurityFlag(data.getBoolean("securityFlag"));
		}
		if(data.has("referUserIdList")){
			// toString takes the value in whatever JSON type it has, so an array arrives as its
			// JSON text. That text is passed to spliterStr with a comma only when it is not empty.
			String referUserIdList = data.get("referUserIdList").toString();
			if(NMafStringUtils.isNotEmpty(referUserIdList)){
				bodyBean.setReferUserIdList(NMafStringUtils.spliterStr(referUserIdList, ","));
			}
		}
		if (data.has("message")) {

		    String s = data.getString("message");
		    
			// Only a message that begins with a brace is parsed as nested JSON. Any other text,
			// plain chat text included, is stored as msg in the else branch.
			if(s.startsWith("{")){
				JSONObject js;
				js = new JSONObject(s);
				if(js.has("msg")){
					baseBean.setMsg(js.getString("msg"));
				}
				if(js.has("url")){
					baseBean.setUrl(js.getString("url"));
				}
				if(js.has("redirectUrl")){
					baseBean.setRedirectUrl(js.getString("redirectUrl"));
				}
				if(js.has("mobileUrl")){
					baseBean.setMobileUrl(js.getString("mobileUrl"));
				}
				if(js.has("mobileRedirectUrl")){
					baseBean.setMobileRedirectUrl(js.getString("mobileRedirectUrl"));
				}
				if(js.has("microAppJson")){
					// microAppJson must be a real JSON object rather than a string; getJSONObject
					// throws JSONException otherwise.
					JSONObject jObject =js.getJSONObject("microAppJson");
					MicroAppBean userBean= new MicroAppBean();
					if(jObject.has("userId")){
						userBean.setUserId(jObject.getString("userId"));
					}
					if(jObject.has("avatar")){
						userBean.setAvatar(jObject.getString("avatar"));
					}
					if(jObject.has("tokenType")){
						userBean.setTokenType(MyJsonUtils.getInt(jObject, "tokenType", 0));
					}
					baseBean.setMicroAppBean(userBean);
				}
				if(js.has("fun")){
					baseBean.setFun(js.getString("fun"));
				}
				if(js.has("funname")){
					baseBean.setFunname(js.getString("funname"));
				}
				if(js.has("appid")){
					baseBean.setAppid(js.getString("appid"));
				}
				if(js.has("friendId")){
					baseBean.setFriendId(js.getString("friendId"));
				}
				if(js.has("type")){
					baseBean.setType(js.getString("type"));
				}
				if(js.has("subType")){
					baseBean.setSubType(js.getString("subType"));
				}
				if(js.has("langJson")){
					baseBean.setLangJson(js.getString("langJson"));
				}
				if(js.has("title")){
					baseBean.setTitle(js.getString("title"));
				}
				if(js.has("avatar")){
					baseBean.setAvatar(js.getString("avatar"));
				}
				if (js.has("file")) {
					// file carries its description as a JSON string, which is parsed a second time
					// here.
					JSONObject json = new JSONObject(js.getString("file"));
					ReceivedMessageFileBean file = new ReceivedMessageFileBean();
					if(json.has("id")){
						file.setId(json.getString("id"));
					}
					if(json.has("uid")){
						file.setuId(json.getString("uid"));
					}
					if(json.has("name")){
						file.setName(json.getString("name"));
					}
					if(json.has("size")){
						file.setSize(json.getLong("size"));
					}
					if(json.has("ext")){
						file.setExt(json.getString("ext"));
					}
					if(json.has("from")){
						file.setFrom(json.getString("from"));
					}
					if(json.has("creatorName")){
						file.setCreatorName(json.getString("creatorName"));
					}
					if(json.has("createTime")){
						file.setCreateTime(json.getString("createTime"));
					}
					if(json.has("downloadUrl")){
						file.setDownloadUrl(json.getString("downloadUrl"));
					}
					if(json.has("previewUrl")){
						file.setPreviewUrl(json.getString("previewUrl"));
					}
					if(json.has("second")){
						file.setSecond(json.getDouble("second"));
					}
					if(json.has("imageWidth")){
						file.setImageWidth(json.getInt("imageWidth"));
					}
					if(json.has("imageHeight")){
						file.setImageHeight(json.getInt("imageHeight"));
					}
					if(json.has("mthumbnailWidth")){
						file.setMthumbnailWidth(json.getInt("mthumbnailWidth"));
					}
					if(json.has("mthumbnailHeight")){
						file.setMthumbnailHeight(json.getInt("mthumbnailHeight"));
					}

					if(json.has("pathId")){
						file.setPathId(json.getString("pathId"));
					}

					if(json.has("shareId")){
						file.setshareId(json.getString("shareId"));
					}
					if(json.has("owner")){
						file.setOwner(json.getString("owner"));
					}
					if(json.has("ownerName")){
						file.setOwnerName(json.getString("ownerName"));
					}
					if(json.has("location")){
						file.setLocation(json.getString("location"));
					}
					if(json.has("contact")){
						// contact is itself a JSON string, handed to MyJsonUtils.fromJson to build
						// a CardVO.
						file.setContact(MyJsonUtils.fromJson(json.getString("contact"), CardVO.class));
					}
					if(json.has("videoImage")){
						file.setVideoImage(json.getString("videoImage"));
					}
					if(json.has("info")){
						file.setInfo(json.getString("info"));
					}
					if(json.has("haveOriginal")){
						file.setHaveOriginal(json.getInt("haveOriginal"));
					}
					if(json.has("originalWidth")){
						file.setOriginalWidth(json.getLong("originalWidth"));
					}
					if(json.has("originalHight")){
						file.setOriginalHight(json.getLong("originalHight"));
					}
					if(json.has("content")){
						file.setContent(json.getString("content"));
					}
					baseBean.setFmfb(file);
				}
				if(js.has("id")){
					baseBean.setId(js.getString("id"));
				}
				if(js.has("msgJson")){
					JSONObject js1 = new JSONObject(js.getString("msgJson"));
					ReceivedMessageMsgJsonBean msgJson = new ReceivedMessageMsgJsonBean();
					if(js1.has("content")){
						msgJson.content = js1.getString("content");
					}
					if(js1.has("referUsers")){
						msgJson.referUsers = js1.getString("referUsers");
					}
					if(js1.has("createTime")){
						msgJson.createTime = js1.getLong("createTime");
					}
					if(js1.has("meetingId")){
						msgJson.meetingId = js1.getString("meetingId");
					}
					if(js1.has("meetingName")){
						msgJson.meetingName = js1.getString("meetingName");
					}
					if(js1.has("meetingSwitch")){
						msgJson.meetingSwitch = js1.getString("meetingSwitch");
					}
					if(js1.has("memberNames")){
						msgJson.memberNames = js1.getString("memberNames");
					}
					if(js1.has("members")){
						msgJson.members = js1.getString("members");
					}
					if(js1.has("modifyTime")){
						msgJson.modifyTime = js1.getLong("modifyTime");
					}
					if(js1.has("operation")){
						msgJson.operation = js1.getString("operation");
					}
					if(js1.has("place")){
						msgJson.place = js1.getString("place");
					}
					if(js1.has("teamId")){
						msgJson.teamId = js1.getString("teamId");
					}
					if(js1.has("theme")){
						msgJson.theme = js1.getString("theme");
					}
					if(js1.has("time")){
						msgJson.time = js1.getLong("time");
					}
					if(js1.has("userId")){
						msgJson.userId = js1.getString("userId");
					}
					if(js1.has("userName")){
						msgJson.userName = js1.getString("userName");
					}
					if(js1.has("chatroomMsg")){
						msgJson.chatroomMsg = js1.getString("chatroomMsg");
					}
					if(js1.has("title")){
						msgJson.title = js1.getString("title");
					}
					if(js1.has("description")){
						msgJson.description = js1.getString("description");
					}
					if(js1.has("avatar")){
						msgJson.avatar = js1.getString("avatar");
					}
					if(js1.has("comment")){
						msgJson.comment = js1.getString("comment");
					}
					if(js1.has("source")){
						msgJson.source = js1.getString("source");
					}
					if(js1.has("icon")){
						msgJson.icon = js1.getString("icon");
					}
					
					baseBean.setMsgJson(msgJson);
				}
				if(js.has("publicAccountMsg")){
					List<OfficialAccountsMsgVO> listOAMVO = new ArrayList<OfficialAccountsMsgVO>();
					// publicAccountMsg is a string holding a JSON array of article objects.
					JSONArray oaClassArray = new JSONArray(js.getString("publicAccountMsg"));
					for(int i=0;i<oaClassArray.length();i++){
						OfficialAccountsMsgVO OMsgVO = new OfficialAccountsMsgVO();
						JSONObject oaObjTemp = oaClassArray.getJSONObject(i);
						if(oaObjTemp.has("articleId")){
							OMsgVO.setArticleId(oaObjTemp.getString("articleId"));
						}
						if(oaObjTemp.has("brief")){
							OMsgVO.setBrief(oaObjTemp.getString("brief"));
						}
						if(oaObjTemp.has("avatar")){
							OMsgVO.setAvatar(oaObjTemp.getString("avatar"));
						}
						if(oaObjTemp.has("title")){
							OMsgVO.setTitle(oaObjTemp.getString("title"));
						}
						if(oaObjTemp.has("time")){
							OMsgVO.setTime(oaObjTemp.getLong("time"));
						}
						if(oaObjTemp.has("url")){
							OMsgVO.setUrl(oaObjTemp.getString("url"));
						}
						
						// Type, account id and account name come from the outer data object, not
						// from the article. Every article in the list therefore carries the same
						// three values.
						if (data.has("type")) {
							OMsgVO.setType(data.isNull("type")?"":data.getString("type"));
						}
						if (data.has("sender")) {
							OMsgVO.setPubAccountId(data.isNull("sender")?"":data.getString("sender"));
						}
						if (data.has("senderName")) {
							OMsgVO.setPubAccountName(data.isNull("senderName")?"":data.getString("senderName"));
						}
						listOAMVO.add(OMsgVO);
					}
					baseBean.setOfficialAcountsBeanList(listOAMVO);
				}
			}else{
				baseBean.setMsg(s);
			}
			
		}
		if (data.has("depts")) {
			// Each department is appended to the list bodyBean already holds; existing entries are
			// not cleared first.
			JSONArray array = new JSONArray(data.getString("depts"));
			for (int i = 0; i < array.length(); i++) {
				ReceivedMessageDeptBean rbb = new ReceivedMessageDeptBean();
				JSONObject jsonObj = array.getJSONObject(i);
				if (jsonObj.has("allCount")) {
					rbb.setAllCount(jsonObj.getInt("allCount"));
				}

				if (jsonObj.has("onlineCount")) {
					rbb.setOnlineCount(jsonObj.getInt("onlineCount"));
				}
				if (jsonObj.has("name")) {
					rbb.setName(jsonObj.getString("name"));
				}
				if (jsonObj.has("changed")) {
					rbb.setChanged(jsonObj.getBoolean("changed"));
				}

				if (jsonObj.has("id")) {
					rbb.setId(jsonObj.getString("id"));
				}

				bodyBean.getDepts().add(rbb);
			}
		}
		if (data.has("userIdList")) {
			JSONArray array = new JSONArray(data.getString("userIdList"));
			for (int i = 0; i < array.length(); i++) {
				// Each element must be a JSON string. Any other type makes the cast throw
				// ClassCastException, which is not a JSONException.
				String in = (String) array.get(i);
				bodyBean.getUserIdList().add(in);
			}
		}
		if (data.has("conferenceId")) {
			bodyBean.setTeleconfrenceId(data.getString("conferenceId"));
		}
        if (data.has("conferenceType")) {
        	bodyBean.setConferenceType(data.getString("conferenceType"));
        }
        if (data.has("id")) {
        	bodyBean.setId(data.getString("id"));
        }
        if(data.has("members")){
        	bodyBean.setMembers(data.getString("members"));
        }
        if(data.has("videoConferenceUri")){
        	bodyBean.setVideoConferenceUri(data.getString("videoConferenceUri"));
        }
        if(data.has("members4VideoId")){
        	bodyBean.setMembers4VideoId(data.getString("members4VideoId"));
        }
        if(data.has("memberNames")){
        	bodyBean.setMembersNames(data.getString("memberNames"));
        }
        if(data.has("type")){
        	bodyBean.setType(data.isNull("type")?"":data.getString("type"));
        }
        if(data.has("value")){
        	bodyBean.setValue(data.isNull("value")?"":data.getString("value"));
        }
        if(data.has("name")){
        	bodyBean.setName(data.getString("name"));
        }
        if(data.has("imPermit")){
        	bodyBean.setImPermit(data.getString("imPermit"));
        }
        if(data.has("online")){
        	// A JSON null online value becomes -1, while a missing key leaves the field untouched.
        	bodyBean.setOnline(data.isNull("online")?-1:data.getInt("online"));
        }
        if(data.has("newMsgCtr")){
        	bodyBean.setNewMsgCtr(data.isNull("newMsgCtr")?0:data.getInt("newMsgCtr"));
        }
        if(data.has("avatar")){
        	bodyBean.setAvatar(data.getString("avatar"));
        }
        if(data.has("dept")){
        	bodyBean.setDept(data.isNull("dept")?"":data.getString("dept"));
        }
        if(data.has("count")){
        	bodyBean.setCount(data.getInt("count"));
        }
        if(data.has("creatorId")){
        	bodyBean.setCreatorId(data.isNull("creatorId")?"":data.getString("creatorId"));
        }
        if(data.has("label")){
        	bodyBean.setLabel(data.isNull("label")?"":data.getString("label"));
        }
        if(data.has("labelColor")){
        	bodyBean.setLabelColor(data.isNull("labelColor")?"":data.getString("labelColor"));
        }
        if(data.has("starFlag")){
        	bodyBean.setStarFlag(data.isNull("starFlag")?false:data.getBoolean("starFlag"));
        }
        if (data.has("starUserIds")) {
			JSONArray array = new JSONArray(data.getString("starUserIds"));
			for (int i = 0; i < array.length(); i++) {
				String in = (String) array.get(i);
				bodyBean.getStarUserIds().add(in);
			}
		}
        if (data.has("userId")) {
        	bodyBean.setUserId(data.isNull("userId")?"":data.getString("userId"));
		}
       // Top-level discussionGroupId and discussionGroupName are read after this nested object, so
       // they overwrite its values when both are present.
       if(data.has("data")){
    	   JSONObject jsData= new JSONObject(data.getString("data"));
    	   if(jsData.has("discussionGroupId")){
    		   bodyBean.setDiscussionGroupId(jsData.getString("discussionGroupId"));
    	   }
    	   if(jsData.has("discussionGroupName")){
    		   bodyBean.setDiscussionGroupName(jsData.getString("discussionGroupName"));
    	   }
       }
       if (data.has("discussionGroupId")) {
    	   bodyBean.setDiscussionGroupId(data.isNull("discussionGroupId")?"":data.getString("discussionGroupId"));
 	   }
       if (data.has("discussionGroupName")) {
		   bodyBean.setDiscussionGroupName(data.isNull("discussionGroupName")?"":data.getString("discussionGroupName"));
	   }
       if(data.has("code")){
    	   bodyBean.setCode(data.isNull("code")?"":data.getString("code"));
       }
       if(data.has("msg")){
    	   bodyBean.setMsg(data.isNull("msg")?"":data.getString("msg"));
	   }
       if(data.has("senderAvatar")){
    	   bodyBean.setSenderAvatar(data.isNull("senderAvatar")?"":data.getString("senderAvatar"));
       }
       if (data.has("contactId")) {
    	   bodyBean.setContactId(data.isNull("contactId")?"":data.getString("contactId"));
 	   }
       if(data.has("state")){
    	   // A JSON null state maps to "close" rather than to an empty string.
    	   bodyBean.setState(data.isNull("state")?"close":data.getString("state"));
       }
       if(data.has("topTime")){
    	   bodyBean.setTopTime(data.isNull("topTime")?0:data.getLong("topTime"));
       }
       if(data.has("topFlag")){
    	   bodyBean.setTopFlag(data.isNull("topFlag")?0:data.getInt("topFlag"));
       }
       // For example, true gives 1, false gives 0 and null gives 1. isNull is tested first, so
       // getBoolean is never called on a null value.
       if(data.has("readState")){
    	   // 仅当明确为 false 时标记为未读
    	   bodyBean.setReadState((!data.isNull("readState") && !data.getBoolean("readState"))?0:1);
       }

		bodyBean.setMessage(baseBean);
		return bodyBean;
	}
}
