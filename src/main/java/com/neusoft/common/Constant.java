/*
 * Gathers the app's shared settings in one place: storage directory names, request and intent
 * keys, server endpoint URLs, button action codes, and enums that tie codes to labels, Android
 * resource ids and permissions. The URLs are built by concatenation from a few host roots, so
 * changing a root such as BASE or BDZH_COMMAND_URL changes every endpoint derived from it.
 * AUTHORITY_FUCTION and REPTHE_WIN work as a pair: the page lookups compare a REPTHE_WIN name
 * string and return the matching AUTHORITY_FUCTION, or NULL. The static helpers build Glide
 * thumbnail options, take the last '~' segment of an id, pick a locale code and Base64-encode a
 * file. Apart from the non-final static fields, which any caller can reassign, nothing here holds
 * state.
 */
package com.neusoft.common;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.neusoft.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 常量类
 */
public class Constant {


	/**
	 * Static final String and primitive fields set from constant expressions, like this one, are
	 * compile-time constants: the Java compiler copies their values into every class that reads
	 * them. Changing a value therefore means recompiling those classes too. Fields built with
	 * concat() further down are not constant expressions, so they are evaluated when Constant is
	 * initialised and are not copied.
	 */
	public static final String TENANT_ID = "sxzm";

	public final static String APP_NAME = "bdzhApp";

	/**
	 * Each *_DIR value begins with a slash so it can be appended straight to a base directory path
	 * that has no trailing separator.
	 */
	public static final String DB_DIR = "/db";

	public static final String DB_NAME = "newsroom";

	public static final int DB_VERSION = 1000;

	public static final String WEB_DIR = "/web";

	public static final String IMG_DIR = "/img";

	public static final String LOG_DIR = "/log";

	/**
	 * This name, CAMERA_DIR, RESIZE_VIDEO_DIR and the last segment of IM_IMG_DIR begin with a dot,
	 * which makes them hidden directories on Unix-like file systems such as Android's.
	 */
	public static final String RESIZE_IMG_DIR = "/.resizeImg";

	/**
	 * The suffix carries its own extension, so it must come last in a file name, e.g. a base name
	 * of "abc" gives "abc_mini.jpg".
	 */
	public static final String RESIZE_IMG_SUFFIX = "_mini.jpg";

	public static final String CAMERA_DIR = "/.scrapSpace";

	public static final String RESIZE_VIDEO_DIR = "/.resizeVideo";

	public static final String IM_IMG_DIR = "/.im/media/.img";

	public static final String OFFLINE_DIR = "/offline";

	/**
	 * Unlike the *_DIR values, this one ends with a slash, so a file name can be appended without
	 * adding a separator.
	 */
	public static final String IMAGE_DOWNLOAD_PATH = "/newsroom_images/";

	public static final int LOAD_RECORD_NUM = 20;

	public static final String FROM_TO = "from_to"; // 页面跳转关联key

	public static final String COMMAND_ID = "command_id";

	/**
	 * JS 调用 Java 的接口名
	 */
	public static final String Js2JavaInterfaceName = "JsUseJava";

	public static final String SHARE_WORD_SIZE = "wordSize";
	/**
	 * 是否使用https
	 */
	public static final boolean USE_HTTPS = true;

	/**
	 * 请求结果code
	 */
	public static int KEY_CODE_SUCCESS = 200;

	/**
	 * 请求状态
	 */
	public static int KEY_STATUS_SUCCESS = 0;

	/**
	 * This and several other KEY_ strings below are plain public static, not final, so any code
	 * can reassign them at runtime and every later reader sees the new text.
	 */
	public static String KEY_FLAG = "flag";

	public static String KEY_UDID = "udid";

	public static String KEY_STARTRECORD = "startRecord";

	/**
	 * Parameter key written "userId" on the wire; the doubled KEY_ in the identifier does not
	 * appear in the value.
	 */
	public static final String KEY_KEY_USERID = "userId";

	public static final String KEY_KEY_WORD = "keyWord";

	public static final String KEY_REQUEST_FLAG = "requestFlag";

	public static final String INTENT_TITLE = "title";

	public static final String INTENT_KEY_ID = "id";

	public static final String BUTTON_CODE_WORK_FLOW = "work_flow";

	/**
	 * The start and end keys go out as occurTimeStart and occurTimeEnd, so the Java names do not
	 * match the request text.
	 */
	public static String KEY_START_TIME = "occurTimeStart";

	public static String KEY_END_TIME = "occurTimeEnd";

	/**
	 * Wire names differ from the identifiers here: KEY_IS_ALLREPORT sends "themeCope" and
	 * KEY_STATUS_DISP sends "themeTypes".
	 */
	public static final String KEY_IS_ALLREPORT = "themeCope";

	public static final String KEY_STATUS_DISP = "themeTypes";

	public static final String KEY_TAGS = "themeTags";

	public static String KEY_REPTHE_FLAG = "reptheFlag";

	public static final String COMMAND_ID_401 = "401"; // 指挥中心的模块id

	/*****视频录制时长限制*****/
	public static int VIDEO_CAPTURE_DURATION_LIMIT = 30;


	public static String KEY_KEYWORDS = "keywords";

	public static String KEY_PAGE = "page";

	public static String KEY_SIZE = "size";

	public static String KEY_SORT = "sort";

	/**
	 * This literal spells out the host that KSCB_URL builds from BASE plus KSCB, so its value
	 * equals KSCB_URL followed by "/dams". If the host in KSCB changes, this literal has to be
	 * changed separately.
	 */
	public static final String MZK_URL_DAMS = "https://edit.newsroom.example" + "/dams";


	//*************************接口地址*******************************

	public static final String BASE = "https:";
	/**
	 * BASE ends with a colon and each host fragment starts with "//", so BASE plus a fragment
	 * forms a full scheme-and-host URL.
	 */
	public static final String BASE_URL = BASE + "//app.newsroom.example";
	/**
	 * The socket URL is a complete literal with its own wss scheme and does not go through BASE,
	 * so changing BASE leaves it untouched.
	 */
	public static final String BASE_WS_URL = "wss://app.newsroom.example";
	/**
	 * KSCB has no scheme; KSCB_URL adds BASE to it, and every media-library endpoint below is
	 * built on KSCB_URL.
	 */
	public static final String KSCB = "//edit.newsroom.example";
	public static final String KSCB_URL = BASE + KSCB;
	/**
	 * Root of the command-center chain: SERVER_SERVICES_URL adds "/newsbdzh",
	 * SERVER_SERVICES_URL_NEW adds "/api", and the topic-report endpoints add "/repthes" on top of
	 * that.
	 */
	public static final String BDZH_COMMAND_URL = BASE + "//cmd.newsroom.example";



	/**
	 * REQ_MASTER_SELECT is built on this prefix directly, so its path lacks the "/api" segment
	 * that most other command endpoints carry.
	 */
	public static final String SERVER_SERVICES_URL = BDZH_COMMAND_URL + "/newsbdzh";

	/**
	 * Segments in braces in URLs built from this prefix, such as {reptheId} or {themeId}, are
	 * placeholders that must be replaced with real values before a request is sent.
	 */
	public static final String SERVER_SERVICES_URL_NEW = SERVER_SERVICES_URL + "/api";

	/**
	 * 报题
	 */
	public static final String REQ_REPTHES_LIST = SERVER_SERVICES_URL_NEW + "/repthes";

	/**
	 * 报题Approve
	 */
	public static final String REQ_REPTHES_APPROVE = REQ_REPTHES_LIST + "/approve";

	/**
	 * 报题添加
	 */
	public static final String REPTHE_ADD = REQ_REPTHES_LIST + "/report";

	/**
	 * 报题添加(整个事件)
	 */
	public static final String UPLOAD_REPTHE_FILE = REQ_REPTHES_LIST + "/report/all";

	/**
	 * 根据id获取报题
	 */
	public static final String GET_REPTHE_BY_ID = REQ_REPTHES_LIST + "/{reptheId}";

	/**
	 * 删除报题
	 */
	public static final String DELETE_REPTHE_BY_ID = REQ_REPTHES_LIST + "/deletion";

	/**
	 * 修改报题
	 */
	public static final String UPDATE_REPTHE_BY_ID = REQ_REPTHES_LIST + "/update";

	/**
	 * 选题
	 */
	public static final String REQ_CQH_APPROVE = REQ_REPTHES_LIST + "/choose";

	/**
	 * 纪要保存
	 */
	public static final String CQH_XT_JY_BC = REQ_REPTHES_LIST + "/summary/create";

	/**
	 * 纪要生成
	 */
	public static final String CQH_XT_JY_SC = REQ_REPTHES_LIST + "/summary/build";

	/***用户信息*/
	public static final String USER_INFO = SERVER_SERVICES_URL_NEW + "/usermng/users/{userId}";

	/***列表权限查询*/
	public static final String AUTHORITY_LIST = SERVER_SERVICES_URL_NEW.concat("/usermng/roles/menus/all");

	/**
	 * Built on SERVER_SERVICES_URL_NEW like the user and role endpoints above, under the
	 * "/usermng" path.
	 */
	public static final String LOCATION_URL = SERVER_SERVICES_URL_NEW + "/usermng/locations/create";

	/**
	 * cloud权限列表
	 */
	public final static String EEDIT_AUTHORITY_LIST = KSCB_URL.concat("/uuas/api/v1/portal/navi/business");

	/**
	 * 获取子主题权限
	 */
	public static final String CHILD_TOPICS = SERVER_SERVICES_URL_NEW + "/usermng/permissions/childPermission";

	/*********获取主数据*********/
	public static final String REQ_MASTER_SELECT = SERVER_SERVICES_URL + "/rest/pagesload/{dataKbn}";

	/**
	 * 主题策划tags
	 */
	public static final String REQ_SUBJECTPLAN_TAGS = BDZH_COMMAND_URL + "/newsbdzh"
			+ "/api/manuscripts/tags/All";


	/**
	 * 全部公海线索
	 */
	public static final String PUBLIC_LIST = SERVER_SERVICES_URL_NEW + "/repthes/code/{codeType}";

	/**
	 * 主题策划详情 正常信息
	 */
	public static final String REQ_SUBJECTPLAN_DETAIL_INFO = SERVER_SERVICES_URL_NEW + "/themes/detail/{themeId}";

	/**
	 * This path has "/api/rest/…", whereas REQ_MASTER_SELECT uses "/rest/…" without "/api"; the
	 * two prefixes are not interchangeable.
	 */
	public static final String REQ_SUBJECTPLAN_BACKGROUND = SERVER_SERVICES_URL_NEW + "/rest/files/background";

	/**
	 * The path is the same as REQ_SUBJECTPLAN_DETAIL_INFO and only the placeholder name differs,
	 * so once substituted both reach the same endpoint shape.
	 */
	public static final String REQ_SUBJECTPLAN_DETAIL_INFO_GROUP = SERVER_SERVICES_URL_NEW + "/themes/detail/{groupId}";

	/**
	 * 主题策划详情 大体流程
	 */
	public static final String REQ_SUBJECTPLAN_DETAIL_DT_LIST = SERVER_SERVICES_URL_NEW + "/themes/timelines";

	/**
	 * 主题策划详情
	 */
	public static final String REQ_SUBJECTPLAN_DETAIL_XS_LIST = SERVER_SERVICES_URL_NEW + "/themes/searchClues/{themeId}";

	/**
	 * 主题策划详情 参与人员
	 */
	public static final String REQ_SUBJECTPLAN_DETAIL_CY_LIST = SERVER_SERVICES_URL_NEW + "/themes/users";

	/**
	 * 主题新建或修改
	 */
	public static final String REQ_SUBJECTPLAN_ADD = SERVER_SERVICES_URL_NEW + "/themes/save";

	/**
	 * 主题策划列表 我的主题列表 全部主题列表
	 */
	public static final String REQ_SUBJECTPLAN_LIST = SERVER_SERVICES_URL_NEW + "/themes/search";

	/**
	 * 删除主题
	 */
	public static final String REQ_THEME_CLIENT_DELETE = SERVER_SERVICES_URL_NEW + "/themes/deletion";

	/**
	 * 主题下关联线索
	 */
	public static final String REQ_SUBJECT_CLUE_ADD = SERVER_SERVICES_URL_NEW + "/themes/clue";

	/**
	 * 主题下删除关联线索
	 */
	public static final String REQ_SUBJECT_CLUE_DEL = SERVER_SERVICES_URL_NEW + "/themes/clue/delete";

	/**
	 * 线索详情
	 */
	public static final String REQ_CLUE_CIRCLE_DETAIL = SERVER_SERVICES_URL_NEW + "/clues/detail/{clueId}";

	/**
	 * 创建线索
	 */
	public static final String REQ_CLUE_CIRCLE_ADDITION = SERVER_SERVICES_URL_NEW + "/clues/addition";

	/**
	 * 修改线索状态
	 */
	public static final String UPDATE_CLUES_STATUS = SERVER_SERVICES_URL_NEW.concat("/clues/clueUpdate/{clueId}");


	/**
	 * 删除线索
	 */
	public static final String DELETE_CLUES = SERVER_SERVICES_URL_NEW.concat("/repthes/clue/delete");

	/**
	 * 创建线索
	 */
	public static final String CREATE_CLUES = SERVER_SERVICES_URL_NEW.concat("/repthes/clue");

	/**
	 * 线索获取
	 */
	public static final String REQ_CLUE_CIRCLE_LIST = SERVER_SERVICES_URL_NEW + "/clues/search";

	/**
	 * 图片大小限制
	 */
	public static int UPDATE_IMAGE_SIZE = 100;

	/**
	 * 视频大小限制
	 */
	public static int UPDATE_VIDEO_SIZE = 2048;

	/**
	 * 稿件列表搜索
	 */
	public static final String REQ_EDIT_SC_LIST = KSCB_URL + "/dams/rest/api/manuscript/story/list/search";

	/******************媒资库**********************/
	/**
	 * 媒资库的图片地址
	 */
	public static final String MZK_IMAGE_URL = KSCB_URL;

	/**
	 * 媒资库文件夹列表
	 */
	public static final String REQ_EDIT_DATABASE_SC_LIST = KSCB_URL + "/dams/rest/api/manuscript/folders";

	/**
	 * 稿件资源
	 */
	public static final String DEFAULT_SC_LIST = KSCB_URL + "/dams/rest/api/manuscript/resources/{manuscriptId}";

	/**
	 * 素材上传
	 */
	public static final String UPDATE_SC_LIST = KSCB_URL + "/dams/rest/api/manuscript/upload";

	/*****************素材标签***********************/
	public static final String MATETRIAL_BANK_INFO_LIST_URL = KSCB_URL + "/dams/rest/api/manuscript/story/list/search"; // 素材信息列表

	/**
	 * The list URL just above has the same value as REQ_EDIT_SC_LIST. This structure URL uses the
	 * "/dams/api/v1" prefix instead of "/dams/rest/api".
	 */
	public static final String MATETRIAL_BANK_INFO_TABLE_STRUCTURE = KSCB_URL + "/dams/api/v1/libraries/listoption"; // 素材库结构

	//*******************指挥中心的基础接口**************

	public static final String SCGL_URL = BDZH_COMMAND_URL + "/commandweb/materialList.html?tenantId={tenantId}&lang={lang}&userId={userId}&userName={userName}";

	/**
	 * These web-page URLs carry named query placeholders in braces. This one has no {tenantId},
	 * unlike SCGL_URL, so substitution code must not assume every page takes the same set.
	 */
	public static final String SCSH_URL = BDZH_COMMAND_URL + "/commandweb/materialAudit.html?userId={userId}&lang={lang}&userName={userName}";

	/**
	 * The query string ends before a "#/index" fragment, so any parameter appended to the end of
	 * this string would land inside the fragment rather than the query.
	 */
	public static final String CKJY_URL = BDZH_COMMAND_URL + "/commandweb/summaryList.html?urlToken=&tenantId={tenantId}&lang={lang}&userId={userId}&userName={userName}&code=YOUR_CODE#/index";

	/**
	 * Built the same way as the other hosts: BASE plus a scheme-relative host fragment.
	 */
	public static final String SNAP_URL = BASE + "//snap.newsroom.example";
	/**
	 * An alias of KSCB_URL, like MZK_IMAGE_URL, so all three always share one value.
	 */
	public static final String TYYW_UUAS_URL = KSCB_URL;
	/**
	 * 媒资库个人库ID
	 */
	public static final String PERSONAL_LIBRARY_ID = "personal";
	/**
	 * 媒资个人库文件夹ID
	 */
	public static final String PERSONAL_FOLDER_ID = "5faf2472230a0426fbd69ff9";

	/**
	 * 媒资库文件夹ID
	 */
	public static final String MZK_LIBRARY_ID = "editing";
	/**
	 * Opaque folder identifiers passed as-is; the code gives them no structure or meaning.
	 */
	public static final String MZK_FOLDER_ID = "5f10f8fb230a041d3c4f3af4";
	public static final String COVER_FOLDER_ID = "5f10f9a9230a041d3c4f3b08";

	/**
	 * A compile-time constant, so any branch on it in other classes is fixed when they are
	 * compiled.
	 */
	public static final boolean PUBLIC_RELEASE = true;
	/**
	 * Placeholders are named, so the order in which userId and lang appear here does not matter as
	 * long as they are replaced by name.
	 */
	public static final String ZWSH_URL = BDZH_COMMAND_URL + "/commandweb/mediaManage.html?tenantId={tenantId}&userId={userId}&lang={lang}&userName={userName}";

	/**
	 * list消息类型
	 */
	public enum MessageTypeEnum {
		/**
		 * The constructor takes the name first and the id second; ids 0, 1, 2 match each
		 * constant's ordinal.
		 */
		TXT("TXT", 0), IMAGE("IMAGE", 1), VIDEO("VIDEO", 2);

		private int id;
		private String name;

		private MessageTypeEnum(String name, int id) {
			this.id = id;
			this.name = name;
		}
	}

	/**
	 * 报题列表请求参数
	 */
	public enum REPTHE_TYPE {
		/**
		 * Type codes are strings ("1" to "3"), not ints, and getValue returns the display label
		 * that goes with each code.
		 */
		PERSONAL("1", "自主"), TEAM("2", "团队"), TOPIC("3", "主题报题");

		private String type;
		private String value;

		REPTHE_TYPE(String type, String value) {
			this.type = type;
			this.value = value;
		}

		public String getType() {
			return type;
		}

		public String getValue() {
			return value;
		}
	}



	public static final String CAPTURE_PREFIX = "CAPTURE_";

	public static final String CAMERA_BUTTON = "isCamera";

	public static final double DEFAULT_ADDRESS_LATITUDE = 22.556625;

	public static final double DEFAULT_ADDRESS_LONGITUDE = 114.053535;

	public static final String DEFAULT_ADDRESS = "示例市示例区示例路示例大厦";

	/**
	 * 默认字符集
	 */
	public static final String DEFAULT_CHARSET = "UTF-8";

	/** 滑动x轴最小距离*/
	public static final int XDISTANCE_MIN = 60;
	/** 滑动x轴最小速度*/
	public static final int XSPEED_MIN = 200;

	/**
	 * 圆角缩略图加载配置
	 */
	public static final RequestOptions getBdzhThumbnailOptions(Context context) {
		// All three fallback slots use the same drawable, so loading, load errors and null models
		// all show the same image. skipMemoryCache(true) makes each load skip Glide's memory
		// cache, while the AUTOMATIC disk strategy still lets Glide reuse cached files on disk.
		RequestOptions options = new RequestOptions()
				.placeholder(R.drawable.no_photo)
				.error(R.drawable.no_photo)
				.fallback(R.drawable.no_photo)
				.circleCrop()
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.skipMemoryCache(true)
				.dontAnimate();
		// apply merges a second options object onto the first one. That second object carries a
		// rounded-corner transformation with radius 10 and margin 0, plus fitCenter.
		return options.apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(10, 0)).fitCenter());
	}

	/**
	 * 取以"~"分隔的最后一段作为id
	 */
	public static String getId(String id) {
		// A tilde is not a regex metacharacter, so split breaks on the literal character. Java's
		// split drops trailing empty strings, so "a~" gives just ["a"].
		String[] parts = id.split("~");
		// With several segments the last one is returned, e.g. "x~y~42" splits into three parts
		// and returns "42".
		if (parts.length > 1) {
			return parts[parts.length - 1];
		}
		// Input without a tilde comes back unchanged, and "" returns "". Input made only of tildes
		// splits into an empty array, so parts[0] throws ArrayIndexOutOfBoundsException, and a
		// null id throws NullPointerException.
		return parts[0];
	}

	/**
	 * 获取当前API的语言
	 */
	public static String getLocale() {
		// Resources.getSystem() gives the device configuration, not the app's own resources, so a
		// locale set only for the app is not seen here. The result looks like "zh-CN" or "en-US".
		String sysLocale = Resources.getSystem().getConfiguration().locale.getLanguage()
				+ "-" + Resources.getSystem().getConfiguration().locale.getCountry();
		// The comparison ignores case, so a system value of "ZH-cn" still yields "zh-CN".
		if ("zh-CN".equalsIgnoreCase(sysLocale)) {
			return "zh-CN";
		}
		else {
			// Every other locale, including non-Chinese ones such as "en-US", falls back to
			// "zh-HK".
			return "zh-HK";
		}
	}

	/**
	 * 读取图片文件并转成Base64字符串
	 */
	public static String imageToBase64(String path) {
		// A null or empty path returns null without touching the file system.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		InputStream is = null;
		String result = null;
		try {
			is = new FileInputStream(path);
			// The buffer is sized from available() on the freshly opened stream, and the file is
			// filled with a single read call.
			byte[] data = new byte[is.available()];
			is.read(data);
			// NO_CLOSE only affects Base64 streams; because NO_WRAP is not set, encodeToString
			// inserts a line break every 76 characters, unlike the NO_WRAP header value built in
			// UUASClient.
			result = Base64.encodeToString(data, Base64.NO_CLOSE);
		} catch (Exception e) {
			// Any failure, such as a missing file, is printed and leaves result null, so callers
			// get null both for bad input and for read errors.
			e.printStackTrace();
		} finally {
			// The stream is closed in finally so the file handle is released whether encoding
			// succeeded or threw; a failed close is printed and does not change the result.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Returns the same value as the KSCB_URL field; as a method call it is resolved at runtime
	 * rather than copied in at compile time.
	 */
	public static final String getKSCB_URL() {
		return KSCB_URL;
	}

	/** 长度 */
	public static String KEY_LEN = "len";


	/**
	 * Key names for folder, library and story parameters. FILE_ID has the same text "id" as
	 * INTENT_KEY_ID, so both write to the same key in any one map or bundle.
	 */
	public static String FOLDER_ID = "folderId";
	public static String LIBRARY_ID = "libraryId";
	public static String PAPER_ID = "paperId";
	public static String STORY_ID = "storyId";
	public static String OBJECT_ID = "objectId";
	/**
	 * The file payload key is "file_data", which differs from the identifier FILE_STREAM.
	 */
	public static String FILE_STREAM = "file_data";
	public static String FILE_ID = "id";
	public static String FILE_TYPE = "type";
	public static String STORY_TYPE = "storyType";
	public static String ACTION_TYPE = "actionType";
	// 报纸渠道
	public static String CHANNEL_ID = "channelId";
	public static String PAGE_DATE = "pageDate";
	// 操作模式
	public static String OPERATE_MODE = "mode";
	// 点评
	public static String PCOMMENT = "comment";
	/**
	 * Mode values 0 to 2 for preview, edit and create; they are non-final ints, so reassigning one
	 * changes the mode value for every reader.
	 */
	public static int TYPE_PREVIEW = 0;
	public static int TYPE_EDIT = 1;
	public static int TYPE_CREATE = 2;



	/**
	 * The stored key text is the literal here, which differs from the constant's identifier; any
	 * lookup works by this text.
	 */
	public static final String NEUSROOM_AUTHORITY = "newsroot_authority";

	public static final String NEUSROOM_AUTHORITY_DENIDE = "Access denied";

	public static final String NEUSROOM_PRODUCT_AUTHORITY = "releaseMenus";

	public static final String NEUSROOM_MANSCRIPT_AUTHORITY = "manuscript";

	/**
	 * Read is "0" and unread is "1", so a check for unread must compare with VALUE_IS_UNREAD
	 * rather than assume a truthy "1" means read.
	 */
	public static final String VALUE_IS_READ = "0";

	public static final String VALUE_IS_UNREAD = "1";

	/**
	 * 公海
	 */
	public static final String TYPE_CQH_XT = "cqh";


	/**
	 * The picture and video request codes differ, so a result handler can tell the two apart by
	 * the code alone.
	 */
	public static final int REQUEST_CODE_SEND_PICTURE = 14;
	public static final int REQUEST_CODE_SEND_VIDEO = 16;

	/**
	 * 错误提示信息
	 */
	public static final String LOGOUTPUT_TIP = "logOutputTip";

	/**
	 * Pairs a fixed network address with a host name; getAddress is the only lookup and works from
	 * the name side.
	 */
	public enum HostDns {
		MZK("172.16.70.20", "edit.newsroom.example"),CB("172.16.74.3","cmd.newsroom.example");

		private String address;
		private String name;

		HostDns(String address, String name) {
			this.address = address;
			this.name = name;
		}

		/**
		 * Matching is exact and case-sensitive against the two stored names; a null or unknown
		 * name returns null rather than throwing.
		 */
		public static String getAddress(String name) {
			if (MZK.name.equals(name)) {
				return MZK.address;
			} else if (CB.name.equals(name)) {
				return CB.address;
			}else {
				return null;
			}
		}
	}

	/**
	 * 统一认证客户端
	 */
	public enum UUASClient {
		/**
		 * PUBLIC and TEST share the same clientId and differ only in secret.
		 */
		PUBLIC("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET"),
		TEST("YOUR_CLIENT_ID", "YOUR_TEST_CLIENT_SECRET");

		private String clientId;
		private String secret;

		UUASClient(String clientId, String secret) {
			this.clientId = clientId;
			this.secret = secret;
		}

		/**
		 * clientId:secret 的Base64编码
		 */
		public static String getAuchorization() {
			// Always built from PUBLIC; TEST is never read here. The result is Base64 of
			// "clientId:secret", the format HTTP Basic credentials use. getBytes() uses the
			// platform default charset, and NO_WRAP keeps the output on one line.
			return Base64.encodeToString(new StringBuffer().append(PUBLIC.clientId).append(":").append(PUBLIC.secret)
					.toString().getBytes(), Base64.NO_WRAP);
		}
	}

	/**
	 * 主题策划
	 */
	public enum SUBJECT_TYPE {
		/**
		 * Type 1 is "my subjects" and type 2 is "all subjects"; getType returns the int that
		 * callers send.
		 */
		MY_SUBJECT(1, "我的主题"), ALL_SUBJECT(2, "全部主题");

		private int type;
		private String value;

		SUBJECT_TYPE(int type, String value) {
			this.type = type;
			this.value = value;
		}

		public int getType() {
			return type;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * 主题策划类型
	 */
	public enum SUBJECT_THEME_TYPE {
		/**
		 * Arguments are in constructor order (index, value, code, title), so CG has value 1 and
		 * code 1, ZD value 2 and code 2, and TF value 4 but code 3.
		 */
		CG(0, 1, 1, "常规"), ZD(1, 2, 2, "重大"), TF(2, 4, 3, "突发");

		private int index;
		private int code;
		private int value;
		private String title;

		SUBJECT_THEME_TYPE(int index, int value, int code, String title) {
			this.index = index;
			this.code = code;
			this.value = value;
			this.title = title;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * Codes count up 1, 2, 3 while values double 1, 2, 4; use the getter that matches the
		 * field the consumer expects, since they diverge at TF.
		 */
		public int getCode() {
			return code;
		}

		public int getValue() {
			return value;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * 主数据接口类型
	 */
	public enum PUBLIC_TYPE {
		// 报题状态
		REPTHE_STATUS("REPTHE_STATUS", "报题状态"),
		// 选题状态
		CHOOSE_STATUS("CHOOSE_STATUS", "选题状态"),
		// 会议类型
		REPTHE_KBN("REPTHE_KBN", "会议类型"),
		// 审题状态
		PROCESS_STATUS("PROCESS_STATUS", "审题状态"),
		// 包体类型
		REPTHE_TYPE("REPTHE_TYPE", "包体类型"),
		// 隐私类型
		VISIBLE_SCOPE("VISIBLE_SCOPE", "隐私类型？公开 私密"),
		// 热词 url
		UEC_HOT_URL("UEC_HOT_URL", ""),
		// 栏目类型
		COLUMN_TYPE("COLUMN_TYPE", "标签"),
		// 主题状态
		THEME_STATUS("THEME_STATUS", "主题状态"),
		// 主题类型
		THEME_TYPE("THEME_TYPE", "主题类型"),
		// 严重程度
		SEVERITY_TYPE("SEVERITY_TYPE", "严重程度"),
		// 分类
		CLUE_TYPE("CLUE_TYPE", "分类"),
		//分类
		PLATFORM_TYPE_SUM("PLATFORM_TYPE_SUM","分类"),
		//图集稿图片最小数量限制
		DOC_PICTRUE_NUM("DOC_PICTRUE_NUM","图集稿图片最小数量限制"),
		//图集稿单个图片大小
		GALLERY_PHOTO_SIZE("GALLERY_PHOTO_SIZE","图集稿单个图片大小"),
		//稿件限制单个文件大小
		FILEINPUT_FILES_SIZE("FILEINPUT_FILES_SIZE","稿件限制单个文件大小"),
		//稿件限制交稿时间
		TIME_LIMIT_DOC("TIME_LIMIT_DOC","稿件限制交稿时间"),
		//稿件限制最终交稿时间
		TIME_LIMIT_DOC_END("TIME_LIMIT_DOC_END","稿件限制最终交稿时间"),
		//稿件限制图片大小
		PHOTO_MAX_FILE_SIZE("PHOTO_MAX_FILE_SIZE","稿件限制图片大小"),
		//上传文件个数
		FILE_NUM("FILE_NUM","上传文件个数"),
		//单个文件的大小限制
		FILE_SIZE_PER("FILE_SIZE_PER","单个文件上传文件大小"),
		//素材的单个文件的大小限制
		MATERIAL_FILE_SIZE_PER("MATERIAL_FILE_SIZE_PER", "素材单个文件上传文件大小"),

		//平台类型
		PLATFORM_TYPE("PLATFORM_TYPE","平台类型");


		private String name;
		private String value;

		/**
		 * The private name field holds the same text as each constant's identifier, so it equals
		 * Enum.name() here; value is a human label and is empty for UEC_HOT_URL.
		 */
		PUBLIC_TYPE(String name, String value) {
			this.name = name;
			this.value = value;
		}

	}

	/**
	 * List任务会议类型
	 */
	public enum ReptheTypeEnum {
		/**
		 * Indexes run 0 to 12 in declaration order, so each index equals the constant's ordinal;
		 * every entry uses the same drawable and differs only in string resource and name.
		 */
		ALL(R.string.type_00, "全部", 0, R.drawable.menu_reporttitle), YWBJ(R.string.type_01, "要闻编辑组", 1, R.drawable.menu_reporttitle), TKBJ(R.string.type_02, "特刊编辑组", 2, R.drawable.menu_reporttitle), JZ(R.string.type_03, "记者组", 3, R.drawable.menu_reporttitle),

		HWB(R.string.type_04, "海外版", 4, R.drawable.menu_reporttitle), XMTZX(R.string.type_05, "新媒体中心", 5, R.drawable.menu_reporttitle), RMW(R.string.type_06, "人民网", 6, R.drawable.menu_reporttitle), RMTGZS(R.string.type_07, "融媒体工作室", 7, R.drawable.menu_reporttitle), WMDZTS(R.string.type_08, "外媒定制推送", 8, R.drawable.menu_reporttitle), HWSJMTPT(R.string.type_09, "海外社交媒体", 9, R.drawable.menu_reporttitle), HQ(R.string.type_10, "环球", 10, R.drawable.menu_reporttitle),

		QTSSBK(R.string.type_11, "其他社属报刊", 11, R.drawable.menu_reporttitle),JSBCS(R.string.type_12,"技术部测试",12,R.drawable.menu_reporttitle);

		private int resourceId;
		private String name;
		private int index;
		private int drawableId;

		/**
		 * Arguments are in the order string resource, display name, index, drawable.
		 */
		ReptheTypeEnum(int resourceId, String name, int index, int drawableId) {
			this.resourceId = resourceId;
			this.name = name;
			this.index = index;
			this.drawableId = drawableId;
		}

		public int getIndex() {
			return index;
		}

		public int getResourceId() {
			return resourceId;
		}

		public String getName() {
			return name;
		}

		public int getDrawableId() {
			return drawableId;
		}

		/**
		 * Maps an index to the name of the constant with that index; because indexes equal
		 * ordinals this matches values()[index].getName() for 0 to 12.
		 */
		public static String getNameByIndex(int index) {
			switch (index) {
				case 0:
					return ReptheTypeEnum.ALL.getName();
				case 1:
					return ReptheTypeEnum.YWBJ.getName();
				case 2:
					return ReptheTypeEnum.TKBJ.getName();
				case 3:
					return ReptheTypeEnum.JZ.getName();
				case 4:
					return ReptheTypeEnum.HWB.getName();
				case 5:
					return ReptheTypeEnum.XMTZX.getName();
				case 6:
					return ReptheTypeEnum.RMW.getName();
				case 7:
					return ReptheTypeEnum.RMTGZS.getName();
				case 8:
					return ReptheTypeEnum.WMDZTS.getName();
				case 9:
					return ReptheTypeEnum.HWSJMTPT.getName();
				case 10:
					return ReptheTypeEnum.HQ.getName();
				case 11:
					return ReptheTypeEnum.QTSSBK.getName();
				case 12:
					return ReptheTypeEnum.JSBCS.getName();


			}
			// Indexes outside 0 to 12 give an empty string rather than an exception.
			return "";
		}

		/**
		 * Same index mapping as getNameByIndex, returning the string resource id instead.
		 */
		public static int getResourceIDByIndex(int index) {
			switch (index) {
				case 0:
					return ReptheTypeEnum.ALL.getResourceId();
				case 1:
					return ReptheTypeEnum.YWBJ.getResourceId();
				case 2:
					return ReptheTypeEnum.TKBJ.getResourceId();
				case 3:
					return ReptheTypeEnum.JZ.getResourceId();
				case 4:
					return ReptheTypeEnum.HWB.getResourceId();
				case 5:
					return ReptheTypeEnum.XMTZX.getResourceId();
				case 6:
					return ReptheTypeEnum.RMW.getResourceId();
				case 7:
					return ReptheTypeEnum.RMTGZS.getResourceId();
				case 8:
					return ReptheTypeEnum.WMDZTS.getResourceId();
				case 9:
					return ReptheTypeEnum.HWSJMTPT.getResourceId();
				case 10:
					return ReptheTypeEnum.HQ.getResourceId();
				case 11:
					return ReptheTypeEnum.QTSSBK.getResourceId();
				case 12:
					return ReptheTypeEnum.JSBCS.getResourceId();


			}
			// Out-of-range indexes return 0, which Android never issues as a valid resource id, so
			// callers can test for 0.
			return 0;
		}

		/**
		 * Same index mapping again, returning the drawable id; every case currently yields the
		 * same drawable.
		 */
		public static int getDrawableIDByIndex(int index) {
			switch (index) {
				case 0:
					return ReptheTypeEnum.ALL.getDrawableId();
				case 1:
					return ReptheTypeEnum.YWBJ.getDrawableId();
				case 2:
					return ReptheTypeEnum.TKBJ.getDrawableId();
				case 3:
					return ReptheTypeEnum.JZ.getDrawableId();
				case 4:
					return ReptheTypeEnum.HWB.getDrawableId();
				case 5:
					return ReptheTypeEnum.XMTZX.getDrawableId();
				case 6:
					return ReptheTypeEnum.RMW.getDrawableId();
				case 7:
					return ReptheTypeEnum.RMTGZS.getDrawableId();
				case 8:
					return ReptheTypeEnum.WMDZTS.getDrawableId();
				case 9:
					return ReptheTypeEnum.HWSJMTPT.getDrawableId();
				case 10:
					return ReptheTypeEnum.HQ.getDrawableId();
				case 11:
					return ReptheTypeEnum.QTSSBK.getDrawableId();
				case 12:
					return ReptheTypeEnum.JSBCS.getDrawableId();

			}
			// Out-of-range indexes return 0, the value that is never a real resource id.
			return 0;
		}
	}

	/**
	 * 线索分类
	 */
	public enum ClueType {
		/**
		 * Ids are 1 to 4 for the first four entries and 9 for QT, so ids are not ordinals and not
		 * contiguous.
		 */
		WLRD(R.string.clue_title_wlrd, R.drawable.menu_theme, 1),
		XCRW(R.string.clue_title_xcrw, R.drawable.menu_theme, 2),
		DHBL(R.string.clue_title_dhbl, R.drawable.menu_theme, 3),
		YQHY(R.string.clue_title_yqhy, R.drawable.menu_theme, 4),
		QT(R.string.clue_title_qt, R.drawable.menu_theme, 9);

		private int id;
		private int title;
		private int drawable_2;

		/**
		 * Arguments are in the order title resource, drawable, id, while the fields are assigned
		 * in a different order.
		 */
		ClueType(int title, int drawable_2, int id) {
			this.id = id;
			this.title = title;
			this.drawable_2 = drawable_2;
		}

		public int getDrawable() {
			return drawable_2;
		}

		public int getId() {
			return id;
		}

		public int getTitle() {
			return title;
		}

		/**
		 * Ids 1 to 4 map to their own titles; any other id, including 9 and unknown ones such as
		 * 7, yields QT's title.
		 */
		public static int getSourceTitleId(int id) {
			switch (id) {
				case 1:
					return WLRD.title;
				case 2:
					return XCRW.title;
				case 3:
					return DHBL.title;
				case 4:
					return YQHY.title;
				default:
					return QT.title;
			}
		}

		/**
		 * The reverse of getSourceTitleId: it compares a title resource id with each entry's
		 * title, and any unmatched value returns 9 (QT's id).
		 */
		public static int getClueOriginByTitleid(int id) {
			if (id == WLRD.title) {
				return WLRD.id;
			} else if (id == XCRW.title) {
				return XCRW.id;
			} else if (id == DHBL.title) {
				return DHBL.id;
			} else if (id == YQHY.title) {
				return YQHY.id;
			}
			return QT.id;
		}
	}

	/**
	 * 功能权限
	 */
	public enum AUTHORITY_FUCTION {
		/**
		 * NULL is a real constant used as the "no permission" result, so the lookups below never
		 * return Java null.
		 */
		NULL(0, "NULL", "无可用报题库"),
		BT(1, "BT01", "报题"),
		BT_CJ(2, "BT02", "报题创建报题"),
		BT_XG(3, "BT03", "更新报题报题"),
		BT_XQ(4, "BT04", "报题详情"),
		BT_SC(5, "BT05", "删除报题报题"),
		BT_SC_CJ(6, "BT06", "报题关联素材"),
		BT_SC_SC(7, "BT07", "报题删除素材"),
		BT_XS_CJ(8, "BT08", "报题关联线索"),
		BT_XS_SC(9, "BT09", "报题删除线索"),
		ST(10, "ST01", "审题"),
		/**
		 * Indexes skip 11, so from ST_XG onward ordinal() and getIndex() differ; code should use
		 * getIndex(), not ordinal, when it needs the number.
		 */
		ST_XG(12, "ST02", "审题修改报题"),
		ST_SC(13, "BT05", "审题删除报题"),
		ST_QX_TG(14, "ST05", "报题权限"),
		ST_QX_BH(15, "ST06", "报题驳回"),
		XT(16, "XT01", "选题"),
		XT_QX(17, "XT02", "选题权限"),
		XT_CJ(18, "XT03", "选题创建报题"),
		XT_XG(19, "XT04", "选题修改报题"),
		XT_SC(20, "XT05", "选题删除报题"),
		JYCK(21, "JY01", "查看纪要"),
		JY_QX(22, "JY02", "生成纪要权限"),
		JY_CJ(23, "JY03", "生成纪要创建报题"),
		JY_XG(24, "JY04", "生成纪要修改报题"),
		JY_SC(25, "JY05", "生成纪要删除报题"),
		JY_XQ(26, "JY06", "纪要详情"),
		XSDH(27, "XSD01", "新闻报料页面"),
		XSDH_ZBT(28, "XSD02", "新闻报料）转报题"),
		XSDH_CJ(29, "XSD03", "（新闻报料）添加线索"),
		XSWLRD(30, "XSW01", "网络热点页面"),
		XSWLRD_ZBT(31, "XSW02", "（网络热点）转报题"),
		XSXCRW(32, "XSX01", "宣传任务页面"),
		XSXCRW_ZBT(33, "XSX02", "（宣传任务）转报题"),
		XSXCRW_CJ(34, "XSX03", "（宣传任务）添加线索"),
		XSYQ(35, "XSY01", "舆情回应页面"),
		XSYQ_ZBT(36, "XSY02", "（舆情回应）转报题"),
		XSYQ_CJ(37, "XSY03", "（舆情回应）添加线索"),
		ZT(38, "ZT01", "主题策划页面"),
		ZT_CJ(39, "ZT02", "主题创建"),
		ZT_XG(40, "ZT03", "主题修改"),
		ZT_SC(41, "ZT05", "主题删除"),
		ZT_SCJY(42, "ZT07", "主题生成纪要"),
		ZT_JYCX(43, "ZT08", "主题查询纪要"),
		ZT_SCGL(44, "ZT09", "主题关联素材"),
		ZT_SCSC(45, "ZT10", "主题删除素材"),
		ZT_XSGL(46, "ZT11", "主题关联线索"),
		ZT_XSSC(47, "ZT12", "主题删除线索"),
		ZB(67, "ZB01", "直播"),
		BQH_BT(48, "BQH_BT01", "编前会报题"),
		BQH_BT_CJ(49, "BQH_BT02", "编前会报题创建报题"),
		BQH_BT_XG(50, "BQH_BT03", "编前会更新报题报题"),
		BQH_BT_SC(51, "BQH_BT04", "编前会删除报题报题"),
		BQH_ST(52, "BQH_ST01", "编前会审题"),
		BQH_ST_QX(53, "BQH_ST02", "编前会审核权限"),
		BQH_ST_XG(54, "BQH_ST03", "编前会审题修改报题"),
		BQH_ST_SC(55, "BQH_ST04", "编前会审题删除报题"),
		BQH_XT(56, "BQH_XT01", "编前会选题"),
		BQH_XT_QX(57, "BQH_XT02", "编前会选题权限"),
		BQH_XT_CJ(58, "BQH_XT03", "编前会选题创建报题"),
		BQH_XT_XG(59, "BQH_XT04", "编前会选题修改报题"),
		BQH_XT_SC(60, "BQH_XT05", "编前会选题删除报题"),
		BQH_JYCK(61, "BQH_JY01", "编前会查看纪要"),
		BQH_JY_QX(62, "BQH_JY02", "编前会生成纪要权限"),
		BQH_JY_CJ(63, "BQH_JY03", "编前会生成纪要创建报题"),
		BQH_JY_XG(64, "BQH_JY04", "编前会生成纪要修改报题"),
		BQH_JY_SC(65, "BQH_JY05", "编前会生成纪要删除报题"),
		BQH_JY_XQ(66, "BQH_JY06", "编前会纪要详情"),
		GLSD_ZWXMT_YM(67, "ZW01", "政务新媒体页面"),
		GLSD_ZWXMT_XG(68, "ZW02", "政务新媒体修改"),
		GLSD_ZWXMT_SP(69, "ZW03", "政务新媒体审批"),
		GLSD_SCGL_YM(70, "SC01", "素材管理页"),
		GLSD_SCSH_YM(71, "SS01", "素材审核页面"),
		GLSD_SCSH_SP(72, "SS02", "素材审核审批"),
		ZYZX(73, "ZY01", "资源中心");

		private int index;
		private String menuId;
		private String menuName;

		AUTHORITY_FUCTION(int index, String menuId, String menuName) {
			this.index = index;
			this.menuId = menuId;
			this.menuName = menuName;
		}

		public int getIndex() {
			return index;
		}

		public String getMenuId() {
			return menuId;
		}

		public String getMenuName() {
			return menuName;
		}

		/**
		 * 根据菜单id获取权限
		 */
		public static AUTHORITY_FUCTION getAutyorityFuction(String menuId) {
			// Comparison ignores case, so "bt02" returns BT_CJ. Constants are tested in the
			// written order and the first match wins; a null menuId matches nothing and returns
			// NULL.
			if (BT.menuId.equalsIgnoreCase(menuId)) {
				return BT;
			} else if (BT_CJ.menuId.equalsIgnoreCase(menuId)) {
				return BT_CJ;
			} else if (BT_XG.menuId.equalsIgnoreCase(menuId)) {
				return BT_XG;
			} else if (BT_XQ.menuId.equalsIgnoreCase(menuId)) {
				return BT_XQ;
			} else if (BT_SC.menuId.equalsIgnoreCase(menuId)) {
				return BT_SC;
			} else if (BT_SC_CJ.menuId.equalsIgnoreCase(menuId)) {
				return BT_SC_CJ;
			} else if (BT_SC_SC.menuId.equalsIgnoreCase(menuId)) {
				return BT_SC_SC;
			} else if (BT_XS_CJ.menuId.equalsIgnoreCase(menuId)) {
				return BT_XS_CJ;
			} else if (BT_XS_SC.menuId.equalsIgnoreCase(menuId)) {
				return BT_XS_SC;
			} else if (BT_SC.menuId.equalsIgnoreCase(menuId)) {
				return BT_SC;
			} else if (XSDH.menuId.equalsIgnoreCase(menuId)) {
				return XSDH;
			} else if (XSDH_ZBT.menuId.equalsIgnoreCase(menuId)) {
				return XSDH_ZBT;
			} else if (XSDH_CJ.menuId.equalsIgnoreCase(menuId)) {
				return XSDH_CJ;
			} else if (XSWLRD.menuId.equalsIgnoreCase(menuId)) {
				return XSWLRD;
			} else if (XSWLRD_ZBT.menuId.equalsIgnoreCase(menuId)) {
				return XSWLRD_ZBT;
			} else if (XSXCRW.menuId.equalsIgnoreCase(menuId)) {
				return XSXCRW;
			} else if (XSXCRW_ZBT.menuId.equalsIgnoreCase(menuId)) {
				return XSXCRW_ZBT;
			} else if (XSXCRW_CJ.menuId.equalsIgnoreCase(menuId)) {
				return XSXCRW_CJ;
			} else if (XSYQ.menuId.equalsIgnoreCase(menuId)) {
				return XSYQ;
			} else if (XSYQ_ZBT.menuId.equalsIgnoreCase(menuId)) {
				return XSYQ_ZBT;
			} else if (XSYQ_CJ.menuId.equalsIgnoreCase(menuId)) {
				return XSYQ_CJ;
			} else if (ZT.menuId.equalsIgnoreCase(menuId)) {
				return ZT;
			} else if (ZT_CJ.menuId.equalsIgnoreCase(menuId)) {
				return ZT_CJ;
			} else if (ZT_XG.menuId.equalsIgnoreCase(menuId)) {
				return ZT_XG;
			} else if (ZT_SC.menuId.equalsIgnoreCase(menuId)) {
				return ZT_SC;
			} else if (ZT_SCJY.menuId.equalsIgnoreCase(menuId)) {
				return ZT_SCJY;
			} else if (ZT_JYCX.menuId.equalsIgnoreCase(menuId)) {
				return ZT_JYCX;
			} else if (ZT_SCGL.menuId.equalsIgnoreCase(menuId)) {
				return ZT_SCGL;
			} else if (ZT_SCSC.menuId.equalsIgnoreCase(menuId)) {
				return ZT_SCSC;
			} else if (ZT_XSGL.menuId.equalsIgnoreCase(menuId)) {
				return ZT_XSGL;
			} else if (ZT_XSSC.menuId.equalsIgnoreCase(menuId)) {
				return ZT_XSSC;
			} else if (ST.menuId.equalsIgnoreCase(menuId)) {
				return ST;
			} else if (ST_XG.menuId.equalsIgnoreCase(menuId)) {
				return ST_XG;
			} else if (ST_SC.menuId.equalsIgnoreCase(menuId)) {
				return ST_SC;
			} else if (XT.menuId.equalsIgnoreCase(menuId)) {
				return XT;
			} else if (XT_QX.menuId.equalsIgnoreCase(menuId)) {
				return XT_QX;
			} else if (XT_CJ.menuId.equalsIgnoreCase(menuId)) {
				return XT_CJ;
			} else if (XT_XG.menuId.equalsIgnoreCase(menuId)) {
				return XT_XG;
			} else if (XT_SC.menuId.equalsIgnoreCase(menuId)) {
				return XT_SC;
			} else if (JY_XQ.menuId.equalsIgnoreCase(menuId)) {
				return JY_XQ;
			} else if (JY_QX.menuId.equalsIgnoreCase(menuId)) {
				return JY_QX;
			} else if (JY_CJ.menuId.equalsIgnoreCase(menuId)) {
				return JY_CJ;
			} else if (JY_XG.menuId.equalsIgnoreCase(menuId)) {
				return JY_XG;
			} else if (JY_SC.menuId.equalsIgnoreCase(menuId)) {
				return JY_SC;
			} else if (JYCK.menuId.equalsIgnoreCase(menuId)) {
				return JYCK;
			} else if (BQH_BT.menuId.equalsIgnoreCase(menuId)) {
				return BQH_BT;
			} else if (BQH_BT_CJ.menuId.equalsIgnoreCase(menuId)) {
				return BQH_BT_CJ;
			} else if (BQH_BT_XG.menuId.equalsIgnoreCase(menuId)) {
				return BQH_BT_XG;
			} else if (BQH_BT_SC.menuId.equalsIgnoreCase(menuId)) {
				return BQH_BT_SC;
			} else if (BQH_ST.menuId.equalsIgnoreCase(menuId)) {
				return BQH_ST;
			} else if (BQH_ST_QX.menuId.equalsIgnoreCase(menuId)) {
				return BQH_ST_QX;
			} else if (BQH_ST_XG.menuId.equalsIgnoreCase(menuId)) {
				return BQH_ST_XG;
			} else if (BQH_ST_SC.menuId.equalsIgnoreCase(menuId)) {
				return BQH_ST_SC;
			} else if (BQH_XT.menuId.equalsIgnoreCase(menuId)) {
				return BQH_XT;
			} else if (BQH_XT_QX.menuId.equalsIgnoreCase(menuId)) {
				return BQH_XT_QX;
			} else if (BQH_XT_CJ.menuId.equalsIgnoreCase(menuId)) {
				return BQH_XT_CJ;
			} else if (BQH_XT_XG.menuId.equalsIgnoreCase(menuId)) {
				return BQH_XT_XG;
			} else if (BQH_XT_SC.menuId.equalsIgnoreCase(menuId)) {
				return BQH_XT_SC;
			} else if (BQH_JY_XQ.menuId.equalsIgnoreCase(menuId)) {
				return BQH_JY_XQ;
			} else if (BQH_JY_QX.menuId.equalsIgnoreCase(menuId)) {
				return BQH_JY_QX;
			} else if (BQH_JY_CJ.menuId.equalsIgnoreCase(menuId)) {
				return BQH_JY_CJ;
			} else if (BQH_JY_XG.menuId.equalsIgnoreCase(menuId)) {
				return BQH_JY_XG;
			} else if (BQH_JY_SC.menuId.equalsIgnoreCase(menuId)) {
				return BQH_JY_SC;
			} else if (BQH_JYCK.menuId.equalsIgnoreCase(menuId)) {
				return BQH_JYCK;
			}
			// Any menu id not tested above, including null and unknown ones, maps to NULL.
			return NULL;
		}

		/**
		 * 根据页面获取创建权限
		 */
		public static AUTHORITY_FUCTION getCreateAuthority(String win) {
			// Compares win with equals, so the match is exact and case-sensitive against
			// REPTHE_WIN names such as "bt". ZTCH and ST have no create permission here and return
			// NULL.
			if (REPTHE_WIN.BT.getName().equals(win)) {
				return BT_CJ;
			} else if (REPTHE_WIN.XT.getName().equals(win)) {
				return XT_CJ;
			} else if (REPTHE_WIN.SCJY.getName().equals(win)) {
				return JY_CJ;
			} else if (REPTHE_WIN.BQH_BT.getName().equals(win)) {
				return BQH_BT_CJ;
			} else if (REPTHE_WIN.BQH_XT.getName().equals(win)) {
				return BQH_XT_CJ;
			} else if (REPTHE_WIN.BQH_SCJY.getName().equals(win)) {
				return BQH_JY_CJ;
			}
			return NULL;
		}

		/**
		 * 根据页面获取修改权限
		 */
		public static AUTHORITY_FUCTION getEditAuthority(String win) {
			// Every REPTHE_WIN except ZTCH maps to an edit permission; null or unknown names
			// return NULL.
			if (REPTHE_WIN.BT.getName().equals(win)) {
				return BT_XG;
			} else if (REPTHE_WIN.ST.getName().equals(win)) {
				return ST_XG;
			} else if (REPTHE_WIN.XT.getName().equals(win)) {
				return XT_XG;
			} else if (REPTHE_WIN.SCJY.getName().equals(win)) {
				return JY_XG;
			} else if (REPTHE_WIN.BQH_BT.getName().equals(win)) {
				return BQH_BT_XG;
			} else if (REPTHE_WIN.BQH_ST.getName().equals(win)) {
				return BQH_ST_XG;
			} else if (REPTHE_WIN.BQH_XT.getName().equals(win)) {
				return BQH_XT_XG;
			} else if (REPTHE_WIN.BQH_SCJY.getName().equals(win)) {
				return BQH_JY_XG;
			}
			return NULL;
		}

		/**
		 * 根据页面获取页面权限
		 */
		public static AUTHORITY_FUCTION getScreenAuthority(String win) {
			// Maps each page to its page-level permission; SCJY and BQH_SCJY map to the
			// view-summary entries JYCK and BQH_JYCK.
			if (REPTHE_WIN.BT.getName().equals(win)) {
				return BT;
			} else if (REPTHE_WIN.ST.getName().equals(win)) {
				return ST;
			} else if (REPTHE_WIN.XT.getName().equals(win)) {
				return XT;
			} else if (REPTHE_WIN.SCJY.getName().equals(win)) {
				return JYCK;
			} else if (REPTHE_WIN.BQH_BT.getName().equals(win)) {
				return BQH_BT;
			} else if (REPTHE_WIN.BQH_ST.getName().equals(win)) {
				return BQH_ST;
			} else if (REPTHE_WIN.BQH_XT.getName().equals(win)) {
				return BQH_XT;
			} else if (REPTHE_WIN.BQH_SCJY.getName().equals(win)) {
				return BQH_JYCK;
			}
			return NULL;
		}
	}

	/**
	 * 报题相关页面
	 */
	public enum REPTHE_WIN {
		/**
		 * Names are lowercase and are matched exactly by the AUTHORITY_FUCTION page lookups, so a
		 * page name must use the same case.
		 */
		ZTCH("ztch"), BT("bt"), ST("st"), XT("xt"), SCJY("scjy"),
		BQH_BT("bqh_bt"), BQH_ST("bqh_st"), BQH_XT("bqh_xt"), BQH_SCJY("bqh_scjy");

		private String name;

		REPTHE_WIN(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * 报题类型
	 */
	public enum TopicType {
		/**
		 * Titles repeat across pairs (topicCollect1 and 2, impTopicabout1 and 2), and each value
		 * equals the constant's identifier, so value rather than title identifies a constant.
		 */
		topicCollect1(R.string.xjbt, "新建报题", "topicCollect1"),
		topicCollect2(R.string.xjbt, "重敏报题创建", "topicCollect2"),
		impTopicabout1(R.string.zdmgxthz, "报题汇总", "impTopicabout1"),
		impTopicabout2(R.string.zdmgxthz, "重敏报题汇总", "impTopicabout2"),
		topicCheck(R.string.btsh, "报题审核", "topicCheck"),
		topicVerify(R.string.shhz, "审核汇总", "topicVerify"),
		topicFIling(R.string.bbhz, "报备汇总", "topicFIling"),
		topicApproval(R.string.xtys, "选题阅示", "topicApproval"),
		/**
		 * Its display name has the same text as topicCheck's, so getName cannot tell the two
		 * apart; use getValue.
		 */
		impTopiccheck(R.string.zdmgxtsh, "报题审核", "impTopiccheck");

		private int title;
		private String name;
		private String value;

		TopicType(int title, String name, String value) {
			this.title = title;
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public int getTitle() {
			return title;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * 报题按钮显示标识
	 */
	public enum REPTHE_FLAG {
		/**
		 * Each name is the string form of a button-visibility mode; HIDDEN_ALL uses
		 * "hidden_all_button", which differs from its identifier.
		 */
		SHOW_ALL_BUTTON("show_all_button"), SHOW_EDIT_BUTTON("show_edit_button"),
		SHOW_DEL_BUTTON("show_del_button"), HIDDEN_ALL("hidden_all_button");

		private String name;

		REPTHE_FLAG(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * 消息详情下载状态
	 */
	public enum MESSAGE_DETAIL_DOWNLOAD {
		/**
		 * Plain constants with no fields; only their identity and ordinal are available.
		 */
		NOT_LOCATION, NOT_DOWNLOAD, IS_LOCATION
	}


	/********************审签接口***************************/
	public static final String BUTTON_CODE_PRODUCT_STORY_EDIT = "product-story-edit";
	/**
	 * Action codes are compared as exact strings, so case and hyphens must match.
	 */
	public static final String BUTTON_CODE_CANCEL = "cancel";
	public static final String BUTTON_CODE_NEWSPAPER_RETRACT = "newspaper-retract";
	public static final String BUTTON_CODE_NEWSPAPER_RATIFY = "newspaper-ratify";
	public static final String BUTTON_CODE_SAMPLE_RETRACT = "sample-retract";
	public static final String BUTTON_CODE_SAMPLE_COPY = "sample-copy";
	public static final String BUTTON_CODE_SAMPLE_CHANGE_PAGE = "sample-change-page";
	public static final String BUTTON_CODE_SAMPLE_RELEASE = "sample-release";
	public static final String BUTTON_CODE_PUBLISH_TIME = "publish-time";
	public static final String BUTTON_CODE_OBJECT_UNLOCK = "object-unlock";
	public static final String BUTTON_CODE_IMAGE_RETOUCH = "image-retouch";
	public static final String BUTTON_CODE_IMAGE_RETRACT_RETOUCH = "image-retract-retouch";
	/*************素材操作**************/
	public static final String BUTTON_CODE_MATERIAL_STORY_CREATE = "story-create";
	public static final String BUTTON_CODE_MATERIAL_STORY_CONVERT = "story-convert";

	public static final String BUTTON_CODE_MATERIAL_STORY_ENABLED = "story-enabled";

	public static final String BUTTON_CODE_MATERIAL_STORY_DISABLED = "story-disabled";

	public static final String BUTTON_CODE_MATERIAL_STORY_SELECT = "story-select";

	/**
	 * 导出
	 */
	public static final String BUTTON_CODE_MATERIAL_STORY_EXPORT = "story-export";

	/**
	 * 分享
	 */
	public static final String BUTTON_CODE_MATERIAL_STORY_SHARE = "story-share";

	/**
	 * 收藏
	 */
	public static final String BUTTON_CODE_MATERIAL_STORY_FAVORITE = "story-favorite";

	/**
	 * 下载
	 */
	public static final String BUTTON_CODE_MATERIAL_STORY_DOWNLOAD = "story-download";
	/**
	 * Same value as BUTTON_CODE_STORY_PUBLISH, so the two cannot both be case labels in one switch
	 * on strings.
	 */
	public static final String BUTTON_CODE_MATERIAL_STORY_PUSHLISH = "story-publish";

	/*************稿件操作**************/
	public static final String BUTTON_CODE_STORY_SUBMIT = "story-submit";
	/**
	 * The value is "story-submit-undo", although the identifier drops SUBMIT.
	 */
	public static final String BUTTON_CODE_STORY_UNDO = "story-submit-undo";
	public static final String BUTTON_CODE_STORY_REPUBLISH = "story-republish";
	public static final String BUTTON_CODE_STORY_CHECKIN = "story-checkin";
	public static final String BUTTON_CODE_STORY_CHEKIN_UNDO = "story-checkin-undo";
	public static final String BUTTON_CODE_STORY_HOLD = "story-hold";
	public static final String BUTTON_CODE_STORY_CONVERT_TOPIC = "story-convert-topic";
	public static final String BUTTON_CODE_STORY_DELIVER = "story-deliver";
	public static final String BUTTON_CODE_STORY_DELIVER_UNDO = "story-deliver-undo";
	public static final String BUTTON_CODE_STORY_PUBLISH = "story-publish";
	public static final String BUTTON_CODE_STORY_RETRACT = "story-retract";
	public static final String BUTTON_CODE_STORY_COPY = "story-copy";
	public static final String BUTTON_CODE_STORY_DELETE = "story-delete";
	public static final String BUTTON_CODE_STORY_RESTORE = "story-restore";
	public static final String BUTTON_CODE_STORY_DISABLE = "story-disable";
	public static final String BUTTON_CODE_STORY_DISABLE_UNDO = "story-disable-undo";

	public static final String BUTTON_CODE_STORY_SUBMIT_APPROVE = "story-submit-approve";
	public static final String BUTTON_CODE_STORY_SUBMIT_APPROVE_UNDO = "story-submit-approve-undo";
	public static final String BUTTON_CODE_STORY_SUBMIT_DENY = "story-submit-deny";
	public static final String BUTTON_CODE_STORY_DILIVER_USER = "story-deliver-user";
	public static final String BUTTON_CODE_STORY_DILIVER_GROUP = "story-deliver-group";
	public static final String BUTTON_CODE_STORY_APPROVE = "story-approve";
	public static final String BUTTON_CODE_STORY_APPROVE_DENY = "story-approve-deny";
	public static final String BUTTON_CODE_STORY_APPROVE_PASS = "story-approve-pass";
	public static final String BUTTON_CODE_STORY_RATIFY = "story-ratify";
	public static final String BUTTON_CODE_STORY_MODIFY_RATIFY = "story-modify-ratify";
	public static final String BUTTON_CODE_STORY_PREPUBLISH = "story-prepublish";
	public static final String BUTTON_CODE_STORY_PREPUBLISH_PASS = "story-prepublish-pass";
	public static final String BUTTON_CODE_STORY_PREPUBLISH_DENY = "story-prepublish-deny";
	public static final String BUTTON_CODE_STORY_PREPUBLISH_UNDO = "story-prepublish-undo";
	/**
	 * Same value as BUTTON_CODE_STORY_REPUBLISH; one string switch cannot use both as case labels.
	 */
	public static final String BUTTON_CODE_STORY_REPUBLISH_RATIFY = "story-republish";
	/**
	 * 关联故事
	 */
	public static final String BUTTON_CODE_STORY_LINK_TO = "story-link-to";
	public static final String BUTTON_CODE_STORY_EDIT = "story-edit";
	/**
	 * 预览
	 */
	public static final String BUTTON_CODE_STORY_PREVIEW = "story-preview";
	public static final String BUTTON_CODE_STORY_FETCH = "story-fetch";
	/**
	 * 核对
	 */
	public static final String BUTTON_CODE_STORY_COLLATE = "story-collate";

	/**
	 * This value is camel-cased after the hyphen, unlike the other hyphenated lowercase codes, and
	 * must be matched exactly.
	 */
	public static final String BUTTON_CODE_STORY_PGC_RATIFY = "story-pgcRatify";
	public static final String BUTTON_CODE_STORY_DESTROY = "story-destroy";
	public static final String BUTTON_CODE_STORY_WECHAT_PREVIEW = "story-wechat-preview";
}
