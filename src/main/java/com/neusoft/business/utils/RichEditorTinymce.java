package com.neusoft.business.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bumptech.glide.request.FutureTarget;
import com.neusoft.contact.GlideApp;
import com.neusoft.http.DamsUrlVerification;
import com.neusoft.log.Log4Util;
import com.neusoft.sxzm.draft.util.KeyBoardUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RichEditorTinymce extends WebView {

    private int height;

    /**
     * URL of the editor page; onPageFinished compares each finished URL with it, ignoring case, to
     * decide whether exec may run scripts.
     */
    private static final String SETUP_HTML = "file:///android_asset/richEditor/editor_release.html";
    /**
     * Prefix of navigation URLs that carry editor HTML; callback() strips it before storing the
     * rest in mContents.
     */
    private static final String CALLBACK_SCHEME = "re-callback://";
    /**
     * Prefix of navigation URLs that carry the current formatting state; stateCheck() strips it.
     */
    private static final String STATE_SCHEME = "re-state://";
    /**
     * Stays false until the setup page finishes loading; while it is false, exec re-posts every
     * command instead of running it.
     */
    private boolean isReady = false;
    private OnHtmlChangeListener mHtmlChangeListener;
    private AfterInitialLoadListener mLoadListener;
    private OnHtmlClickPositionListener mClickPositionListener;
    private OnDecorationStateListener mDecorationStateListener;
    private OnTextChangeListener mTextChangeListener;
    private OnAppendixNumListener mAppendixNumListener;
    /**
     * Last HTML known to Java, set by setHtml or by callback(); the page reads it through
     * mobileInfo.getHtml, so it stays null until one of those has run.
     */
    private String mContents;
    /**
     * Edit-mode flag; when false, startActionMode empties the text-selection menu.
     */
    private boolean write = false;
    private ImageClickListener imageClickListener;
    private OnHtmlVerificationListener mOnHtmlVerificationListener;
    //点击坐标
    private static float DownX = 0, DownY = 0;
    /**
     * Path length moved since ACTION_DOWN, compared against 25 px on ACTION_UP; the fields are
     * static, so every editor instance shares them.
     */
    private static float moveX = 0, moveY = 0;
    /**
     * Time of the last ACTION_DOWN, used for the 400 ms tap limit.
     */
    private static long currentMS = 0;

    /**
     * 获取缓存目录
     *
     * @return
     */
    private File[] myCacheDirList() {
        // Returns the external cache dir followed by the internal one; getExternalCacheDir may
        // return null when shared storage is unavailable, and any exception yields an empty array.
        File dir = null;
        try {
            dir = getContext().getExternalCacheDir();
            return new File[]{dir, getContext().getCacheDir()};
        } catch (Exception e) {
            e.printStackTrace();
            return new File[]{};
        }
    }

    public void setWrite(boolean write) {
        this.write = write;
        // The flag is placed inside a JS template literal, so the page receives the string "true"
        // or "false", not a boolean.
        exec("javascript:window.mobileInterface.write(`" + write + "`);");

    }

    public RichEditorTinymce(Context context) {
        this(context, null);
    }

    public RichEditorTinymce(Context context, AttributeSet attrs) {
        // Falls back to the platform WebView style so the view looks like a plain WebView when no
        // attributes are given.
        this(context, attrs, android.R.attr.webViewStyle);

    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditorTinymce(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Strictly greater than LOLLIPOP, so mixed content is allowed only from API 22 up; API 21
        // keeps the default mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);

        // The bridge is registered before the first loadUrl, so the page can call mobileInfo from
        // its very first load.
        addJavascriptInterface(new JavaScriptInfo(this), "mobileInfo");
        getSettings().setBlockNetworkImage(false);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // No-cache mode together with the no-cache request headers makes each construction load
        // the asset page fresh, not from the WebView cache.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(createWebviewClient());
        Map<String, String> header = new HashMap<>(2);
        header.put("Pragma", "no-cache");
        header.put("Cache-Control", "no-cache");
        loadUrl(SETUP_HTML, header);

    }


    /**
     * Called from the constructor, so an overriding subclass runs it before its own field
     * initializers have run.
     */
    protected EditorWebViewClient createWebviewClient() {
        return new EditorWebViewClient();
    }

    /**
     * 添加内容变化监听
     *
     * @param listener
     */
    public void setOnHtmlChangeListener(OnHtmlChangeListener listener) {
        mHtmlChangeListener = listener;
    }

    /**
     * 添加文字计数和文字监听
     *
     * @param listener
     */
    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    /**
     * 添加字体改变监听
     *
     * @param listener
     */
    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        mDecorationStateListener = listener;
    }

    /**
     * 页面加载完毕监听
     *
     * @param listener
     */
    public void setOnInitialLoadListener(AfterInitialLoadListener listener) {
        mLoadListener = listener;
    }

    /**
     * 获取当前点击位置
     *
     * @param listener
     */
    public void setClickPositionListener(OnHtmlClickPositionListener listener) {
        mClickPositionListener = listener;
    }

    /**
     * 附件数量监听
     *
     * @param mAppendixNumListener
     */
    public void setAppendixNumListener(OnAppendixNumListener mAppendixNumListener) {
        this.mAppendixNumListener = mAppendixNumListener;
    }


    private void callback(String text) {
        mContents = text.replaceFirst(CALLBACK_SCHEME, "");
        if (mHtmlChangeListener != null) {
            mHtmlChangeListener.onHtmlChange(mContents);
        }
    }


    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ActionMode mode = super.startActionMode(callback);
        if (write == false) {

            Menu menu = mode.getMenu();
            // Removes items from the last index down, so removing one never shifts the index of an
            // item still to be visited.
            for (int i = menu.size() - 1; i >= 0; i--) {
                menu.removeItem(menu.getItem(i).getItemId());
            }
        }
        return mode;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode mode = super.startActionMode(callback, type);
        if (write == false) {
            Menu menu = mode.getMenu();
            for (int i = menu.size() - 1; i >= 0; i--) {
                menu.removeItem(menu.getItem(i).getItemId());
            }
        }
        return mode;
    }

    private void stateCheck(String text) {
        // Upper-cased with the English locale so that matching against the enum names does not
        // change with the device language.
        String state = text.replaceFirst(STATE_SCHEME, "").toUpperCase(Locale.ENGLISH);
        Type type;
        List<Type> types = new ArrayList<Type>();
        for (int i = 0; i < Type.values().length; i++) {
            type = Type.values()[i];

            // A plain substring test: any Type name found anywhere in the state string counts as
            // active, except that ORDEREDLIST is not matched inside UNORDEREDLIST. Type constants
            // are shared singletons, so a value set here outlives this call and is seen by every
            // editor instance.
            String probe = type == Type.ORDEREDLIST ? state.replace(Type.UNORDEREDLIST.name(), "") : state;
            if (TextUtils.indexOf(probe, type.name()) != -1) {
                if (type == Type.RGB) {
                    // RGB keeps the ten characters that start at the match; for a state containing
                    // "RGB(1,2,3)" the value is exactly "RGB(1,2,3)".
                    int startIndex = TextUtils.indexOf(state, type.name());
                    int endIndex = startIndex + 10;
                    try {

                        type.setValue(state.substring(startIndex, endIndex));
                    } catch (Exception e) {
                        Log4Util.e("tinymce:", e);
                    }

                } else if (type == Type.FONTSIZE) {
                    // FONTSIZE skips nine characters (the eight-letter name plus one separator)
                    // and keeps the next two; for "FONTSIZE:16PX" the value is "16".
                    int startIndex = TextUtils.indexOf(state, type.name()) + 9;
                    int endIndex = startIndex + 2;
                    try {

                        // If the string is too short, substring throws; the error is logged and
                        // the type is still added, keeping whatever value it held before.
                        type.setValue(state.substring(startIndex, endIndex));
                    } catch (Exception e) {
                        Log4Util.e("tinymce:", e);
                    }

                }
                types.add(type);

            }
        }
        // The listener gets the upper-cased state with the scheme removed, plus every Type found
        // in it, in enum order.
        if (mDecorationStateListener != null) mDecorationStateListener.onStateChangeListener(state, types);
    }

    public void setHtml(String contents) {
        // Null is stored as an empty string, so the page never reads null once setHtml has been
        // called.
        if (contents == null) {
            contents = "";
        }
        mContents = contents;
        // The script takes no argument; the page has to pull the content through
        // mobileInfo.getHtml, which returns the mContents set just above.
        exec("javascript:window.mobileInterface.setContent();");

    }

    public void initTinymce(boolean write) {
        // Unlike setWrite, this only informs the page and leaves the write field, and so the
        // selection-menu behaviour, unchanged.
        exec("javascript:window.mobileInterface.onStatus(`" + write + "`);");

    }

    public void getHtmlContent(final OnHtmlSaveListener listener) {
        // Calls evaluateJavascript directly, bypassing exec's ready check. The leading
        // "javascript:" is parsed by the JS engine as a statement label, so the expression still
        // yields a value, which arrives as a JSON-encoded string.
        this.evaluateJavascript("javascript:window.mobileInterface.getHtmlContent()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (listener != null) {
                    String s = unicodeDecode(value);
                    s = unescapeJs(s);//去除\n换行标识
                    listener.onHtmlChange(s.substring(1, s.length() - 1));
                }
            }
        });

    }


    public void removeNetworkElement() {
        exec("javascript:window.mobileInterface.removeNetworkElement();");

    }

    @Override
    public void scrollTo(int x, int y) {
        // Scrolls the page's window via JS instead of the view itself, and goes through exec, so
        // it waits until the page is ready.
        exec("javascript:window.scrollTo(" + x + "," + y + ");");
    }

    public void removeImageByUrl(String photoUrl) {
        // The URL is quoted by jsString, so quotes or backslashes in it stay inside the JS string
        // literal.
        exec("javascript:window.mobileInterface.removeImageByUrl(" + jsString(photoUrl) + ");");
    }

    public void removeImage(String resourceKey) {
        exec("javascript:window.mobileInterface.removeImage(" + jsString(resourceKey) + ");");
    }

    public void removeSelectImage(String photoUrl) {
        exec("javascript:window.mobileInterface.removeSelectImage(" + jsString(photoUrl) + ");");
    }

    private static String jsString(String value) {
        // JSONObject.quote produces a double-quoted, escaped JSON string, which is also a valid JS
        // literal; for example a"b becomes "a\"b". A null argument becomes the text "null" through
        // String.valueOf.
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * 保存失败
     *
     * @param photoUrl
     */
    public void setSaveFailImageByUrl(String photoUrl) {
        exec("javascript:window.mobileInterface.setSaveFailImageByUrl(" + jsString(photoUrl) + ");");
    }

    /**
     * 获取编辑器中html
     */
    public void getHtml() {
        exec("javascript:window.mobileInterface.callback();");
    }


    private String unicodeDecode(String unicodeStr) {
        StringBuffer sb = new StringBuffer();
        int i = -1;
        int pos = 0;

        Pattern p = Pattern.compile("\\\\u[a-f0-9A-F]{1,4}");
        Matcher m = p.matcher(unicodeStr);
        while (m.find()) {
            String rep = m.group();
            String group = this.unicode2String(rep);
            i = m.start();
            sb.append(unicodeStr.substring(pos, i));
            sb.append(group);
            pos = i + rep.length();
        }

        // Appends whatever follows the last match, or the whole input when nothing matched.
        sb.append(unicodeStr.substring(pos, unicodeStr.length()));
        return sb.toString();
    }

    private static String unescapeJs(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A backslash followed by t, r, b or f becomes that control character, \n is dropped
            // entirely, and any other escaped character, such as a quote or a backslash, is kept
            // as itself. A lone trailing backslash is copied unchanged.
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                if (n == 't') sb.append('\t');
                else if (n == 'r') sb.append('\r');
                else if (n == 'b') sb.append('\b');
                else if (n == 'f') sb.append('\f');
                else if (n != 'n') sb.append(n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private String unicode2String(String unicode) {
        StringBuffer str = new StringBuffer();
        String[] hex = unicode.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            int data = Integer.parseInt(hex[i], 16);
            str.append((char) data);
        }
        return str.toString();
    }

    @Override
    @Deprecated
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // Start is passed as left and end as right whatever the layout direction.
        setPadding(start, top, end, bottom);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Deprecated
    public void loadCSS(String cssFile) {
        // Builds a self-invoking function that appends a stylesheet link to the document head; the
        // href goes through jsString.
        String jsCSSImport = "(function() {" +
                "    var head  = document.getElementsByTagName(\"head\")[0];" +
                "    var link  = document.createElement(\"link\");" +
                "    link.rel  = \"stylesheet\";" +
                "    link.type = \"text/css\";" +
                "    link.href = " + jsString(cssFile) + ";" +
                "    link.media = \"all\";" +
                "    head.appendChild(link);" +
                "}) ();";
        exec("javascript:" + jsCSSImport);
    }

    public void undo() {
        exec("javascript:window.mobileInterface.toolbarCommand.undo();");


    }

    public void redo() {
        exec("javascript:window.mobileInterface.toolbarCommand.redo();");

    }

    public void setBold() {
        exec("javascript:window.mobileInterface.toolbarCommand.bold();");

    }

    public void setItalic() {
        exec("javascript:window.mobileInterface.toolbarCommand.italic();");

    }

    @Deprecated
    public void setSubscript() {
        exec("javascript:RE.setSubscript();");
    }

    @Deprecated
    public void setSuperscript() {
        exec("javascript:RE.setSuperscript();");
    }

    public void setUnderline() {
        exec("javascript:window.mobileInterface.toolbarCommand.underline();");

    }

    @Deprecated
    public void setTextColor(int color) {
        exec("javascript:window.mobileInterface.toolbarCommand.forecolor('" + convertHexColorString(color) + "');");

    }

    @Deprecated
    public void setTextBackgroundColor(int color) {
        // Two separate exec calls; before the page is ready, each posts its own 100 ms retry, and
        // those run in the order they were posted, so prepareInsert still comes first.
        exec("javascript:RE.prepareInsert();");
        exec("javascript:RE.setTextBackgroundColor('" + convertHexColorString(color) + "');");
    }

    public void setFocus() {
        exec("javascript:window.mobileInterface.focus();");

    }

    /**
     * 设置字体大小
     *
     * @param font_size
     */
    public void setFontSize(int font_size) {
        // The size is sent with a "px" suffix; for example 16 becomes '16px'.
        exec("javascript:window.mobileInterface.toolbarCommand.fontsizeselect('" + font_size + "px');");
    }


    public void setFontColor(int color) {
        exec("javascript:window.mobileInterface.toolbarCommand.forecolor('" + convertHexColorString(color) + "');");
    }


    public void removeFormat() {
        exec("javascript:window.mobileInterface.toolbarCommand.formatRemoveNew();");
    }


    @Deprecated
    public void setHeading(int heading) {
        exec("javascript:RE.setHeading('" + heading + "');");
    }

    @Deprecated
    public void setIndent() {
        exec("javascript:RE.setIndent();");
    }

    @Deprecated
    public void setOutdent() {
        exec("javascript:RE.setOutdent();");
    }

    public void setAlignLeft() {
        exec("javascript:window.mobileInterface.toolbarCommand.text_align('left');");
    }

    public void setAlignCenter() {
        exec("javascript:window.mobileInterface.toolbarCommand.text_align('center');");
    }

    public void setAlignRight() {
        exec("javascript:window.mobileInterface.toolbarCommand.text_align('right');");
    }

    @Deprecated
    public void setBlockquote() {
        exec("javascript:RE.setBlockquote();");
    }

    @Deprecated
    public void setBullets() {
        exec("javascript:RE.setBullets();");
    }

    @Deprecated
    public void setNumbers() {
        exec("javascript:RE.setNumbers();");
    }

    /**
     * 插入图片
     *
     * @param path
     */
    public void insertImage(JSONObject path) {
        // When a comment is present and not JSON null, it is escaped by translationHtml and
        // written back into the caller's JSONObject before serialization.
        if (!path.isNull("comment")) {
            try {
                path.put("comment", translationHtml(path.getString("comment")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The JSON text is quoted again by jsString, so the page receives it as a string to parse,
        // not as an object literal.
        exec("javascript:window.mobileInterface.insertPhoto(" + jsString(path.toString()) + ");");
    }

    /**
     * 插入视频
     *
     * @param path
     */
    public void insertVideo(JSONObject path) {
        if (!path.isNull("comment")) {
            try {
                path.put("comment", translationHtml(path.getString("comment")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        exec("javascript:window.mobileInterface.insertVideo(" + jsString(path.toString()) + ");");
    }

    /**
     * 插入音频
     *
     * @param path
     */
    public void insertAudio(JSONObject path) {
        if (!path.isNull("comment")) {
            try {
                path.put("comment", translationHtml(path.getString("comment")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The space before the parenthesis is legal JS and does not change the call.
        exec("javascript:window.mobileInterface.insertAudio (" + jsString(path.toString()) + ");");
    }

    /**
     * 转译
     *
     * @param comment
     * @return
     */
    private String translationHtml(String comment) {
        if (comment == null) {
            return "";
        }
        // Double and single quotes become HTML entities, and every CR or LF becomes <br> on its
        // own, so "a\r\nb" becomes "a<br><br>b".
        comment = comment.replaceAll("\"", "&quot;");
        comment = comment.replaceAll("'", "&apos;");
        comment = comment.replaceAll("(?:\\r|\\n)", "<br>");
        return comment;
    }

    public void insertLink() {
        exec("javascript:window.mobileInterface.toolbarCommand.link();");
    }

    public void setIndentChange() {
        exec("javascript:window.mobileInterface.toolbarCommand.indentchange();");
    }

    public void setNumlist() {
        exec("javascript:window.mobileInterface.toolbarCommand.numlist();");
    }

    @Deprecated
    public void focusEditor() {
        // Gives the view Android focus first, then asks the page to focus its editable area.
        requestFocus();
        exec("javascript:RE.focus();");
    }

    @Deprecated
    public void clearFocusEditor() {
        exec("javascript:RE.blurFocus();");
    }

    private String convertHexColorString(int color) {
        // The mask drops the alpha byte, leaving six upper-case hex digits; 0xFF00FF80 becomes
        // "#00FF80" and 0x80000001 becomes "#000001".
        return String.format("#%06X", (color & 0xFFFFFF));
    }



    protected void exec(final String trigger) {
        // Runs on the UI thread. If the setup page never finishes, or another URL finishes and
        // resets isReady, the command keeps re-posting itself every 100 ms with no limit.
        if (isReady) {
            load(trigger);
        } else {
            // 页面未加载完成时稍后重试
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    exec(trigger);
                }
            }, 100);
        }
    }

    private void load(String trigger) {
        // From KitKat on, the result is discarded and the "javascript:" prefix acts as a harmless
        // JS label; older versions need the prefix because the script is loaded as a javascript:
        // URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(trigger, null);
        } else {
            loadUrl(trigger);
        }
    }

    public static interface AfterInitialLoadListener {
        /**
         * Called after every page finish; isReady is true only when the finished URL is the setup
         * page.
         */
        void onAfterInitialLoad(boolean isReady);
    }

    public static interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    public static interface OnTextChangeListener {
        /**
         * Invoked from mobileInfo, and so on the WebView's JavaBridge thread, not the main thread;
         * the same holds for every listener fed by JavaScriptInfo.
         */
        void onTextChange(String text);

        void onTextSize(int size);
    }

    public static interface OnAppendixNumListener {
        void getImageNum(int size);

        void getVideoNum(int size);

        void getAudioNum(int size);
    }

    public static interface OnHtmlChangeListener {
        void onHtmlChange(String text);
    }

    public static interface OnHtmlSaveListener {
        /**
         * Receives the decoded and unquoted result of getHtmlContent on the thread that delivers
         * evaluateJavascript results.
         */
        void onHtmlChange(String text);
    }

    public static interface OnHtmlVerificationListener {
        void onHtmlVerification(boolean veri);
    }

    public static interface OnHtmlClickPositionListener {
        void position(int x, int y);
    }

    public static interface ImageClickListener {
        /**
         * Receives the URL the hit test reports for a tapped image.
         */
        public void onImageClick(String imageUrl);
    }

    /**
     * Each constant's name is searched for as a substring of the upper-cased state, so a new
     * constant whose name contains another's will match both unless it is special-cased like
     * ORDEREDLIST.
     */
    public static enum Type {
        BOLD,
        ITALIC,
        SUBSCRIPT,
        SUPERSCRIPT,
        STRIKETHROUGH,
        UNDERLINE,
        H1,
        H2,
        H3,
        H4,
        H5,
        H6,
        ORDEREDLIST,
        UNORDEREDLIST,
        JUSTIFYCENTER,
        JUSTIFYFULL,
        JUSTIFYLEFT,
        JUSTIFYRIGHT,
        RGB,
        FONTSIZE,
        LINUMBER,
        TEXTINDENT;

        /**
         * Written only for RGB and FONTSIZE and never cleared, so it keeps the last parsed value
         * across calls.
         */
        private String value;


        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }


    protected class EditorWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Set after every finished page, so any navigation other than the setup page turns
            // isReady back to false and pauses exec.
            isReady = url.equalsIgnoreCase(SETUP_HTML);
            if (mLoadListener != null) {
                mLoadListener.onAfterInitialLoad(isReady);
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError er) {
            // Cancels the load on every SSL error, so the affected resource fails instead of
            // loading.
            handler.cancel();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        public boolean isImageFile(String filePath) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            // Decodes only the image bounds, allocating no pixels; BitmapFactory leaves outWidth
            // at -1 when the file cannot be decoded.
            return options.outWidth != -1;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (request == null) {
                return super.shouldInterceptRequest(view, request);
            }
            if (request.getRequestHeaders() == null) {
                return super.shouldInterceptRequest(view, request);
            }
            if (request.getUrl() == null) {
                return super.shouldInterceptRequest(view, request);
            }
            if (request.getUrl().getPath() == null) {
                return super.shouldInterceptRequest(view, request);
            }
            String path = request.getUrl().toString();
            // The test runs on the full URL, but the rewrite runs on the path only; for example
            // the path "/ogcs-web/player/js/a.js" is served from the asset "player/js/a.js", with
            // the MIME type taken from the extension.
            if (TextUtils.indexOf(path, "/ogcs-web/player/") > -1) {
                try {
                    // 将拦截的url路径映射到assets文件夹下,按扩展名得到类型和InputStream
                    return new WebResourceResponse(
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                    MimeTypeMap.getFileExtensionFromUrl(path)
                            ), "utf-8", view.getContext().getAssets().open(request.getUrl().getPath().replaceAll("/ogcs-web/player/", "player/")));
                } catch (Exception e) {
                    // On failure, such as a missing asset, the exception is reported and the
                    // request falls through to the default network load.
                    CrashReport.postCatchedException(e);
                }
            } else if (TextUtils.indexOf(request.getRequestHeaders().get("Accept"), "image") > -1) {
                try {
                    // Asks Glide for the file only if it is already cached; a miss makes get()
                    // throw, which lands in one of the catch blocks below.
                    FutureTarget<File> future =
                            GlideApp.with(view)
                                    .download(DamsUrlVerification.getUrl(path))
                                    .onlyRetrieveFromCache(true)
                                    .submit();
                    if (future != null && future.get() != null) {
                        // On a cache hit, the cached file is streamed back with the request's
                        // Accept header used as the MIME type.
                        return new WebResourceResponse(request.getRequestHeaders().get("Accept"),
                                "utf-8", new FileInputStream(future.get()));
                    } else {
                        // On a miss or any error, a normal download is started to fill Glide's
                        // cache, and the default handling loads the image from the network this
                        // time.
                        GlideApp.with(view).download(DamsUrlVerification.getUrl(path)).submit();
                    }

                } catch (ExecutionException e) {
                    GlideApp.with(view).download(DamsUrlVerification.getUrl(path)).submit();
                } catch (InterruptedException e) {
                    GlideApp.with(view).download(DamsUrlVerification.getUrl(path)).submit();
                } catch (FileNotFoundException e) {
                    GlideApp.with(view).download(DamsUrlVerification.getUrl(path)).submit();
                } catch (Exception e) {
                    GlideApp.with(view).download(DamsUrlVerification.getUrl(path)).submit();
                }
            }
            return super.shouldInterceptRequest(view, request);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Overload used by older API levels; the prefix test uses the raw URL, but the decoded
            // text is what the handlers receive.
            String decode = Uri.decode(url);

            if (TextUtils.indexOf(url, CALLBACK_SCHEME) == 0) {
                callback(decode);
                return true;
            }
            if (TextUtils.indexOf(url, STATE_SCHEME) == 0) {
                stateCheck(decode);
            }
            // Returns true for every URL, so the WebView never navigates away from the editor
            // page, whatever the scheme.
            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Same dispatch as the deprecated overload, for API 21 and up.
            String url = request.getUrl().toString();

            String decode = Uri.decode(url);

            if (TextUtils.indexOf(url, CALLBACK_SCHEME) == 0) {
                callback(decode);
                return true;
            }
            if (TextUtils.indexOf(url, STATE_SCHEME) == 0) {
                stateCheck(decode);
            }
            return true;
        }
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        // The touch listener is installed only for a non-null listener; a later null leaves it in
        // place, but the null check inside the delayed runnable then stops the callbacks.
        this.imageClickListener = imageClickListener;
        //添加监听
        if (this.imageClickListener != null) {
            setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The down position is truncated to whole pixels, while the move
                            // events below use the exact float values.
                            DownX = (int) event.getX();
                            DownY = (int) event.getY();
                            moveX = 0;
                            moveY = 0;
                            currentMS = System.currentTimeMillis();//当前系统时间
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Adds each step's distance and then moves the anchor, so the total is
                            // path length, not net displacement; small back-and-forth movement
                            // still adds up.
                            moveX += Math.abs(event.getX() - DownX);//X轴距离
                            moveY += Math.abs(event.getY() - DownY);//y轴距离
                            DownX = event.getX();
                            DownY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            //按下到弹起小于400毫秒且移动距离很小时判断为点击,否则不响应
                            if (System.currentTimeMillis() - currentMS < 400 && moveX < 25 && moveY < 25) {
                                // The hit test reports the element under the last touch, so an
                                // IMAGE_TYPE result identifies the tapped image.
                                HitTestResult result = getHitTestResult();
                                if (null != result) {
                                    switch (result.getType()) {
                                        case HitTestResult.IMAGE_TYPE:
                                            final String imageUrl = result.getExtra();
                                            // Leaves write mode first, emptying later selection
                                            // menus, and then calls the listener 200 ms
                                            // afterwards.
                                            setWrite(false);
                                            postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (imageClickListener != null) {
                                                        if (imageUrl.contains("file://")) {
                                                            imageClickListener.onImageClick(imageUrl);
                                                        } else {
                                                            imageClickListener.onImageClick(imageUrl);
                                                        }
                                                    }
                                                }
                                            }, 200);
                                            break;
                                    }
                                }
                            }
                            break;
                    }
                    // Returning false lets the WebView handle the same touch normally, so caret
                    // placement and selection still work.
                    return false;
                }
            });

        }
    }


    /**
     * Registered as "mobileInfo"; WebView calls its annotated methods on its JavaBridge thread, so
     * every listener it calls runs off the main thread.
     */
    public class JavaScriptInfo {
        private WebView mWebView;

        public JavaScriptInfo(WebView webView) {
            this.mWebView = webView;
        }

        @JavascriptInterface
        public void clickToXY(int x, int y) {
            if (mClickPositionListener != null) {
                mClickPositionListener.position(x, y);
            }
        }

        @JavascriptInterface
        public void hideKey() {
            KeyBoardUtils.closeKeybord(mWebView, mWebView.getContext());
        }

        @JavascriptInterface
        public void wordSize(int size) {
            if (mTextChangeListener != null)
                mTextChangeListener.onTextSize(size);
        }

        @JavascriptInterface
        public void wordText(String text) {
            if (mTextChangeListener != null)
                mTextChangeListener.onTextChange(text);
        }

        @JavascriptInterface
        public String getHtml() {
            // Returns the same mContents that setHtml writes, which is how content set from Java
            // reaches the page.
            return mContents;
        }

        @JavascriptInterface
        public void imageNum(int size) {
            if (mAppendixNumListener != null)
                mAppendixNumListener.getImageNum(size);
        }

        @JavascriptInterface
        public void videoNum(int size) {
            if (mAppendixNumListener != null)
                mAppendixNumListener.getVideoNum(size);
        }

        @JavascriptInterface
        public void audioNum(int size) {
            if (mAppendixNumListener != null)
                mAppendixNumListener.getAudioNum(size);
        }

        @JavascriptInterface
        public void verification(boolean verification) {
            if (mOnHtmlVerificationListener != null)
                mOnHtmlVerificationListener.onHtmlVerification(verification);
        }
    }


}
