/*
 * Builds outgoing chat messages of each kind and sends them through ImProvider. It also forwards
 * or shares an existing message to selected contacts and groups, finds link spans in message text,
 * and stores received or undelivered messages, drafts and recent-chat rows through SnapDBManager.
 * Every builder starts from createBaseSendMsg, which fills in the sender, recipient, time and
 * group or avatar fields. Each builder then tags the file sub-bean with a from kind, and
 * forWardMessage and shareMessage later read that tag to rebuild a copy of the message for each
 * target. List screens are told to refresh through UIEvent broadcasts. One lazily created instance
 * is shared through getInstance.
 */
package com.neusoft.nmaf.im;

import android.text.TextUtils;

import com.neusoft.androidlib.util.PatternUtil;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageLinkBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageMsgJsonBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.CIUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.vo.AddressInfoVO;
import com.neusoft.snap.vo.CardVO;
import com.neusoft.snap.vo.FileVO;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.neusoft.snap.vo.TalkGroupVO;
import com.sxzm.bdzh.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no state besides the shared instance. Each method works only on its arguments, the current
 * user profile and the app-wide database.
 */
public class SnapChatManager {

  /**
   * Literal separators, used with contains(). The REGEX_ twins hold the same text escaped for
   * String.split, which takes a regular expression, so each pair must be changed together.
   */
  public static final String COMMAND_SPLIT = "-*-";
  public static final String PARAGRAPH_SPLIT = "(snapbot)";
  /**
   * The star and the parentheses are regex metacharacters, which is why these forms escape them.
   */
  public static final String REGEX_COMMAND_SPLIT = "-\\*-";
  public static final String REGEX_PARAGRAPH_SPLIT = "\\(snapbot\\)";

  private static SnapChatManager instance;

  /**
   * Creates the instance on the first call and returns the same one afterwards. The private
   * constructor leaves this as the only way to get one.
   */
  public static SnapChatManager getInstance() {
    if (null == instance) {
      instance = new SnapChatManager();
    }

    return instance;
  }

  private SnapChatManager() {

  }

  /**
   * Used only by clearChatRecent. The other storage methods call SnapDBManager.getInstance
   * directly with the same application.
   */
  private SnapDBManager getSnapDBManager() {
    return SnapDBManager.getInstance(SnapApplication.getApplication());
  }

  /**
   * 清除最近回话
   *
   * @param userId 清除聊天对象id
   * @param type 清除聊天对象类型（单聊、群聊...）
   */
  public void clearChatRecent(String userId, String type) {
    //删除最近回话数据
    getSnapDBManager().deleteRecent(userId, type);

    // The server learns which conversation to drop from these three keys; deviceType is always
    // android.
    Map<String, String> param = new HashMap<>();
    param.put("type", type);
    param.put("id", userId);
    param.put("deviceType", "android");
    //通知服务器删除最近回话数据
    ImProvider.getInstance().sendDeleteRecentContact(param);

    // Broadcast last, after the local row is deleted, so listeners that reload from the database
    // no longer find the conversation. Listeners read the keys targetId and messageType.
    UIEvent uiEvent = new UIEvent();
    uiEvent.setType(UIEventType.ClearChatRecent);
    uiEvent.putData("targetId", userId);
    uiEvent.putData("messageType", type);
    UIEventManager.getInstance().broadcast(uiEvent);
  }

  /**
   * 清空与某人的聊天记录
   *
   * @param targetId 聊天对象id
   * @param messageType 聊天类型（单聊、群聊...）
   * @param callback 回调
   */
  public void clearChatLog(String targetId, String messageType, SnapCallBack callback) {
    ImProvider.getInstance().clearChatLog(targetId, messageType, callback);
  }

  /**
   * 发送聊天消息
   *
   * @param ccmb 经过组装的消息及body
   */
  public void sendChatMessage(ReceivedMessageBodyBean ccmb) {
    ImProvider.getInstance().sendChatMessage(ccmb);
  }

  /**
   * 重发聊天消息
   * @param ccmb 经过组装的消息及body
   */
  public void reSendChatMessage(ReceivedMessageBodyBean ccmb) {
    ImProvider.getInstance().reSendChatMessage(ccmb);
  }


  /**
   * Passes the callback through unchanged; any result reporting happens inside ImProvider.
   */
  public void deleteChatMessage(ReceivedMessageBodyBean ccmb, SnapCallBack callBack) {
    ImProvider.getInstance().deleteChatMessage(ccmb, callBack);
  }

  /**
   * 发送文件夹消息
   *
   * @param list 选择好的联系人
   * @param vo 选择的文件夹
   */
  public void sendFolderMessage(List<SelectBaseVO> list, FileVO vo) {
    // A null folder sends nothing. The list is iterated without a check, so it must be non-null,
    // and an empty list sends nothing.
    if (vo == null) {
      return;
    }
    String targetId;
    String targetName;
    String type;
    for (SelectBaseVO model : list) {
      targetId = model.getTargetId();
      targetName = model.getTargetName();
      // Plain contacts default to the user type. Only TalkGroupVO entries supply their own type,
      // which createBaseSendMsg uses to choose between setting an avatar and setting a discussion
      // group id.
      type = "user";
      if (model instanceof TalkGroupVO) {
        type = model.getTargetType();
      }
      // Each target gets its own bean from createBaseSendMsg, so one folder produces a separate
      // message per recipient.
      ReceivedMessageBodyBean ccmb = getInstance().createSendMsgOfFolder(targetId, targetName, type, vo.getId(),
          vo.getName());
      sendChatMessage(ccmb);
    }
  }

  /**
   * 转发消息（回调未使用）
   *
   * @param ccmb 被转发的消息
   * @param callBack
   */
  public void forwardChatMessage(ReceivedMessageBodyBean ccmb, SnapCallBack callBack) {
    // Goes to ImProvider.forwardChatMessage instead of sendChatMessage. forWardMessage uses this
    // path for image, cloud file, card and official-account kinds, while text and links go through
    // sendChatMessage.
    ImProvider.getInstance().forwardChatMessage(ccmb);
  }

  /**
   * 转发消息
   *
   * @param list 想要转发联系人
   * @param bean 被转发的消息
   */
  public void forWardMessage(List<SelectBaseVO> list, ReceivedMessageBodyBean bean) {
    // A null source message forwards nothing and also skips the analytics event below. The list
    // must be non-null.
    if (null == bean) {
      return;
    }
    for (SelectBaseVO model : list) {
      String targetId = model.getTargetId();
      String targetName = model.getTargetName();
      String type = "user";
      if (model instanceof TalkGroupVO) {
        type = model.getTargetType();
      }
      ReceivedMessageFileBean fmfb = bean.getMessage().getFmfb();
      //网页链接消息
      if (TextUtils.equals(bean.getMessage().getType(), "url")) {
        String text = bean.getMessage().getMsg();
        ReceivedMessageBodyBean ccmb = getInstance().createSendMsgOfWebUrl(targetId, targetName, type, text);
        ReceivedMessageMsgJsonBean receivedMessageMsgJsonBean = bean.getMessage().getMsgJson();
        ccmb.getMessage().setMsgJson(receivedMessageMsgJsonBean);
        getInstance().sendChatMessage(ccmb);
      } else if (NMafStringUtils.equals(fmfb.getFrom(), "")) {
        String text = bean.getMessage().getMsg();
        ReceivedMessageBodyBean ccmb = getInstance().createSendMsgOfText(targetId, targetName, type, text);
        getInstance().sendChatMessage(ccmb);
        //图片消息组装和发送
      } else if (NMafStringUtils.equals(fmfb.getFrom(), "image")) {
        // The image is rebuilt from its local real path. The source's id, extension, size and
        // image and thumbnail dimensions are then copied over the values derived from the local
        // file, so the forward carries the source's metadata.
        String imgPath = fmfb.getRealPath();
        ReceivedMessageBodyBean ccmb = getInstance().createSendMsgOfImage(targetId, targetName, type, imgPath, fmfb.getHaveOriginal());
        ccmb.getMessage().getFmfb().setId(fmfb.getId());
        ccmb.getMessage().getFmfb().setExt(fmfb.getExt());
        ccmb.getMessage().getFmfb().setSize(fmfb.getSize());
        ccmb.getMessage().getFmfb().setImageWidth(fmfb.getImageWidth());
        ccmb.getMessage().getFmfb().setImageHeight(fmfb.getImageHeight());
        ccmb.getMessage().getFmfb().setMthumbnailWidth(fmfb.getMthumbnailWidth());
        ccmb.getMessage().getFmfb().setMthumbnailHeight(fmfb.getMthumbnailHeight());
        getInstance().forwardChatMessage(ccmb, null);
      } else Detector: {
        //云文件消息组装和发送
        if (NMafStringUtils.equals(fmfb.getFrom(), "CloudFile")) {
          // The cloud file description is rebuilt from the sub-bean. The size is turned into text
          // here and parsed back with Long.parseLong in createSendMsgOfPanFile.
          FileVO vo = new FileVO();
          vo.setId(fmfb.getId());
          vo.setUid(fmfb.getuId());
          vo.setName(fmfb.getName());
          vo.setSizeInBytes(fmfb.getSize().toString());
          vo.setType(fmfb.getExt());
          vo.setPath(fmfb.getPathId());
          ReceivedMessageBodyBean ccmb = getInstance().createSendMsgOfPanFile(targetId, targetName, type, vo);
          getInstance().forwardChatMessage(ccmb, null);
          break Detector;
        }
        //群聊二维码消息组装和发送
        if (TextUtils.equals(fmfb.getFrom(), "GroupQRCard")) {
          ReceivedMessageBodyBean ccmb = getInstance().createSendMsgOfGroupCard(targetId, targetName, type, fmfb.getInfo());
          getInstance().forwardChatMessage(ccmb, null);
          break Detector;
        }
        //访客通名片消息组装和发送
        if (TextUtils.equals(fmfb.getFrom(), "interviewer_card")) {
          ReceivedMessageBodyBean ccmb = getInstance().createSendMsgOfInterviewerCard(targetId, targetName, type, fmfb.getContact());
          getInstance().forwardChatMessage(ccmb, null);
          break Detector;
        }
        //转发公众号消息组装和发送
        if (TextUtils.equals(fmfb.getFrom(), "public_account")) {
          // Reuses the source's id, uId and name instead of generating a UUID, as the card
          // builders do.
          ReceivedMessageBodyBean ccmb = getInstance().createSendMsgOfOfficialAccount(targetId, targetName, type,
              fmfb.getId(), fmfb.getuId(), fmfb.getName());
          getInstance().forwardChatMessage(ccmb, null);
          break Detector;
        }
        //转发公众号文章消息组装和发送
        if (TextUtils.equals(fmfb.getFrom(), "public_account_article")) {
          ReceivedMessageBodyBean ccmb = getInstance()
              .createSendMsgOfOfficialArticle(targetId, targetName, type, fmfb.getContent());
          getInstance().forwardChatMessage(ccmb, null);
        }
      }
    }
    //EventKey: "TRANSPOND"
    CIUtil.eventCustom("TRANSPOND");
  }

  /**
   * 设置分享网页
   *
   * @param targetId
   * @param targetName
   * @param type
   * @param link
   * @return ccmb
   */
  public ReceivedMessageBodyBean createSendMsgOfWebUrl(String targetId, String targetName, String type, String link) {
    // The link serves both as the base text and as msg. A fresh UUID becomes the sub-bean id, so
    // every call gives a distinct id even for the same link.
    ReceivedMessageBodyBean ccmb = createBaseSendMsg(targetId, targetName, type, link);
    ccmb.getMessage().setMsg(link);
    ccmb.getMessage().setType("url");
    ccmb.getMessage().getFmfb().setId(UUID.randomUUID().toString());
    return ccmb;
  }

  /**
   * 解析文字消息，创建链接列表
   *
   * @param message
   * @return
   */
  public List<ReceivedMessageLinkBean> createLinkBeanList(String message) {
    // Collects URL spans first, then phone spans, then bot command spans. The three groups are not
    // merged or sorted, so spans from different groups are not in text order.
    List<ReceivedMessageLinkBean> mLinkDatas = new ArrayList<>();
    List<ReceivedMessageLinkBean> webUrlBeans = createRegulalrBeanList(message, PatternUtil.WEB_URL, "link_url");
    if (null != webUrlBeans && !webUrlBeans.isEmpty()) {
      mLinkDatas.addAll(webUrlBeans);
    }

    List<ReceivedMessageLinkBean> webPhoneBeans = createRegulalrBeanList(message, PatternUtil.PHONE, "link_phone");
    if (null != webPhoneBeans && !webPhoneBeans.isEmpty()) {
      mLinkDatas.addAll(webPhoneBeans);
    }

    List<ReceivedMessageLinkBean> webCommandBeans = createCommandBeanList(message);
    if (null != webCommandBeans && !webCommandBeans.isEmpty()) {
      mLinkDatas.addAll(webCommandBeans);
    }

    return mLinkDatas;
  }

  /**
   * 解析回复命令
   *
   * @param message
   * @return
   */
  private List<ReceivedMessageLinkBean> createCommandBeanList(String message) {
    // Only text containing the paragraph marker is scanned. It is split into paragraphs on the
    // marker, and paragraphs containing the command separator are split into commands.
    List<ReceivedMessageLinkBean> mLinkDatas = new ArrayList<>();
    if (message.contains(PARAGRAPH_SPLIT)) {
      // When the marker starts the message, String.split keeps a leading empty piece; it drops
      // trailing empty pieces.
      String paragraphs[] = message.split(REGEX_PARAGRAPH_SPLIT);
      // A message that is only the marker splits to an empty array once trailing empty pieces are
      // removed, so it yields no spans.
      if (paragraphs.length > 0) {
        int paragraphOffset = 0;

        for (String paragraph : paragraphs) {
          // Empty paragraphs and lone newlines produce no spans, but they still add their length
          // to paragraphOffset at the end of the loop.
          if (!TextUtils.isEmpty(paragraph) && !TextUtils.equals(paragraph, "\n")) {
            if (paragraph.contains(COMMAND_SPLIT)) {
              String commandText[] = paragraph.split(REGEX_COMMAND_SPLIT);
              if (commandText.length > 0) {
                int commandOffset = 0;

                for (int j = 0, commandLength = commandText.length; j < commandLength; j++) {
                  String command = commandText[j];
                  // Skipped pieces (empty, a newline or a single space) do not advance
                  // commandOffset, unlike skipped paragraphs.
                  if (!TextUtils.isEmpty(command) &&
                      !TextUtils.equals(command, "\n") &&
                      !TextUtils.equals(command, " ")) {
                    ReceivedMessageLinkBean bean = new ReceivedMessageLinkBean();
                    // start skips the 1-based index digits plus one character, and end holds a
                    // length: the piece length minus that same prefix. Offsets add only the
                    // lengths of kept pieces, never the removed separators. Example:
                    // "(snapbot)intro-*-1、Yes-*-2、No" gives an empty first paragraph, then spans
                    // intro (start 2, end 3), Yes (start 7, end 3) and No (start 12, end 2).
                    bean.setStart(String.valueOf(paragraphOffset + commandOffset + String.valueOf(j + 1).length() + 1));
                    bean.setEnd(String.valueOf(command.length() - String.valueOf(j + 1).length() - 1));
                    bean.setType("link_command");
                    bean.setText(getCommandText(command));

                    mLinkDatas.add(bean);

                    commandOffset += command.length();
                  }
                }
              }
            }
          }
          paragraphOffset += paragraph.length();
        }

      }

    }

    return mLinkDatas;
  }

  private String getCommandText(String command) {
    // Splits on the ideographic comma and returns only the second piece. "1、Yes" gives Yes,
    // "1、a、b" gives a, and text without the comma comes back whole.
    String[] commandArr = command.split("、");
    if (commandArr.length > 1) {
      return commandArr[1];
    } else {
      return command;
    }
  }

  /**
   * 解析文字消息，将连接转化成数据模型
   *
   * @param message
   * @return
   */
  public List<ReceivedMessageLinkBean> createRegulalrBeanList(String message, Pattern p, String type) {
    // Each find() match becomes one span. start is the match index and end holds the match length,
    // both as strings. Example: a match with start() 4 and end() 15 gives start "4" and end "11".
    List<ReceivedMessageLinkBean> mLinkDatas = new ArrayList<>();
    Matcher m = p.matcher(message);
    while (m.find()) {
      ReceivedMessageLinkBean bean = new ReceivedMessageLinkBean();
      bean.setStart(String.valueOf(m.start()));
      bean.setEnd(String.valueOf(m.end() - m.start()));
      bean.setType(type);
      bean.setText(m.group());

      mLinkDatas.add(bean);
    }
    return mLinkDatas;
  }

  /**
   * 组装发送文字消息体
   *
   * @param targetId
   * @param targetName
   * @param type
   * @param text
   * @return ccmb
   */
  public ReceivedMessageBodyBean createSendMsgOfText(String targetId, String targetName, String type, String text) {
    ReceivedMessageBodyBean ccmb = createBaseSendMsg(targetId, targetName, type, text);
    // This empty tag is what forWardMessage reads as plain text.
    ccmb.getMessage().getFmfb().setFrom("");
    return ccmb;
  }

  /**
   * 设置分享云文件
   *
   * @return ccmb
   */
  public ReceivedMessageBodyBean createSendMsgOfPanFile(String targetId, String targetName, String type, FileVO vo) {
    // The base text is a localized placeholder; the file details live in the sub-bean. markId is a
    // fresh UUID, while id keeps the cloud file's own id.
    String msg = SnapApplication.getApplication().getString(R.string.msg_body_file);
    ReceivedMessageBodyBean ccmb = createBaseSendMsg(targetId, targetName, type, msg);
    ReceivedMessageFileBean fmfb = ccmb.getMessage().getFmfb();
    fmfb.setFrom("CloudFile");
    fmfb.setMarkId(UUID.randomUUID().toString());
    fmfb.setId(vo.getId());
    fmfb.setuId(vo.getUid());
    fmfb.setName(vo.getName());
    // Throws NumberFormatException if sizeInBytes is null or is not a decimal long.
    fmfb.setSize(Long.parseLong(vo.getSizeInBytes()));
    fmfb.setExt(vo.getType());
    fmfb.setPathId(vo.getPath());
    return ccmb;
  }

  /**
   * 设置分享文件夹
   *
   * @return ccmb
   */
  public ReceivedMessageBodyBean createSendMsgOfFolder(String targetId, String targetName, String type,
      String id, String name) {
    String msg = SnapApplication.getApplication().getString(R.string.msg_body_share_dir);
    ReceivedMessageBodyBean ccmb = createBaseSendMsg(targetId, targetName, type, msg);
    ReceivedMessageFileBean fmfb = ccmb.getMessage().getFmfb();
    fmfb.setFrom("folder");
    fmfb.setId(id);
    // The owner fields are read from the bean just built, so they hold the current user set by
    // createBaseSendMsg.
    fmfb.setOwner(ccmb.getSender());
    fmfb.setOwnerName(ccmb.getSenderName());
    fmfb.setName(name);
    return ccmb;
  }


  /**
   * Stores the map URL in ext, a JSON of name and address in info, a fresh UUID in id, and the
   * coordinates as "lat,lon" in location. Joining a double to a String uses Double.toString, so
   * lat 39.9 and lon 116.4 give "39.9,116.4" in any locale.
   */
  public ReceivedMessageBodyBean createSendMsgOfLocation(String targetId, String targetName, String type, double lat,
      double lon, String address, String name, String mapUrl) {
    String msg = SnapApplication.getApplication().getString(R.string.msg_body_location);
    ReceivedMessageBodyBean ccmb = createBaseSendMsg(targetId, targetName, type, msg);
    ReceivedMessageFileBean fmfb = ccmb.getMessage().getFmfb();
    fmfb.setFrom("location");
    fmfb.setExt(mapUrl);
    String markId = UUID.randomUUID().toString();
    AddressInfoVO vo = new AddressInfoVO(name, address);
    fmfb.setInfo(MyJsonUtils.toJsonStr(vo));
    fmfb.setId(markId);
    fmfb.setLocation(lat + "," + lon);

    return ccmb;
  }

  /**
   * 设置分享名片
   *
   * @return ccmb
   */
  public ReceivedMessageBodyBean createSendMsgOfCard(String targetId, String targetName, String type,
      CardVO vo) {

    String msg = SnapApplication.getApplication().getString(R.string.msg_body_card);
    ReceivedMessageBodyBean ccmb = createBaseSendMsg(targetId, targetName, type, msg);
    ReceivedMessageFileBean fmfb = ccmb.getMessage().getFmfb();
    // Contact cards and interviewer cards differ only in this tag and in the placeholder text.
    // Both get a fresh UUID as id.
    fmfb.setFrom("contact");
    fmfb.setId(UUID.randomUUID().toString());
    fmfb.setContact(vo);
    return ccmb;
  }

  /**
   * 设置分享访客名片
   *
   * @return ccmb
   */
  public ReceivedMessageBodyBean createSendMsgOfInterviewerCard(String targetId, String targetName,
      String type, CardVO vo) {
    String msg = SnapApplication.getApplication().getString(R.string.msg_body_interviewer_card);
    ReceivedMessageBodyBean ccmb = createBaseSendMsg(targetId, targetName, type, msg);
    ReceivedMessageFileBean fmfb = ccmb.getMessage().getFmfb();
    fmfb.setFrom("interviewer_card");
    fmfb.setId(UUID.randomUUID().toString());
    fmfb.setContact(vo);
    return ccmb;
  }

  /**
   * 群二维码
   *
   * @return ccmb
   */
  public ReceivedMessageBodyBean createSendMsgOfGroupCard(String targetId, String targetName, String type,
      String vo) {
    String msg = SnapApplication.getApplication().getString(R.string.msg_body_group_card);
    ReceivedMessageBodyBean ccmb = createBaseSendMsg(targetId, targetName, type, msg);
    ReceivedMessageFileBean fmfb = ccmb.getMessage().getFmfb();
    fmfb.setId(UUID.randomUUID().toString());
    fmfb.setFrom("GroupQRCard");
    fmfb.setInfo(vo);
    return ccmb;
  }

  /**
   * 设置 分享公众号至他人
   *
   * @return ccmb
   */
  public ReceivedMessageBodyBean createSendMsgOfOfficialAccount(String targetId, String targetName, String type,
      String id, String uId, String name) {
    String msg = SnapApplication.getApplication().getString(R.string.msg_body_official_card_recommend);
    ReceivedMessageBodyBean ccmb = createBaseSendMsg(targetId, targetName, type, msg);
    ReceivedMessageFileBean fmfb = ccmb.getMessage().getFmfb();
    fmfb.setFrom("public_account");
    fmfb.setId(id);
    fmfb.setuId(uId);
    fmfb.setName(name);
    return ccmb;
  }

  /**
   * 设置分享公众号文章
   *
   * @return ccmb
   */
  public ReceivedMessageBodyBean createSendMsgOfOfficialArticle(String targetId, String targetName, String type,
      String text) {
    String msg = SnapApplication.getApplication().getString(R.string.msg_body_official_account_article);
    ReceivedMessageBodyBean ccmb = createBaseSendMsg(targetId, targetName, type, msg);
    ReceivedMessageFileBean fmfb = ccmb.getMessage().getFmfb();
    fmfb.setId(UUID.randomUUID().toString());
    fmfb.setFrom("public_account_article");
    fmfb.setContent(text);
    return ccmb;
  }

  /**
   * 设置分享视频
   *
   * @param targetId
   * @param targetName
   * @param type
   * @param path
   * @param thumbnailPath
   * @return
   */
  public ReceivedMessageBodyBean createSendMsgOfVideo(String targetId, String targetName, String type,
      String path, String thumbnailPath) {
    String msg = SnapApplication.getApplication().getString(R.string.msg_body_video);
    ReceivedMessageBodyBean ccmb = createBaseSendMsg(targetId, targetName, type, msg);
    ReceivedMessageFileBean fmfb = ccmb.getMessage().getFmfb();
    fmfb.setFrom("video");
    fmfb.setId(UUID.randomUUID().toString());
    File file = new File(path);
    fmfb.setRealPath(path);
    fmfb.setVideoImageRealPath(thumbnailPath);
    // The name is the text after the last slash; with no slash, lastIndexOf gives -1 and the whole
    // path is kept. Example: /sdcard/a/clip.mov gives the name clip.mov and the extension mov.
    String name = path.substring(path.lastIndexOf("/") + 1, path.length());
    fmfb.setName(name);
    // The extension is taken from the file name; the "mp4" default applies when the name has no
    // dot or ends with one.
    String extName = file.getName().lastIndexOf(".") < 0 ? "" : file.getName().substring(file.getName().lastIndexOf(".") + 1);
    if (NMafStringUtils.isEmpty(extName)) {
      extName = "mp4";
    }
    fmfb.setExt(extName);
    // File.length() returns 0 for a missing file, so the size becomes 0 instead of raising an
    // error.
    fmfb.setSize(file.length());
    fmfb.setSelfFlag(true);
    return ccmb;
  }

  /**
   * 设置分享语音
   *
   * @param targetId
   * @param targetName
   * @param type
   * @param path
   * @param second
   * @return
   */
  public ReceivedMessageBodyBean createSendMsgOfVoice(String targetId, String targetName, String type,
      String path, double second) {
    String msg = SnapApplication.getApplication().getString(R.string.msg_body_voice);
    ReceivedMessageBodyBean ccmb = createBaseSendMsg(targetId, targetName, type, msg);
    // US symbols force a dot as the decimal separator, so Double.parseDouble can read the output
    // in any device locale. The pattern keeps one decimal: 3.46 seconds is stored as 3.5.
    DecimalFormat df = new DecimalFormat("######0.0", DecimalFormatSymbols.getInstance(Locale.US));
    File file = new File(path);

    ReceivedMessageFileBean fmfb = ccmb.getMessage().getFmfb();
    fmfb.setRealPath(path);
    fmfb.setMarkId(UUID.randomUUID().toString());
    String name = path.substring(path.lastIndexOf("/") + 1, path.length());
    fmfb.setName(name);
    // Voice notes use the generic file tag. Unlike video, they get a markId here but no id.
    fmfb.setFrom("file");
    fmfb.setSecond(Double.parseDouble(df.format(second)));
    // The extension is taken from the file name; the "amr" default applies when the name has no
    // dot or ends with one.
    String extName = file.getName().lastIndexOf(".") < 0 ? "" : file.getName().substring(file.getName().lastIndexOf(".") + 1);
    if (NMafStringUtils.isEmpty(extName)) {
      extName = "amr";
    }
    fmfb.setExt(extName);
    fmfb.setSize(file.length());
    fmfb.setSelfFlag(true);
    return ccmb;
  }

  /**
   * 设置分享图片
   *
   * @param targetId
   * @param targetName
   * @param type
   * @param path
   * @return
   */
  public ReceivedMessageBodyBean createSendMsgOfImage(String targetId, String targetName, String type, String path,
      int haveOriginal) {
    String msg = SnapApplication.getApplication().getString(R.string.msg_body_image);
    ReceivedMessageBodyBean ccmb = createBaseSendMsg(targetId, targetName, type, msg);
    File file = new File(path);

    ReceivedMessageFileBean fmfb = ccmb.getMessage().getFmfb();
    fmfb.setRealPath(path);
    fmfb.setMarkId(UUID.randomUUID().toString());
    String name = path.substring(path.lastIndexOf("/") + 1, path.length());
    fmfb.setName(name);
    fmfb.setFrom("image");
    // Same extension rule as the video builder; the "jpg" default applies when the name has no
    // dot or ends with one.
    String extName = file.getName().lastIndexOf(".") < 0 ? "" : file.getName().substring(file.getName().lastIndexOf(".") + 1);
    if (NMafStringUtils.isEmpty(extName)) {
      extName = "jpg";
    }
    fmfb.setExt(extName);
    fmfb.setSize(file.length());
    fmfb.setSelfFlag(true);
    // haveOriginal is stored as given; forWardMessage and shareMessage pass on the source's value.
    fmfb.setHaveOriginal(haveOriginal);
    return ccmb;
  }

  /**
   * 组装一条消息
   *
   * @param targetId 接收人ID（多人聊天为群组ID）
   * @param targetName 接收人名称（多人聊天为群组名称）
   * @param type 消息类型
   * @param msg 文本信息
   * @return ccmb
   */
  private ReceivedMessageBodyBean createBaseSendMsg(String targetId, String targetName, String type, String msg) {
    // Gives a new message id, the current time in milliseconds and msg as the text.
    // getCurrentUserInfo() is dereferenced directly, so it must return non-null.
    String msgId = MessageUtil.generateNewMessageId();
    ReceivedMessageBodyBean ccmb =
        new ReceivedMessageBodyBean(msgId, UserProfileManager.getInstance().getCurrentUserInfo().getUserId(),
            targetId, new Date().getTime(), msg, null);
    ccmb.setType(type);
    ccmb.setRecipientName(targetName);
    ccmb.setName(targetName);
    ccmb.setOnline(0);
    ccmb.setMessageType(0);
    ccmb.setUserId(ccmb.getSender());
    ccmb.setLocalMsgStatus(2);
    ccmb.setSender(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
    ccmb.setSenderName(UserProfileManager.getInstance().getCurrentUserInfo().getUserName());
    // Only the user type gets a target avatar URL. group, teamGroup and groupMeeting store the
    // target id as the discussion group id, and any other type sets neither.
    if (NMafStringUtils.equals("user", type)) {
      ccmb.setAvatar(UrlConstant.getUserAvatarUrlLarge(targetId));
    } else if (NMafStringUtils.equals("group", type)) {
      ccmb.setDiscussionGroupId(targetId);
    } else {
      if (NMafStringUtils.equals("teamGroup", type)) {
        ccmb.setDiscussionGroupId(targetId);
      } else if (NMafStringUtils.equals("groupMeeting", type)) {
        ccmb.setDiscussionGroupId(targetId);
      }
    }
    return ccmb;
  }

  /**
   * 保存历史消息
   */
  public void saveHistoryMessage(ReceivedMessageBodyBean ccmb, String from, boolean isSelfSend) {
    MessageVO model = new MessageVO(ccmb);
    String bothId = "";
    // from must be non-null because equals is called on it. One-to-one chats use constructBothId
    // of both parties, group kinds use the recipient, micro app and public account messages use
    // the sender, and any other from leaves bothId empty.
    if (from.equals("user") || from.equals("security")) {
      bothId = MessageUtil.constructBothId(ccmb.getRecipient(), ccmb.getSender());
    } else if (from.equals("group") || from.equals("teamGroup") ||
        from.equals("groupMeeting")) {
      bothId = ccmb.getRecipient();
    } else if (TextUtils.equals("micro_app_msg", from) || "public_account_1".equals(from) || "public_account_0".equals(from)) {
      bothId = ccmb.getSender();
    }
    model.setBothId(bothId);
    // Unlike saveReceivedMessage, this writes only the message row and never a recent-chat row.
    SnapDBManager.getInstance(SnapApplication.getApplication()).addMessageIfNotExist(model);
  }


  /**
   * 更新草稿信息 并发送广播通知列表页面刷新
   *
   * @param draft
   * @param model
   */
  public void updateDraft(String draft, RecentChatVO model) {
    //草稿信息跟数据库存储的草稿信息不一致需要更新
    String draftStr = SnapDBManager.getInstance(SnapApplication.getApplication()).getDraft(model.getTargetId(), model.getMsgType());
    // TextUtils.equals treats two nulls as equal, so clearing a draft that was never stored writes
    // nothing. The list refresh is broadcast only when a change is written.
    if (!TextUtils.equals(draft, draftStr)) {
      model.setDraft(draft);
      model.setDraftTime(System.currentTimeMillis());
      SnapDBManager.getInstance(SnapApplication.getApplication()).updateDraft(model);
      //发送广播刷新最近会话列表
      UIEvent uiEvent = new UIEvent(UIEventType.RefreshImList);
      UIEventManager.getInstance().broadcast(uiEvent);
    }
  }

  /**
   * app分享转发
   */
  public void shareMessage(List<SelectBaseVO> list, ReceivedMessageBodyBean bean) {
    // Handles only image and CloudFile sources and sends both through sendChatMessage, not
    // forwardChatMessage. Other kinds are skipped, and no analytics event fires.
    if (null == bean) {
      return;
    }
    for (SelectBaseVO model : list) {
      String targetId = model.getTargetId();
      String targetName = model.getTargetName();
      String type = "user";
      if (model instanceof TalkGroupVO) {
        type = model.getTargetType();
      }
      ReceivedMessageFileBean fmfb = bean.getMessage().getFmfb();
      //图片消息组装和发送
      if (NMafStringUtils.equals(fmfb.getFrom(), "image")) {
        String imgPath = fmfb.getRealPath();
        ReceivedMessageBodyBean ccmb = getInstance().createSendMsgOfImage(targetId, targetName, type, imgPath, fmfb.getHaveOriginal());
        ccmb.getMessage().getFmfb().setId(fmfb.getId());
        ccmb.getMessage().getFmfb().setExt(fmfb.getExt());
        ccmb.getMessage().getFmfb().setSize(fmfb.getSize());
        ccmb.getMessage().getFmfb().setImageWidth(fmfb.getImageWidth());
        ccmb.getMessage().getFmfb().setImageHeight(fmfb.getImageHeight());
        ccmb.getMessage().getFmfb().setMthumbnailWidth(fmfb.getMthumbnailWidth());
        ccmb.getMessage().getFmfb().setMthumbnailHeight(fmfb.getMthumbnailHeight());
        getInstance().sendChatMessage(ccmb);
      } else {
        //云文件消息组装和发送
        if (NMafStringUtils.equals(fmfb.getFrom(), "CloudFile")) {
          FileVO vo = new FileVO();
          vo.setId(fmfb.getId());
          vo.setUid(fmfb.getuId());
          vo.setName(fmfb.getName());
          vo.setSizeInBytes(fmfb.getSize().toString());
          vo.setType(fmfb.getExt());
          vo.setPath(fmfb.getPathId());
          ReceivedMessageBodyBean ccmb = getInstance().createSendMsgOfPanFile(targetId, targetName, type, vo);
          getInstance().sendChatMessage(ccmb);
        }
      }
    }
  }

  /**
   * 本地保存一条接收消息并更新最近会话
   *
   * @param ccmb        @消息数据
   * @param from        @消息来源
   * @param isSelfMsg   @是否自己的消息
   */
  public void saveReceivedMessage(ReceivedMessageBodyBean ccmb, String from, boolean isSelfMsg) {
    MessageVO messageModel = new MessageVO(ccmb);
    String bothId = "";
    String groupId = "";
    String chatId = "";
    String chatName = "";
    // chatId and chatName name the other party: the recipient if the current user sent the
    // message, otherwise the sender. Example: current user u1, sender u1 and recipient u2 give
    // chatId u2 and the recipient's name.
    if (TextUtils.equals(from, "user") || TextUtils.equals(from, "security")) {
      bothId = MessageUtil.constructBothId(ccmb.getRecipient(), ccmb.getSender());
      String currentUserId = UserProfileManager.getInstance().getCurrentUserId();
      chatId = TextUtils.equals(currentUserId, ccmb.getSender()) ? ccmb.getRecipient() : ccmb.getSender();
      chatName = TextUtils.equals(currentUserId, ccmb.getSender()) ? ccmb.getRecipientName() : ccmb.getSenderName();
      groupId = "";
    } else if (TextUtils.equals(from, "group") || TextUtils.equals(from, "teamGroup")
        || TextUtils.equals(from, "groupMeeting")) {
      bothId = ccmb.getRecipient();
      chatId = ccmb.getRecipient();
      chatName = ccmb.getRecipientName();
      groupId = ccmb.getRecipient();
    }
    else if ("public_account_0".equals(from)) {
      bothId = ccmb.getRecipient();
      chatId = ccmb.getRecipient();
      chatName = ccmb.getRecipientName();
      groupId = ccmb.getRecipient();
    }
    else if("public_account_1".equals(from)) {
      bothId = ccmb.getRecipient();
      chatId = ccmb.getRecipient();
      chatName = ccmb.getRecipientName();
      groupId = ccmb.getRecipient();
    } else if (TextUtils.equals("micro_app_msg", from)) {
      bothId = ccmb.getSender();
      chatId = ccmb.getSender();
      chatName = ccmb.getSenderName();
      groupId = "";
    }
    messageModel.setBothId(bothId);
    // The message row is written before the recent entry, whatever from is.
    SnapDBManager.getInstance(SnapApplication.getApplication()).addMessageIfNotExist(messageModel);

    // The recent row holds the message text, the whole message serialized as JSON, and the bean's
    // counter, avatar and label fields.
    RecentChatVO model = new RecentChatVO(chatId, chatName, ccmb.getMessage().getMsg(), ccmb.getMessage().getSubType(),
        ccmb.getMessage().getLangJson(), ccmb.getTime(), from, ccmb.getNewMsgCtr(),
        groupId, ccmb.getDept(), ccmb.getCreatorId(), 0,
        ccmb.getAvatar(), MyJsonUtils.toJsonStr(ccmb.getMessage()), ccmb.getLabel(), ccmb.getLabelColor());

    //标志 @消息
    boolean atMeFlag = false;
    // Mentions count only for the three group kinds, and only then does atMeFlag reach saveRecent
    // as true. from.equals here needs a non-null from.
    if ((from.equals("group") || from.equals("teamGroup") || from.equals("groupMeeting"))
        && ccmb.isAtMe()) {
      model.setRecentAtMeInfos(ccmb.getSenderName());
      atMeFlag = true;
    }

    if (TextUtils.equals("public_account", from)) {
      model.setMessage(model.getMessage());
    }

    //保存最近会话
    SnapDBManager.getInstance(SnapApplication.getApplication())
        .saveRecent(model, isSelfMsg, atMeFlag);
  }

  /**
   * 未送达的消息直接存入最近会话列表中
   */
  public void saveUnPushedMessage(ReceivedMessageBodyBean ccmb, String from, boolean isFromMy) {
    String groupId = "";
    String bothId = "";
    // txt starts as the message text. For micro app messages it is replaced by the title, so their
    // recent entry shows the title.
    String txt = ccmb.getMessage().getMsg();
    MessageVO messageModel = new MessageVO(ccmb);
    String chatId = "";
    String chatName = "";
    if (TextUtils.equals(from, "user") || TextUtils.equals(from, "security")) {
      bothId = MessageUtil.constructBothId(ccmb.getRecipient(), ccmb.getSender());
      String currentUserId = UserProfileManager.getInstance().getCurrentUserId();
      chatId = TextUtils.equals(currentUserId, ccmb.getSender()) ? ccmb.getRecipient() : ccmb.getSender();
      chatName = TextUtils.equals(currentUserId, ccmb.getSender()) ? ccmb.getRecipientName() : ccmb.getSenderName();
      groupId = "";
    } else if (TextUtils.equals(from, "group") || TextUtils.equals(from, "teamGroup")
        || TextUtils.equals(from, "groupMeeting")) {
      bothId = ccmb.getRecipient();
      chatId = ccmb.getRecipient();
      chatName = ccmb.getRecipientName();
      groupId = ccmb.getRecipient();
    }  else if ("public_account_0".equals(from)) {
      bothId = ccmb.getRecipient();
      chatId = ccmb.getRecipient();
      chatName = ccmb.getRecipientName();
      groupId = ccmb.getRecipient();
    } else if("public_account_1".equals(from)){
      bothId = ccmb.getRecipient();
      chatId = ccmb.getRecipient();
      chatName = ccmb.getRecipientName();
      groupId = ccmb.getRecipient();
    } else if (TextUtils.equals("micro_app_msg", from)) {
      bothId = ccmb.getSender();
      chatId = ccmb.getSender();
      chatName = ccmb.getSenderName();
      groupId = "";
      txt = ccmb.getMessage().getTitle();
    }

    messageModel.setBothId(bothId);

    //未送达保存在本地
    SnapDBManager.getInstance(SnapApplication.getApplication()).addMessageIfNotExist(messageModel);

    RecentChatVO model = new RecentChatVO(chatId, chatName, txt, ccmb.getMessage().getSubType(), ccmb.getMessage().getLangJson(),
        ccmb.getTime(), from, ccmb.getNewMsgCtr(), groupId, ccmb.getDept(), ccmb.getCreatorId(),
        0, ccmb.getAvatar(), MyJsonUtils.toJsonStr(ccmb.getMessage()), ccmb.getLabel(), ccmb.getLabelColor());
    //标志 @消息
    if ((from.equals("group") || from.equals("teamGroup") || "groupMeeting".equals(from)) && ccmb.isAtMe()) {
      model.setRecentAtMeInfos(ccmb.getSenderName());
    }

    if (isFromMy) {
      // Only messages the current user sent create a recent entry here, always with false as the
      // second argument.
      SnapDBManager.getInstance(SnapApplication.getApplication()).saveRecent(model, false, ccmb.isAtMe());
    }
  }
}
