/*
 * Gathers, for the test build, the server addresses, request and intent key names, local folder
 * names, action-button codes and lookup enums that the app shares, plus a few small static
 * helpers. Most endpoint strings are joined from BASE and a host string when the class loads, so
 * USE_HTTPS and the two host strings decide every derived URL. Path and query templates keep
 * placeholders in braces, such as {userId}, for the caller to replace. The enums convert between
 * server menu ids, screen names, string and drawable resource ids and numeric codes, and the
 * AUTHORITY_FUCTION lookups match against REPTHE_WIN names. The helpers build Glide thumbnail
 * options, take the last part of a "~" id, choose a locale tag and Base64-encode a file or a
 * client credential pair.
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
 * Every field, method and nested enum here is static, so members are read straight through the
 * class name and nothing holds per-instance state.
 */
public class ConstantSYTest {

    //测试环境
    public static final String TENANT_ID = "test";

    /**
     * USE_HTTPS, BASE and BASE_URL are all compile-time constants, so their values are inlined
     * into any code that reads them. Changing the scheme takes effect only after that code is
     * recompiled too.
     */
    public static final boolean USE_HTTPS = true;
    public static final String BASE = USE_HTTPS ? "https:" : "http:";
    /**
     * The socket address is written out in full with the wss scheme and does not change when
     * USE_HTTPS changes.
     */
    public static final String BASE_WS_URL = "wss://app-main.example";
    /**
     * The origin for the main server; the web page templates and two aliases further down build on
     * it.
     */
    public static final String BASE_URL = BASE + "//app-main.example";

    public static final String SERVER_SERVICES_URL = ConstantSYTest.BASE_URL + "/newsbdzh";
    /**
     * Endpoints built on this base add only the resource path, such as "/usermng/roles/menus/all".
     */
    public static final String SERVER_SERVICES_URL_NEW = ConstantSYTest.BASE_URL + "/newsbdzh/api";

    /** 素材库服务地址 */
    public static final String KSCB = "//app-stage.example";
    /**
     * Uses the same scheme prefix as BASE_URL but a separate host, so the material library and
     * editing-system endpoints live on their own origin.
     */
    public static final String KSCB_URL = BASE + KSCB;
    /**
     * Image addresses use the material library origin itself, with no extra path.
     */
    public static final String MZK_IMAGE_URL = KSCB_URL;
    /**
     * The "/dams" prefix shared by every material library request below.
     */
    public static final String MZK_URL_DAMS = KSCB_URL + "/dams";

    /**
     * COMMAND_ID is the key name and COMMAND_ID_401 a value for it; both are plain strings, so
     * they must be compared with equals.
     */
    public static final String COMMAND_ID = "command_id";
    /** 我的重点列表命令号 */
    public static final String COMMAND_ID_401 = "401";
    /**
     * A key name only; its values are not set in this class.
     */
    public static final String FROM_TO = "from_to";
    /**
     * Web page templates with {tenantId}, {userId}, {lang} and {userName} placeholders. Each
     * placeholder has to be replaced with a URL-encoded value before the page is loaded, or the
     * braces are sent literally.
     */
    public static final String ZWSH_URL = BASE_URL + "/commandweb/mediaManage.html?tenantId={tenantId}&userId={userId}&lang={lang}&userName={userName}";
    public static final String SCGL_URL = BASE_URL + "/commandweb/materialList.html?tenantId={tenantId}&lang={lang}&userId={userId}&userName={userName}";
    /**
     * Unlike the other page templates this one ends with a "#/index" fragment, so any extra query
     * parameters have to go before the "#" to reach the server.
     */
    public static final String CKJY_URL = BASE_URL + "/commandweb/summaryList.html?urlToken=&tenantId={tenantId}&lang={lang}&userId={userId}&userName={userName}&code=YOUR_CODE#/index";

    /**
     * Built on the "/api" base, giving ".../newsbdzh/api/usermng/locations/create".
     */
    public static final String LOCATION_URL = SERVER_SERVICES_URL_NEW + "/usermng/locations/create";


    /**
     * This audit page template takes userId, lang and userName but no tenantId, unlike the three
     * page templates above.
     */
    public static final String SCSH_URL = BASE_URL + "/commandweb/materialAudit.html?userId={userId}&lang={lang}&userName={userName}";
    /**
     * An alias that resolves to exactly BASE_URL.
     */
    public static final String BDZH_COMMAND_URL = BASE_URL;
    public static final String CHILD_TOPICS = SERVER_SERVICES_URL_NEW + "/usermng/permissions/childPermission";

    /**
     * Another alias equal to BASE_URL.
     */
    public static final String TYYW_UUAS_URL = BASE_URL;

    /** master */
    public static final String REQ_MASTER_SELECT = SERVER_SERVICES_URL + "/rest/pagesload/{dataKbn}";

    //获取用户信息
    public static final String USER_INFO = SERVER_SERVICES_URL_NEW + "/usermng/users/{userId}";

    /** 菜单权限列表 */
    public static final String AUTHORITY_LIST = SERVER_SERVICES_URL_NEW + "/usermng/roles/menus/all";

    /** 编辑系统权限列表 */
    public static final String EEDIT_AUTHORITY_LIST = KSCB_URL + "/uuas/api/v1/portal/navi/business";

    /** 主题策划·列表 */
    public static final String REQ_SUBJECTPLAN_LIST = SERVER_SERVICES_URL + "/api/themes/search";

    //主题上传->add
    public static final String REQ_SUBJECTPLAN_ADD = SERVER_SERVICES_URL + "/api/themes/save";

    /** 主题策划·详情 */
    public static final String REQ_SUBJECTPLAN_DETAIL_INFO = SERVER_SERVICES_URL + "/api/themes/detail/{themeId}";

    /** 主题策划·群组详情*/
    public static final String REQ_SUBJECTPLAN_DETAIL_INFO_GROUP = SERVER_SERVICES_URL + "/api/themes/detail/{groupId}";


    /** 归属主题详情页删除线索 */
    public static final String REQ_SUBJECT_CLUE_DEL = SERVER_SERVICES_URL + "/api/themes/clue/delete";

    //归属主题详情页添加线索
    public static final String REQ_SUBJECT_CLUE_ADD = SERVER_SERVICES_URL + "/api/themes/clue";

    //主题删除
    public static final String REQ_THEME_CLIENT_DELETE = SERVER_SERVICES_URL +"/api/themes/deletion";

    /**
     * Participant list of a theme; it has no path placeholder, so the theme to query has to travel
     * in the request itself.
     */
    public static final String REQ_SUBJECTPLAN_DETAIL_CY_LIST = SERVER_SERVICES_URL +"/api/themes/users";

    //主题变更，获取所有标签内容
    public static final String REQ_SUBJECTPLAN_TAGS=SERVER_SERVICES_URL +"/api/manuscripts/tags/All";

    /** 主题策划·关联线索 */
    public static final String REQ_SUBJECTPLAN_DETAIL_XS_LIST = SERVER_SERVICES_URL + "/api/themes/searchClues/{themeId}";



    /**
     * Timeline of a theme; like the participant list, it takes no placeholder in the path.
     */
    public static final String REQ_SUBJECTPLAN_DETAIL_DT_LIST = SERVER_SERVICES_URL +"/api/themes/timelines";
    /** 策划背景图片 */
    public static final String REQ_SUBJECTPLAN_BACKGROUND=SERVER_SERVICES_URL +"/api/rest/files/background";

    /** 报题列表查询 */
    public static final String REQ_REPTHES_LIST = SERVER_SERVICES_URL_NEW + "/repthes";

    /** 分类列表 */
    public static final String PUBLIC_LIST = SERVER_SERVICES_URL + "/api/repthes/code/{codeType}";

    /**  报题再提交 **/
    public static final String REPTHE_ADD = SERVER_SERVICES_URL + "/api/repthes/report";

    /** 报题文件上传 */
    public static final String UPLOAD_REPTHE_FILE = SERVER_SERVICES_URL + "/api/repthes/report/all";

    /** 得到报题 */
    public static final String GET_REPTHE_BY_ID = SERVER_SERVICES_URL + "/api/repthes/{reptheId}";

    /** 更新报题 */
    public static final String UPDATE_REPTHE_BY_ID = SERVER_SERVICES_URL + "/api/repthes/update";

    /** 删除报题 */
    public static final String DELETE_REPTHE_BY_ID = SERVER_SERVICES_URL+"/api/repthes/deletion";

    /** 审题通过/退回 */
    public static final String REQ_REPTHES_APPROVE = SERVER_SERVICES_URL + "/api/repthes/approve";

    /** 纪要保存 */
    public static final String CQH_XT_JY_BC = SERVER_SERVICES_URL + "/api/repthes/summary/create";

    /** 纪要生成 */
    public static final String CQH_XT_JY_SC = SERVER_SERVICES_URL + "/api/repthes/summary/build";

    /** 新闻报料添加、情况回应添加、网络热点添加，宣传任务添加 线索上传*/
    public static final String CREATE_CLUES = SERVER_SERVICES_URL + "/api/repthes/clue";

    /** 宣传任务：分类里的全媒报道_报题 **/
    public static final String REQ_CQH_APPROVE = SERVER_SERVICES_URL + "/api/repthes/choose";

    /** 修改线索状态 **/
    public static final String UPDATE_CLUES_STATUS = SERVER_SERVICES_URL + "/api/clues/clueUpdate/{clueId}";

    //线索删除
    public static final String DELETE_CLUES = SERVER_SERVICES_URL + "/api/repthes/clue/delete";

    /** 线索圈 */
    public static final String REQ_CLUE_CIRCLE_ADDITION = SERVER_SERVICES_URL + "/api/clues/addition";
    /**
     * {clueId} has to be replaced with the clue's id before the request is sent.
     */
    public static final String REQ_CLUE_CIRCLE_DETAIL = SERVER_SERVICES_URL + "/api/clues/detail/{clueId}";
    /**
     * Clue search, on the legacy base with an explicit "/api" segment.
     */
    public static final String REQ_CLUE_CIRCLE_LIST = SERVER_SERVICES_URL + "/api/clues/search";

    /** 素材库 */
    public static final String DEFAULT_SC_LIST = MZK_URL_DAMS + "/rest/api/manuscript/resources/{manuscriptId}";
    /**
     * Resolves to the same URL as REQ_EDIT_SC_LIST, since both append
     * "/rest/api/manuscript/story/list/search" to MZK_URL_DAMS.
     */
    public static final String MATETRIAL_BANK_INFO_LIST_URL = MZK_URL_DAMS + "/rest/api/manuscript/story/list/search";
    public static final String MATETRIAL_BANK_INFO_TABLE_STRUCTURE = MZK_URL_DAMS + "/api/v1/libraries/listoption";
    public static final String REQ_EDIT_DATABASE_SC_LIST = MZK_URL_DAMS + "/rest/api/manuscript/folders";
    /**
     * Same string as MATETRIAL_BANK_INFO_LIST_URL; the two names share one endpoint.
     */
    public static final String REQ_EDIT_SC_LIST = MZK_URL_DAMS + "/rest/api/manuscript/story/list/search";
    public static final String UPDATE_SC_LIST = MZK_URL_DAMS + "/rest/api/manuscript/upload";
    /**
     * Each folder id is an opaque server id and is paired with the library id on the line after
     * it: editing with MZK_FOLDER_ID, personal with PERSONAL_FOLDER_ID.
     */
    public static final String MZK_FOLDER_ID = "5f0d2163f1ab4451c9ce59fc";
    public static final String MZK_LIBRARY_ID = "editing";
    public static final String PERSONAL_FOLDER_ID = "5f9f66fff1ab44159e23cac1";
    public static final String PERSONAL_LIBRARY_ID = "personal";

    /**
     * A type tag compared by string value.
     */
    public static final String TYPE_CQH_XT = "cqh";

    /**
     * Not final, so any code can reassign it at run time, and every later reader sees the new
     * value instead of 200.
     */
    public static int KEY_CODE_SUCCESS = 200;


    /** 报题列表报题状态 */
    public final static String KEY_STATUS_DISP = "themeTypes";

    /**
     * Request parameter names for the topic list. The final ones are inlined where they are read;
     * the non-final ones below are read at run time.
     */
    public final static String KEY_REQUEST_FLAG = "requestFlag";

    /** 报题列表报题库 */
    public final static String KEY_IS_ALLREPORT = "themeCope";

    /** 报题列表标签 */
    public final static String KEY_TAGS = "themeTags";

    /** 报题列表更新时间 */
    public static String KEY_START_TIME = "occurTimeStart";

    /** 报题列表更新时间 */
    public static String KEY_END_TIME = "occurTimeEnd";

    /** 报题详情展示操作按钮集合 */
    public static String KEY_REPTHE_FLAG = "reptheFlag";

    /** 报题列表搜索内容 */
    public final static String KEY_KEY_WORD = "keyWord";

    /**
     * The same "userId" text as the {userId} placeholder name, but used here as a parameter key.
     */
    public final static String KEY_KEY_USERID = "userId";

    /** 线索列表分类 */
    public static String KEY_LEN = "len";

    /**
     * Mutable size limits; this class gives them no unit, so callers must agree on one.
     */
    public static int UPDATE_IMAGE_SIZE = 100;
    public static int UPDATE_VIDEO_SIZE = 2048;
    /** 线索列表页起始条 */
    public static String KEY_STARTRECORD = "startRecord";

    /**
     * A separate success value (0) from the HTTP-style KEY_CODE_SUCCESS (200); the two are checked
     * against different fields.
     */
    public static int KEY_STATUS_SUCCESS = 0;
    /**
     * Further mutable parameter key names.
     */
    public static String KEY_FLAG = "flag";
    public static String KEY_UDID = "udid";

    /**
     * Topic kinds: each constant pairs the string code sent to the server ("1", "2" or "3") with a
     * display label.
     */
    public enum REPTHE_TYPE {
        PERSONAL("1", "自主"),
        TEAM("2", "团队"),
        TOPIC("3", "主题报题");

        /**
         * Both fields are set only in the constructor; there are no setters.
         */
        private String type;
        private String value;

        /**
         * The first argument is the code, the second the label, in the same order as the getters.
         */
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

    /** 首页搜索 */
    public static String KEY_KEYWORDS = "keywords";

    /** 页数 */
    public static String KEY_PAGE = "page";

    /** 每页条数 */
    public static String KEY_SIZE = "size";

    /** 排序 */
    public static String KEY_SORT = "sort";

    /**
     * Key names for mode and comment parameters; they are not final.
     */
    public static String OPERATE_MODE = "mode";

    public static String PCOMMENT = "comment";

    /**
     * Read state is a string, "0" for read and "1" for unread, so comparisons must use equals
     * rather than ==.
     */
    public final static String VALUE_IS_READ = "0";

    public final static String VALUE_IS_UNREAD = "1";

    /**
     * Screen modes as mutable ints, 0 preview, 1 edit, 2 create; each value has to stay distinct
     * from the others.
     */
    public static int TYPE_PREVIEW = 0;
    public static int TYPE_EDIT = 1;
    public static int TYPE_CREATE = 2;

    /**
     * Intent extra keys; INTENT_KEY_ID shares the text "id" with FILE_ID further down.
     */
    public static final String INTENT_KEY_ID = "id";
    public static final String INTENT_TITLE = "title";

    /**
     * Activity request codes; they differ (14 and 16) so a result can be told apart by its code.
     */
    public static final int REQUEST_CODE_SEND_PICTURE = 14;
    public static final int REQUEST_CODE_SEND_VIDEO = 16;

    /**
     * Three states for a message attachment; code that switches on this enum must cover all three.
     */
    public enum MESSAGE_DETAIL_DOWNLOAD {
        NOT_LOCATION,
        NOT_DOWNLOAD,
        IS_LOCATION
    }


    /**
     * Folder names begin with "/" so they can be appended straight to a base directory path. Names
     * starting with a dot, such as CAMERA_DIR and the IM and resize folders, are hidden on
     * Unix-like file systems.
     */
    public static final String WEB_DIR = "/web";
    public static final String OFFLINE_DIR = "/offline";
    /** 在线拍照目录 */
    public static final String CAMERA_DIR = "/.scrapSpace";
    /**
     * An intent or preference key, not a folder.
     */
    public static final String CAMERA_BUTTON = "isCamera";

    /** 数据库目录 */
    public static final String DB_DIR = "/db";

    /** 数据库名称 */
    public static final String DB_NAME = "newsroom";

    /** 数据库版本 */
    public static final int DB_VERSION = 1000;

    /** 用于存放IM文件 */
    public static final String IM_IMG_DIR = "/.im/media/.img";

    /** 用于存放缩略图的文件 */
    public static final String RESIZE_IMG_DIR = "/.resizeImg";

    /** 用于存放缩略视频 */
    public static final String RESIZE_VIDEO_DIR = "/.resizeVideo";

    /** 用于存放缩略图后缀 */
    public static final String RESIZE_IMG_SUFFIX = "_mini.jpg";

    /** 图片目录 */
    public static final String IMG_DIR = "/img";

    /** 用于存放log文件 */
    public static final String LOG_DIR = "/log";

    /** 拍照前缀 */
    public static final String CAPTURE_PREFIX = "CAPTURE_";

    /** 存储app公共名称 */
    public static final String APP_NAME = "bdzhApp";

    /** 每次加载记录条数 */
    public static final int LOAD_RECORD_NUM = 20;

    /** 默认编码值 */
    public static final String DEFAULT_CHARSET = "UTF-8";

    /** 默认地址 */
    public static final String DEFAULT_ADDRESS = "示例省示例市示例路1号示例大厦";

    /** 默认地址 纬度 */
    public static final double DEFAULT_ADDRESS_LATITUDE = 22.556625;

    /** 默认地址 经度 */
    public static final double DEFAULT_ADDRESS_LONGITUDE = 114.053535;

    /** 权限 */
    public static final String NEUSROOM_AUTHORITY = "newsroot_authority";
    /**
     * Keys and marker text for permission handling; NEUSROOM_AUTHORITY_DENIDE holds the literal
     * text "Access denied" for matching a server reply.
     */
    public static final String NEUSROOM_MANSCRIPT_AUTHORITY = "manuscript";
    public static final String NEUSROOM_PRODUCT_AUTHORITY = "releaseMenus";
    /**
     * A plain string; matching it against a reply is case-sensitive unless the caller uses
     * equalsIgnoreCase.
     */
    public static final String NEUSROOM_AUTHORITY_DENIDE = "Access denied";

    /** 字体大小 */
    public static final String SHARE_WORD_SIZE = "wordSize";

    /** 图片下载目录 */
    public static final String IMAGE_DOWNLOAD_PATH = "/newsroom_images/";

    /**
     * A key name for a log output tip.
     */
    public static final String LOGOUTPUT_TIP = "logOutputTip";

    /**
     * A compile-time false, so any branch guarded only by it is removed when it is compiled.
     */
    public static final boolean PUBLIC_RELEASE = false;

    /** Js本地方法调用  */
    public static final String Js2JavaInterfaceName = "JsUseJava";

    /** 滑动的最小距离 */
    public static final int XDISTANCE_MIN = 60;

    /** 滑动的最小速度 */
    public static final int XSPEED_MIN = 200;

    /** 操作按钮编码 */
    public static final String BUTTON_CODE_STORY_PUBLISH = "story-publish";
    /**
     * Action-button codes that the server sends; each value is hyphen-separated lower case and is
     * matched exactly.
     */
    public static final String BUTTON_CODE_STORY_DELETE = "story-delete";
    public static final String BUTTON_CODE_STORY_RETRACT = "story-retract";
    public static final String BUTTON_CODE_STORY_SUBMIT = "story-submit";
    public static final String BUTTON_CODE_PRODUCT_STORY_EDIT = "product-story-edit";
    public static final String BUTTON_CODE_STORY_REPUBLISH = "story-republish";
    public static final String BUTTON_CODE_SAMPLE_RETRACT = "sample-retract";
    public static final String BUTTON_CODE_NEWSPAPER_RETRACT = "newspaper-retract";
    public static final String BUTTON_CODE_STORY_RESTORE = "story-restore";
    public static final String BUTTON_CODE_STORY_DESTROY = "story-destroy";
    public static final String BUTTON_CODE_STORY_DILIVER_GROUP = "story-deliver-group";
    public static final String BUTTON_CODE_STORY_DILIVER_USER = "story-deliver-user";
    public static final String BUTTON_CODE_PUBLISH_TIME = "publish-time";
    public static final String BUTTON_CODE_OBJECT_UNLOCK = "object-unlock";
    public static final String BUTTON_CODE_CANCEL = "cancel";
    public static final String BUTTON_CODE_STORY_EDIT = "story-edit";
    public static final String BUTTON_CODE_STORY_CHECKIN = "story-checkin";
    public static final String BUTTON_CODE_STORY_FETCH = "story-fetch";
    public static final String BUTTON_CODE_STORY_CHEKIN_UNDO = "story-checkin-undo";
    public static final String BUTTON_CODE_STORY_PREVIEW = "story-preview";
    public static final String BUTTON_CODE_STORY_WECHAT_PREVIEW = "story-wechat-preview";
    public static final String BUTTON_CODE_STORY_LINK_TO = "story-link-to";
    public static final String BUTTON_CODE_STORY_DISABLE = "story-disable";
    public static final String BUTTON_CODE_STORY_DISABLE_UNDO = "story-disable-undo";
    public static final String BUTTON_CODE_STORY_HOLD = "story-hold";
    public static final String BUTTON_CODE_STORY_COPY = "story-copy";
    public static final String BUTTON_CODE_SAMPLE_COPY = "sample-copy";
    public static final String BUTTON_CODE_STORY_APPROVE = "story-approve";
    public static final String BUTTON_CODE_STORY_APPROVE_DENY = "story-approve-deny";
    public static final String BUTTON_CODE_STORY_APPROVE_PASS = "story-approve-pass";
    public static final String BUTTON_CODE_STORY_SUBMIT_DENY = "story-submit-deny";
    public static final String BUTTON_CODE_STORY_SUBMIT_APPROVE_UNDO = "story-submit-approve-undo";
    public static final String BUTTON_CODE_STORY_SUBMIT_APPROVE = "story-submit-approve";
    public static final String BUTTON_CODE_STORY_DELIVER_UNDO = "story-deliver-undo";
    public static final String BUTTON_CODE_SAMPLE_RELEASE = "sample-release";
    public static final String BUTTON_CODE_MATERIAL_STORY_ENABLED = "story-enabled";
    public static final String BUTTON_CODE_MATERIAL_STORY_DISABLED = "story-disabled";
    /**
     * Holds "story-publish", the same text as BUTTON_CODE_STORY_PUBLISH. Both constants cannot be
     * case labels in one switch, because Java rejects duplicate case values.
     */
    public static final String BUTTON_CODE_MATERIAL_STORY_PUSHLISH = "story-publish";
    public static final String BUTTON_CODE_MATERIAL_STORY_CONVERT = "story-convert";
    public static final String BUTTON_CODE_MATERIAL_STORY_SHARE = "story-share";
    public static final String BUTTON_CODE_MATERIAL_STORY_DOWNLOAD = "story-download";
    public static final String BUTTON_CODE_MATERIAL_STORY_CREATE = "story-create";
    public static final String BUTTON_CODE_MATERIAL_STORY_EXPORT = "story-export";
    public static final String BUTTON_CODE_MATERIAL_STORY_FAVORITE = "story-favorite";
    public static final String BUTTON_CODE_MATERIAL_STORY_SELECT = "story-select";
    public static final String BUTTON_CODE_STORY_CONVERT_TOPIC = "story-convert-topic";

    /**
     * Pre-publish codes follow the same "story-..." pattern.
     */
    public static final String BUTTON_CODE_STORY_PREPUBLISH = "story-prepublish";
    public static final String BUTTON_CODE_STORY_PREPUBLISH_PASS = "story-prepublish-pass";
    public static final String BUTTON_CODE_STORY_PREPUBLISH_DENY = "story-prepublish-deny";
    public static final String BUTTON_CODE_STORY_PREPUBLISH_UNDO = "story-prepublish-undo";
    public static final String BUTTON_CODE_STORY_DELIVER = "story-deliver";
    /**
     * The constant name omits "SUBMIT", but the value is "story-submit-undo".
     */
    public static final String BUTTON_CODE_STORY_UNDO = "story-submit-undo";
    /**
     * The one code here written with an underscore rather than a hyphen.
     */
    public static final String BUTTON_CODE_WORK_FLOW = "work_flow";

    public static final String BUTTON_CODE_STORY_PGC_RATIFY = "story-pgcRatify";
    public static final String BUTTON_CODE_STORY_MODIFY_RATIFY = "story-modify-ratify";

    /**
     * Holds "story-republish", the same text as BUTTON_CODE_STORY_REPUBLISH, so the same
     * switch-label limit applies.
     */
    public static final String BUTTON_CODE_STORY_REPUBLISH_RATIFY = "story-republish";

    public static final String BUTTON_CODE_STORY_RATIFY = "story-ratify";
    /**
     * Sample, image and newspaper action codes use their own prefixes instead of "story-".
     */
    public static final String BUTTON_CODE_SAMPLE_CHANGE_PAGE = "sample-change-page";
    public static final String BUTTON_CODE_IMAGE_RETOUCH = "image-retouch";
    public static final String BUTTON_CODE_IMAGE_RETRACT_RETOUCH = "image-retract-retouch";

    //    修改报纸
    public static final String BUTTON_CODE_NEWSPAPER_RATIFY = "newspaper-ratify";

    /**
     * Collation action code.
     */
    public static final String BUTTON_CODE_STORY_COLLATE = "story-collate";

    /** 缩略图加载配置 */
    public static final RequestOptions getBdzhThumbnailOptions(Context context) {
        // Creates a new RequestOptions on each call. The same no_photo drawable covers loading,
        // load failure and a null model. The image is cropped to a circle, cached on disk with
        // Glide's AUTOMATIC strategy, kept out of the memory cache and shown without a fade.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.no_photo)
                .error(R.drawable.no_photo)
                .fallback(R.drawable.no_photo)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
                .dontAnimate();
        // apply merges a second options object into the first and returns the merged one. The
        // second object carries a RoundedCornersTransformation with radius 10 and margin 0, plus
        // fitCenter.
        return options.apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(10, 0)).fitCenter());
    }

    /** 取 "~" 分隔字符串的最后一段 */
    public static String getId(String s) {
        // String.split treats "~" as a regular expression and drops trailing empty parts. So
        // "a~b~c" gives ["a","b","c"], "a~~" gives ["a"], and "~b" gives ["","b"]. A null argument
        // throws NullPointerException.
        String[] parts = s.split("~");
        // With two or more parts the last one is returned: "a~b~c" returns "c" and "~b" returns
        // "b".
        if (parts.length > 1) {
            return parts[parts.length - 1];
        }
        // No tilde returns the whole input, so "abc" returns "abc". An input made only of tildes,
        // such as "~", splits into an empty array, and this index throws
        // ArrayIndexOutOfBoundsException.
        return parts[0];
    }

    /** 系统语言为简体中文时返回 zh-CN，否则返回 zh-HK */
    public static String getLocale() {
        // Builds "language-country" from the device-wide system configuration, not the app's own
        // resources, and compares it ignoring case. A device set to zh_CN gives "zh-cn" or
        // "zh-CN", and both match.
        if ("zh-CN".equalsIgnoreCase(Resources.getSystem().getConfiguration().locale.getLanguage() + "-"
                + Resources.getSystem().getConfiguration().locale.getCountry())) {
            // Every other locale reaches the fallback below, including "en-US", "zh-TW" and a
            // locale with an empty country such as "zh-".
            return "zh-CN";
        }
        return "zh-HK";
    }

    /** 读取图片文件并转为 Base64 字符串 */
    public static String imageToBase64(String path) {
        // A null or empty path returns null at once without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // result stays null unless encoding finishes, so a missing or unreadable file also returns
        // null.
        InputStream is = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            // The buffer is sized from available() and filled by a single read call.
            byte[] data = new byte[is.available()];
            is.read(data);
            // With Android's Base64, the NO_CLOSE flag only matters for the stream encoder.
            // encodeToString then behaves as with DEFAULT, so the output is padded and broken by
            // newlines every 76 characters, unlike the NO_WRAP output in UUASClient.
            result = Base64.encodeToString(data, Base64.NO_CLOSE);
        } catch (Exception e) {
            // Any exception is only printed to the log, and the method returns null instead of
            // throwing.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle on both the success and the failure
            // path, and a failure while closing is only logged.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null for an empty path or any failure, otherwise the Base64 text of the file bytes.
        return result;
    }

    /**
     * A getter for KSCB_URL, for callers that use a method rather than the field.
     */
    public static final String getKSCB_URL() {
        return KSCB_URL;
    }

    /**
     * Permission entries: each constant carries an int index, the menu id the server uses, and a
     * label. NULL is the result the lookups give when nothing matches.
     */
    public enum AUTHORITY_FUCTION {
        NULL(0, "NULL", "无可用报题库"),

        /** 报题 */
        BT(1, "BT01", "报题"),

        /** 报题创建报题 */
        BT_CJ(2, "BT02", "报题创建报题"),

        /** 更新报题报题 */
        BT_XG(3, "BT03", "更新报题报题"),

        /** 报题详情 */
        BT_XQ(4, "BT04", "报题详情"),

        /** 删除报题报题 */
        BT_SC(5, "BT05", "删除报题报题"),

        /** 报题关联素材 */
        BT_SC_CJ(6, "BT06", "报题关联素材"),

        /** 报题删除素材 */
        BT_SC_SC(7, "BT07", "报题删除素材"),

        /** 报题关联线索 */
        BT_XS_CJ(8, "BT08", "报题关联线索"),
        /** 报题删除线索 */
        BT_XS_SC(9, "BT09", "报题删除线索"),

        /** 审题 */
        ST(10, "ST01", "审题"),

        /** 审题修改报题 */
        ST_XG(12, "ST02", "审题修改报题"),

        /** 审题 删除报题*/
        ST_SC(13, "BT05", "审题删除报题"),
        /** 报题权限*/
        ST_QX_TG(14, "ST05", "报题权限"),

        /** 报题驳回*/
        ST_QX_BH(15, "ST06", "报题驳回"),

        /** 选题 */
        XT(16, "XT01", "选题"),

        /** 选题权限*/
        XT_QX(17, "XT02", "选题权限"),

        /** 选题创建报题 */
        XT_CJ(18, "XT03", "选题创建报题"),

        /** 选题修改报题 */
        XT_XG(19, "XT04", "选题修改报题"),

        /** 选题删除 */
        XT_SC(20, "XT05", "选题删除报题"),

        /** 查看纪要 */
        JYCK(21, "JY01", "查看纪要"),

        /** 生成纪要权限*/
        JY_QX(22, "JY02", "生成纪要权限"),

        /** 生成纪要创建报题 */
        JY_CJ(23, "JY03", "生成纪要创建报题"),

        /** 生成纪要修改报题 */
        JY_XG(24, "JY04", "生成纪要修改报题"),

        /** 生成纪要删除 */
        JY_SC(25, "JY05", "生成纪要删除报题"),

        /** 纪要详情 */
        JY_XQ(26, "JY06", "纪要详情"),

        /** 新闻报料 */
        XSDH(27, "XSD01", "新闻报料页面"),

        /** 新闻报料报题 */
        XSDH_ZBT(28, "XSD02", "新闻报料）转报题"),

        /** （新闻报料）添加线索 */
        XSDH_CJ(29, "XSD03", "（新闻报料）添加线索"),

        /** 网络热点 */
        XSWLRD(30, "XSW01", "网络热点页面"),

        /** 网络热点报题 */
        XSWLRD_ZBT(31, "XSW02", "（网络热点）转报题"),
        /** 宣传任务 */
        XSXCRW(32, "XSX01", "宣传任务页面"),

        /** 宣传任务报题 */
        XSXCRW_ZBT(33, "XSX02", "（宣传任务）转报题"),

        /** （宣传任务）添加线索 */
        XSXCRW_CJ(34, "XSX03", "（宣传任务）添加线索"),
        /** 舆情回应 */
        XSYQ(35, "XSY01", "舆情回应页面"),

        /** 舆情回应报题 */
        XSYQ_ZBT(36, "XSY02", "（舆情回应）转报题"),

        /** （舆情回应）添加线索 */
        XSYQ_CJ(37, "XSY03", "（舆情回应）添加线索"),

        /** 主题策划 */
        ZT(38, "ZT01", "主题策划页面"),

        /** 主题创建 */
        ZT_CJ(39, "ZT02", "主题创建"),

        /** 主题修改 */
        ZT_XG(40, "ZT03", "主题修改"),

        /** 主题删除 */
        ZT_SC(41, "ZT05", "主题删除"),

        /** 主题生成纪要 */
        ZT_SCJY(42, "ZT07", "主题生成纪要"),

        /** 主题查询纪要 */
        ZT_JYCX(43, "ZT08", "主题查询纪要"),

        /** 主题关联素材 */
        ZT_SCGL(44, "ZT09", "主题关联素材"),

        /** 主题删除素材 */
        ZT_SCSC(45, "ZT10", "主题删除素材"),

        /** 主题关联线索 */
        ZT_XSGL(46, "ZT11", "主题关联线索"),

        /** 主题删除线索 */
        ZT_XSSC(47, "ZT12", "主题删除线索"),

        /** 直播 */
        ZB(67, "ZB01", "直播"),

        /** 编前会报题 */
        BQH_BT(48, "BQH_BT01", "编前会报题"),

        /** 编前会 创建报题 */
        BQH_BT_CJ(49, "BQH_BT02", "编前会报题创建报题"),

        /** 编前会 更新报题 */
        BQH_BT_XG(50, "BQH_BT03", "编前会更新报题报题"),

        /** 编前会 删除报题 */
        BQH_BT_SC(51, "BQH_BT04", "编前会删除报题报题"),

        /** 编前会审题*/
        BQH_ST(52, "BQH_ST01", "编前会审题"),

        /** 编前会审核权限*/
        BQH_ST_QX(53, "BQH_ST02", "编前会审核权限"),

        /** 编前会审题修改报题 */
        BQH_ST_XG(54, "BQH_ST03", "编前会审题修改报题"),

        /** 编前会审题删除报题*/
        BQH_ST_SC(55, "BQH_ST04", "编前会审题删除报题"),

        /** 编前会选题 */
        BQH_XT(56, "BQH_XT01", "编前会选题"),

        /** 选题权限*/
        BQH_XT_QX(57, "BQH_XT02", "编前会选题权限"),

        /** 选题创建报题 */
        BQH_XT_CJ(58, "BQH_XT03", "编前会选题创建报题"),

        /** 选题修改报题 */
        BQH_XT_XG(59, "BQH_XT04", "编前会选题修改报题"),

        /** 选题删除 */
        BQH_XT_SC(60, "BQH_XT05", "编前会选题删除报题"),

        /** 查看纪要 */
        BQH_JYCK(61, "BQH_JY01", "编前会查看纪要"),

        /** 生成纪要权限*/
        BQH_JY_QX(62, "BQH_JY02", "编前会生成纪要权限"),

        /** 生成纪要创建报题 */
        BQH_JY_CJ(63, "BQH_JY03", "编前会生成纪要创建报题"),

        /** 生成纪要修改报题 */
        BQH_JY_XG(64, "BQH_JY04", "编前会生成纪要修改报题"),

        /** 生成纪要删除 */
        BQH_JY_SC(65, "BQH_JY05", "编前会生成纪要删除报题"),

        /** 纪要详情 */
        BQH_JY_XQ(66, "BQH_JY06", "编前会纪要详情"),

        /** 政务新媒体 */
        GLSD_ZWXMT_YM(67, "ZW01", "政务新媒体页面"),

        /** 政务新媒体修改 */
        GLSD_ZWXMT_XG(68, "ZW02", "政务新媒体修改"),

        /** 政务新媒体审批 */
        GLSD_ZWXMT_SP(69, "ZW03", "政务新媒体审批"),

        /** 素材管理 */
        GLSD_SCGL_YM(70, "SC01", "素材管理页"),

        /** 素材审核 */
        GLSD_SCSH_YM(71, "SS01", "素材审核页面"),

        /** 素材审核 审批*/
        GLSD_SCSH_SP(72, "SS02", "素材审核审批"),

        /** 资源中心 */
        ZYZX(73, "ZY01", "资源中心");

        /**
         * Set once in the constructor and exposed only through getters.
         */
        private int index;
        private String menuId;
        private String menuName;

        /**
         * The second argument becomes menuId and the third menuName; index is the first.
         */
        AUTHORITY_FUCTION(int index, String sid, String desc) {
            this.index = index;
            this.menuId = sid;
            this.menuName = desc;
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
         * Compares menu ignoring case against each listed constant's menuId, in the order written,
         * and returns the first match. For example "bt02" returns BT_CJ. A null menu matches
         * nothing, since equalsIgnoreCase(null) is false, and returns NULL.
         */
        public static AUTHORITY_FUCTION getAutyorityFuction(String menu) {
            // The first constant in this chain whose menuId matches wins, so reordering branches
            // can change the result when two ids are equal.
            if (BT.menuId.equalsIgnoreCase(menu)) {
                return BT;
            } else if (BT_CJ.menuId.equalsIgnoreCase(menu)) {
                return BT_CJ;
            } else if (BT_XG.menuId.equalsIgnoreCase(menu)) {
                return BT_XG;
            } else if (BT_XQ.menuId.equalsIgnoreCase(menu)) {
                return BT_XQ;
            } else if (BT_SC.menuId.equalsIgnoreCase(menu)) {
                return BT_SC;
            } else if (BT_SC_CJ.menuId.equalsIgnoreCase(menu)) {
                return BT_SC_CJ;
            } else if (BT_SC_SC.menuId.equalsIgnoreCase(menu)) {
                return BT_SC_SC;
            } else if (BT_XS_CJ.menuId.equalsIgnoreCase(menu)) {
                return BT_XS_CJ;
            } else if (BT_XS_SC.menuId.equalsIgnoreCase(menu)) {
                return BT_XS_SC;
            } else if (BT_SC.menuId.equalsIgnoreCase(menu)) {
                return BT_SC;
            } else if (XSDH.menuId.equalsIgnoreCase(menu)) {
                return XSDH;
            } else if (XSDH_ZBT.menuId.equalsIgnoreCase(menu)) {
                return XSDH_ZBT;
            } else if (XSDH_CJ.menuId.equalsIgnoreCase(menu)) {
                return XSDH_CJ;
            } else if (XSWLRD.menuId.equalsIgnoreCase(menu)) {
                return XSWLRD;
            } else if (XSWLRD_ZBT.menuId.equalsIgnoreCase(menu)) {
                return XSWLRD_ZBT;
            } else if (XSXCRW.menuId.equalsIgnoreCase(menu)) {
                return XSXCRW;
            } else if (XSXCRW_ZBT.menuId.equalsIgnoreCase(menu)) {
                return XSXCRW_ZBT;
            } else if (XSXCRW_CJ.menuId.equalsIgnoreCase(menu)) {
                return XSXCRW_CJ;
            } else if (XSYQ.menuId.equalsIgnoreCase(menu)) {
                return XSYQ;
            } else if (XSYQ_ZBT.menuId.equalsIgnoreCase(menu)) {
                return XSYQ_ZBT;
            } else if (XSYQ_CJ.menuId.equalsIgnoreCase(menu)) {
                return XSYQ_CJ;
            } else if (ZT.menuId.equalsIgnoreCase(menu)) {
                return ZT;
            } else if (ZT_CJ.menuId.equalsIgnoreCase(menu)) {
                return ZT_CJ;
            } else if (ZT_XG.menuId.equalsIgnoreCase(menu)) {
                return ZT_XG;
            } else if (ZT_SC.menuId.equalsIgnoreCase(menu)) {
                return ZT_SC;
            } else if (ZT_SCJY.menuId.equalsIgnoreCase(menu)) {
                return ZT_SCJY;
            } else if (ZT_JYCX.menuId.equalsIgnoreCase(menu)) {
                return ZT_JYCX;
            } else if (ZT_SCGL.menuId.equalsIgnoreCase(menu)) {
                return ZT_SCGL;
            } else if (ZT_SCSC.menuId.equalsIgnoreCase(menu)) {
                return ZT_SCSC;
            } else if (ZT_XSGL.menuId.equalsIgnoreCase(menu)) {
                return ZT_XSGL;
            } else if (ZT_XSSC.menuId.equalsIgnoreCase(menu)) {
                return ZT_XSSC;
            } else if (ST.menuId.equalsIgnoreCase(menu)) {
                return ST;
            } else if (ST_XG.menuId.equalsIgnoreCase(menu)) {
                return ST_XG;
            } else if (ST_SC.menuId.equalsIgnoreCase(menu)) {
                return ST_SC;
            } else if (XT.menuId.equalsIgnoreCase(menu)) {
                return XT;
            } else if (XT_QX.menuId.equalsIgnoreCase(menu)) {
                return XT_QX;
            } else if (XT_CJ.menuId.equalsIgnoreCase(menu)) {
                return XT_CJ;
            } else if (XT_XG.menuId.equalsIgnoreCase(menu)) {
                return XT_XG;
            } else if (XT_SC.menuId.equalsIgnoreCase(menu)) {
                return XT_SC;
            } else if (JY_XQ.menuId.equalsIgnoreCase(menu)) {
                return JY_XQ;
            } else if (JY_QX.menuId.equalsIgnoreCase(menu)) {
                return JY_QX;
            } else if (JY_CJ.menuId.equalsIgnoreCase(menu)) {
                return JY_CJ;
            } else if (JY_XG.menuId.equalsIgnoreCase(menu)) {
                return JY_XG;
            } else if (JY_SC.menuId.equalsIgnoreCase(menu)) {
                return JY_SC;
            } else if (JYCK.menuId.equalsIgnoreCase(menu)) {
                return JYCK;

            } else if (BQH_BT.menuId.equalsIgnoreCase(menu)) {
                // The pre-meeting entries are checked only after all the plain topic and minutes
                // ids above.
                return BQH_BT;
            } else if (BQH_BT_CJ.menuId.equalsIgnoreCase(menu)) {
                return BQH_BT_CJ;
            } else if (BQH_BT_XG.menuId.equalsIgnoreCase(menu)) {
                return BQH_BT_XG;
            } else if (BQH_BT_SC.menuId.equalsIgnoreCase(menu)) {
                return BQH_BT_SC;
            } else if (BQH_ST.menuId.equalsIgnoreCase(menu)) {
                return BQH_ST;
            } else if (BQH_ST_QX.menuId.equalsIgnoreCase(menu)) {
                return BQH_ST_QX;
            } else if (BQH_ST_XG.menuId.equalsIgnoreCase(menu)) {
                return BQH_ST_XG;
            } else if (BQH_ST_SC.menuId.equalsIgnoreCase(menu)) {
                return BQH_ST_SC;
            } else if (BQH_XT.menuId.equalsIgnoreCase(menu)) {
                return BQH_XT;
            } else if (BQH_XT_QX.menuId.equalsIgnoreCase(menu)) {
                return BQH_XT_QX;
            } else if (BQH_XT_CJ.menuId.equalsIgnoreCase(menu)) {
                return BQH_XT_CJ;
            } else if (BQH_XT_XG.menuId.equalsIgnoreCase(menu)) {
                return BQH_XT_XG;
            } else if (BQH_XT_SC.menuId.equalsIgnoreCase(menu)) {
                return BQH_XT_SC;
            } else if (BQH_JY_XQ.menuId.equalsIgnoreCase(menu)) {
                return BQH_JY_XQ;
            } else if (BQH_JY_QX.menuId.equalsIgnoreCase(menu)) {
                return BQH_JY_QX;
            } else if (BQH_JY_CJ.menuId.equalsIgnoreCase(menu)) {
                return BQH_JY_CJ;
            } else if (BQH_JY_XG.menuId.equalsIgnoreCase(menu)) {
                return BQH_JY_XG;
            } else if (BQH_JY_SC.menuId.equalsIgnoreCase(menu)) {
                return BQH_JY_SC;
            } else if (BQH_JYCK.menuId.equalsIgnoreCase(menu)) {
                return BQH_JYCK;
            } else {
                // Ids that match none of the branches, such as those of ST_QX_TG, ST_QX_BH, ZB,
                // the GLSD_ entries and ZYZX, return NULL.
                return NULL;
            }
        }

        /**
         * Maps a screen name to its create permission using case-sensitive equals against
         * REPTHE_WIN names. For example "xt" returns XT_CJ and "bqh_scjy" returns BQH_JY_CJ.
         * Calling equals on the enum's name makes a null winName simply fall through to NULL.
         */
        public static AUTHORITY_FUCTION getCreateAuthority(String winName) {
            if (REPTHE_WIN.BT.getName().equals(winName)) {
                return BT_CJ;
            } else if (REPTHE_WIN.XT.getName().equals(winName)) {
                return XT_CJ;
            } else if (REPTHE_WIN.SCJY.getName().equals(winName)) {
                return JY_CJ;
            } else if (REPTHE_WIN.BQH_BT.getName().equals(winName)) {
                return BQH_BT_CJ;
            } else if (REPTHE_WIN.BQH_XT.getName().equals(winName)) {
                return BQH_XT_CJ;
            } else if (REPTHE_WIN.BQH_SCJY.getName().equals(winName)) {
                return BQH_JY_CJ;
            } else {
                // "st", "bqh_st", "ztch" and any unknown or differently cased name return NULL, as
                // there is no create entry for them here.
                return NULL;
            }
        }

        /** 修改权限 */
        public static AUTHORITY_FUCTION getEditAuthority(String winName) {
            // Maps a screen name to its edit permission, covering both review screens as well. For
            // example "bqh_st" returns BQH_ST_XG; "ztch", null and unknown names return NULL.
            if (REPTHE_WIN.BT.getName().equals(winName)) {
                return BT_XG;
            } else if (REPTHE_WIN.ST.getName().equals(winName)) {
                return ST_XG;
            } else if (REPTHE_WIN.XT.getName().equals(winName)) {
                return XT_XG;
            } else if (REPTHE_WIN.SCJY.getName().equals(winName)) {
                return JY_XG;
            } else if (REPTHE_WIN.BQH_BT.getName().equals(winName)) {
                return BQH_BT_XG;
            } else if (REPTHE_WIN.BQH_ST.getName().equals(winName)) {
                return BQH_ST_XG;
            } else if (REPTHE_WIN.BQH_XT.getName().equals(winName)) {
                return BQH_XT_XG;
            } else if (REPTHE_WIN.BQH_SCJY.getName().equals(winName)) {
                return BQH_JY_XG;
            } else {
                return NULL;
            }
        }

        /** 查看权限 */
        public static AUTHORITY_FUCTION getScreenAuthority(String winName) {
            // Maps a screen name to its view permission. For example "bt" returns BT and "bqh_xt"
            // returns BQH_XT; "ztch", null and unknown names return NULL.
            if (REPTHE_WIN.BT.getName().equals(winName)) {
                return BT;
            } else if (REPTHE_WIN.ST.getName().equals(winName)) {
                return ST;
            } else if (REPTHE_WIN.XT.getName().equals(winName)) {
                return XT;
            } else if (REPTHE_WIN.SCJY.getName().equals(winName)) {
                // The minutes screen maps to the view-minutes entry JYCK rather than to a minutes
                // permission constant.
                return JYCK;
            } else if (REPTHE_WIN.BQH_BT.getName().equals(winName)) {
                return BQH_BT;
            } else if (REPTHE_WIN.BQH_ST.getName().equals(winName)) {
                return BQH_ST;
            } else if (REPTHE_WIN.BQH_XT.getName().equals(winName)) {
                return BQH_XT;
            } else if (REPTHE_WIN.BQH_SCJY.getName().equals(winName)) {
                return BQH_JYCK;
            } else {
                return NULL;
            }
        }
    }


    /**
     * Screen names as lower-case strings. The three AUTHORITY_FUCTION lookups match them with
     * case-sensitive equals, so changing a name string here changes which permission those lookups
     * return.
     */
    public enum REPTHE_WIN {
        /** 主题创建 */
        ZTCH("ztch"),

        /** 报题*/
        BT("bt"),

        /** 审题 */
        ST("st"),

        /** 选题 */
        XT("xt"),

        /** 生成纪要 */
        SCJY("scjy"),
        /*----------------------编前会-----------------*/
        /** 编前会报题*/
        BQH_BT("bqh_bt"),

        /** 编前会审题 */
        BQH_ST("bqh_st"),

        /** 编前会选题 */
        BQH_XT("bqh_xt"),

        /** 编前会生成纪要 */
        BQH_SCJY("bqh_scjy");


        /**
         * Shares its name with Enum.name(), but getName returns this lower-case string, such as
         * "bqh_bt", not the constant name "BQH_BT".
         */
        private String name;

        REPTHE_WIN(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** 报题入口类型 */
    public enum TopicType {
        /**
         * Each entry pairs a string resource id with a label and a value that is the same as the
         * constant's own name. So valueOf(topicCheck.getValue()) returns topicCheck, and a change
         * to either side breaks that round trip. Some entries share one title resource.
         */
        topicCollect1(R.string.xjbt, "新建报题", "topicCollect1"),
        topicCollect2(R.string.xjbt, "重敏报题创建", "topicCollect2"),
        impTopicabout1(R.string.zdmgxthz, "报题汇总", "impTopicabout1"),
        impTopicabout2(R.string.zdmgxthz, "重敏报题汇总", "impTopicabout2"),
        topicCheck(R.string.btsh, "报题审核", "topicCheck"),
        topicVerify(R.string.shhz, "审核汇总", "topicVerify"),
        topicFIling(R.string.bbhz, "报备汇总", "topicFIling"),
        topicApproval(R.string.xtys, "选题阅示", "topicApproval"),
        impTopiccheck(R.string.zdmgxtsh, "报题审核", "impTopiccheck");

        /**
         * title holds an R.string id, not text; getName returns the label field, not Enum.name().
         */
        private int title;
        private String name;
        private String value;

        /**
         * Arguments are the title resource id, the label and the value, in that order.
         */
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

    /** 线索类型 */
    public enum ClueType {
        /**
         * Clue categories. Each constant holds a title string resource, a drawable (all use
         * menu_theme) and a numeric id: 1, 2, 3, 4, or 9 for QT.
         */
        WLRD(R.string.clue_title_wlrd, R.drawable.menu_theme, 1),
        XCRW(R.string.clue_title_xcrw, R.drawable.menu_theme, 2),
        DHBL(R.string.clue_title_dhbl, R.drawable.menu_theme, 3),
        YQHY(R.string.clue_title_yqhy, R.drawable.menu_theme, 4),
        QT(R.string.clue_title_qt, R.drawable.menu_theme, 9);

        /**
         * The fields are declared as id, title, drawable, but the constructor takes them in a
         * different order.
         */
        private int id;
        private int title;
        private int drawable;

        /**
         * The argument order is title, drawable, id. The server id comes last, so WLRD's trailing
         * 1 is its id.
         */
        ClueType(int title, int drawable, int id) {
            this.id = id;
            this.title = title;
            this.drawable = drawable;
        }

        public int getDrawable() {
            return drawable;
        }

        public int getId() {
            return id;
        }

        public int getTitle() {
            return title;
        }

        /**
         * Turns a server clue id into its title string resource. For example 3 gives DHBL's title.
         */
        public static int getSourceTitleId(int sourceId) {
            switch (sourceId) {
                case 1:
                    return ClueType.WLRD.title;
                case 2:
                    return ClueType.XCRW.title;
                case 3:
                    return ClueType.DHBL.title;
                case 4:
                    return ClueType.YQHY.title;
                // Every unlisted id, including 9, 0 and negatives, gives QT's title, so unknown
                // ids are shown as the "other" category.
                default:
                    return ClueType.QT.title;
            }
        }

        /**
         * Reverse of getSourceTitleId: compares resource ids in the listed order and returns the
         * matching clue id. A round trip of id 7 gives QT's title and then 9, not 7.
         */
        public static int getClueOriginByTitleid(int titleid) {
            if (ClueType.WLRD.title == titleid) {
                return ClueType.WLRD.id;
            } else if (ClueType.XCRW.title == titleid) {
                return ClueType.XCRW.id;
            } else if (ClueType.DHBL.title == titleid) {
                return ClueType.DHBL.id;
            } else if (ClueType.YQHY.title == titleid) {
                return ClueType.YQHY.id;
            } else {
                // Any title id not listed, including 0, returns 9.
                return ClueType.QT.id;
            }
        }

    }

    /** 视频拍摄时长限制 */
    public static int VIDEO_CAPTURE_DURATION_LIMIT = 30;

    /**
     * Mutable key names for library, paper, story and file parameters; none are final, so a
     * reassignment changes them for every later reader.
     */
    public static String FOLDER_ID = "folderId";
    public static String LIBRARY_ID = "libraryId";
    public static String PAPER_ID = "paperId";
    public static String STORY_ID = "storyId";
    public static String OBJECT_ID = "objectId";
    public static String FILE_STREAM = "file_data";
    /**
     * Holds the text "id", the same as INTENT_KEY_ID.
     */
    public static String FILE_ID = "id";
    public static String FILE_TYPE = "type";
    public static String STORY_TYPE = "storyType";
    public static String ACTION_TYPE = "actionType";
    public static String CHANNEL_ID = "channelId";
    public static String PAGE_DATE = "pageDate";


    /** 消息类型 */
    public enum MessageTypeEnum {
        /**
         * Message kinds; each id equals the constant's ordinal (TXT 0, IMAGE 1, VIDEO 2), and each
         * name string equals the constant name.
         */
        TXT("TXT", 0),
        IMAGE("IMAGE", 1),
        VIDEO("VIDEO", 2);

        private int id;
        private String name;

        MessageTypeEnum(String name, int id) {
            this.id = id;
            this.name = name;
        }

    }

    /** 选题中报题类别 */
    public enum ReptheTypeEnum {
        /**
         * Topic group categories. index runs 0 to 12 in declaration order, so it equals ordinal().
         * Every entry uses the same drawable.
         */
        ALL(R.string.type_00, "全部", 0, R.drawable.menu_reporttitle),
        YWBJ(R.string.type_01, "要闻编辑组", 1, R.drawable.menu_reporttitle),
        TKBJ(R.string.type_02, "特刊编辑组", 2, R.drawable.menu_reporttitle),
        JZ(R.string.type_03, "记者组", 3, R.drawable.menu_reporttitle),
        HWB(R.string.type_04, "海外版", 4, R.drawable.menu_reporttitle),
        XMTZX(R.string.type_05, "新媒体中心", 5, R.drawable.menu_reporttitle),
        RMW(R.string.type_06, "人民网", 6, R.drawable.menu_reporttitle),
        RMTGZS(R.string.type_07, "融媒体工作室", 7, R.drawable.menu_reporttitle),
        WMDZTS(R.string.type_08, "外媒定制推送", 8, R.drawable.menu_reporttitle),
        HWSJMTPT(R.string.type_09, "海外社交媒体", 9, R.drawable.menu_reporttitle),
        HQ(R.string.type_10, "环球", 10, R.drawable.menu_reporttitle),
        QTSSBK(R.string.type_11, "其他社属报刊", 11, R.drawable.menu_reporttitle),
        JSBCS(R.string.type_12, "技术部测试", 12, R.drawable.menu_reporttitle);

        /**
         * Set in the constructor and read through the getters and the index lookups below.
         */
        private int resourceId;
        private String name;
        private int index;
        private int drawableId;

        /**
         * Arguments are the string resource id, the label, the index and the drawable id, in that
         * order.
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
         * Returns the label for an index: getNameByIndex(5) returns XMTZX's label. The switch has
         * no default, so an out-of-range index such as 13 or -1 falls through to the return below.
         */
        public static String getNameByIndex(int index){
            switch (index){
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
            // An index outside 0 to 12 returns an empty string, not null.
            return "";
        }

        /**
         * Same index mapping, giving the string resource id; for example 12 returns JSBCS's
         * resource id.
         */
        public static int getResourceIDByIndex(int index){
            switch (index){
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
            // 0 is returned for an index outside 0 to 12; Android resource ids are non-zero, so 0
            // names no resource.
            return 0;
        }
        /**
         * Same mapping for the drawable id. As every entry shares one drawable, any index from 0
         * to 12 returns the same id, and others return 0.
         */
        public static int getDrawableIDByIndex(int index){
            switch (index){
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
            return 0;
        }

    }

    /** 公共码表类型 */
    public enum PUBLIC_TYPE {
        /**
         * Code table types: each name string equals the constant's name and value is a descriptive
         * label. The fields have no getters.
         */
        REPTHE_STATUS("REPTHE_STATUS", "报题状态"),
        CHOOSE_STATUS("CHOOSE_STATUS", "选题状态"),
        REPTHE_KBN("REPTHE_KBN", "会议类型"),
        PROCESS_STATUS("PROCESS_STATUS", "审题状态"),
        REPTHE_TYPE("REPTHE_TYPE", "包体类型"),
        VISIBLE_SCOPE("VISIBLE_SCOPE", "隐私类型？公开 私密"),
        UEC_HOT_URL("UEC_HOT_URL", ""),
        COLUMN_TYPE("COLUMN_TYPE", "标签"),
        THEME_STATUS("THEME_STATUS", "主题状态"),
        THEME_TYPE("THEME_TYPE", "主题类型"),
        SEVERITY_TYPE("SEVERITY_TYPE", "严重程度"),
        CLUE_TYPE("CLUE_TYPE", "分类"),
        PLATFORM_TYPE_SUM("PLATFORM_TYPE_SUM", "分类"),
        DOC_PICTRUE_NUM("DOC_PICTRUE_NUM","图集稿图片最小数量限制"),
        GALLERY_PHOTO_SIZE("GALLERY_PHOTO_SIZE","图集稿单个图片大小"),
        FILEINPUT_FILES_SIZE("FILEINPUT_FILES_SIZE","稿件限制单个文件大小"),
        TIME_LIMIT_DOC("TIME_LIMIT_DOC","稿件限制交稿时间"),
        TIME_LIMIT_DOC_END("TIME_LIMIT_DOC_END","稿件限制最终交稿时间"),
        PHOTO_MAX_FILE_SIZE("PHOTO_MAX_FILE_SIZE","稿件限制图片大小"),
        FILE_NUM("FILE_NUM", "上传文件个数"),
        FILE_SIZE_PER("FILE_SIZE_PER", "单个文件上传文件大小"),
        MATERIAL_FILE_SIZE_PER("MATERIAL_FILE_SIZE_PER", "素材单个文件上传文件大小"),
        PLATFORM_TYPE("PLATFORM_TYPE", "平台类型");

        /**
         * Both fields are set only in the constructor.
         */
        private String name;
        private String value;

        PUBLIC_TYPE(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /** 主题事件类型 */
    public enum SUBJECT_THEME_TYPE {
        /**
         * Theme event types. index 0 to 2 equals ordinal, code runs 1 to 3, and value is 1, 2 or
         * 4. Each value is a single distinct bit, so combining CG and TF with OR gives 5, which no
         * single type has.
         */
        CG(0, 1, 1, "常规"),
        ZD(1, 2, 2, "重大"),
        TF(2, 4, 3, "突发");
        private int code;
        private int value;
        private String title;
        private int index;

        /**
         * The arguments are index, value, code, title, while the constants list value before code,
         * so ZD has value 2 and code 2 but TF has value 4 and code 3.
         */
        SUBJECT_THEME_TYPE(int index, int value, int code, String title) {
            this.index = index;
            this.code = code;
            this.value = value;
            this.title = title;
        }

        public int getIndex() {
            return index;
        }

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

    /** 主题范围 */
    public enum SUBJECT_TYPE {
        /**
         * Theme scope: 1 for the user's own themes, 2 for all themes.
         */
        MY_SUBJECT(1, "我的主题"),
        ALL_SUBJECT(2, "全部主题");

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

    /** 报题详情按钮显示标志 */
    public enum REPTHE_FLAG {
        /**
         * Button display flags for the topic detail page. Each string differs from its constant
         * name, and HIDDEN_ALL is stored as "hidden_all_button".
         */
        SHOW_ALL_BUTTON("show_all_button"),
        SHOW_EDIT_BUTTON("show_edit_button"),
        SHOW_DEL_BUTTON("show_del_button"),
        HIDDEN_ALL("hidden_all_button");

        private String name;

        REPTHE_FLAG(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** 内网域名与地址的对应 */
    public enum HostDns {
        /**
         * Pairs an internal host name with a fixed address, so a name can be resolved by this
         * table.
         */
        MZK("172.16.70.20", "library-host.example"),
        CB("172.16.74.3", "dispatch-host.example");

        private String address;
        private String name;

        HostDns(String address, String name) {
            this.address = address;
            this.name = name;
        }

        /**
         * Exact, case-sensitive match on the host name. MZK is checked first, then CB.
         */
        public static String getAddress(String host) {
            if (MZK.name.equals(host)) {
                return MZK.address;
            }
            if (CB.name.equals(host)) {
                return CB.address;
            }
            // Any other host, or null, returns null, because equals(null) is false; callers need a
            // null check before using the result.
            return null;
        }
    }

    /** 统一认证客户端 */
    public enum UUASClient {
        /**
         * Client id and secret pairs for the unified authentication service.
         */
        PUBLIC("YOUR_CLIENT_ID", "YOUR_PUBLIC_CLIENT_SECRET"),
        TEST("YOUR_CLIENT_ID", "YOUR_TEST_CLIENT_SECRET");

        /**
         * Set only in the constructor; they are read only by getAuchorization.
         */
        private String clientId;
        private String secret;

        UUASClient(String clientId, String secret) {
            this.clientId = clientId;
            this.secret = secret;
        }

        /** 返回 Base64 编码的 "clientId:secret" */
        public static String getAuchorization() {
            // Uses only TEST's pair. It joins clientId and secret as "clientId:secret", turns it
            // into bytes with the platform default charset (UTF-8 on Android), and Base64-encodes
            // it with NO_WRAP, so there is no line break. That is the token form used after "Basic
            // " in an HTTP Authorization header.
            return Base64.encodeToString(new StringBuffer().append(TEST.clientId).append(":").append(TEST.secret)
                    .toString().getBytes(), Base64.NO_WRAP);
        }
    }

}
