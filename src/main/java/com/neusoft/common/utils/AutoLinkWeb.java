/*
 * Turns URLs found in plain text into clickable spans inside a TextView. addLink splits the text
 * into plain and URL pieces in order, and addViewData appends each piece. A click on a link opens
 * the URL with an ACTION_VIEW intent through the stored Context, and the optional link color is
 * applied when the span is drawn.
 */
package com.neusoft.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * AutoLinkWeb实现类
 * 
 */
public class AutoLinkWeb {

    /**
     * Used to start the browse activity when a link is clicked, so it must be able to call
     * startActivity.
     */
    private Context context;
    /**
     * True only with the two-argument constructor. Otherwise links keep the span's default draw
     * state.
     */
    private boolean isChangeLinkColor;
    private int linkColor;
    private static final String TAG = "AutoLinkWeb.class";
    
    /**
     * 
     * @param context 上下文
     * 
     */
    public AutoLinkWeb(Context context) {
        this.context = context;
        this.isChangeLinkColor = false;
    }
    
    /**
     * 
     * @param context 上下文
     * @param linkColor 超链接颜色
     * 
     */
    public AutoLinkWeb(Context context, int linkColor) {
        this.context = context;
        this.linkColor = linkColor;
        this.isChangeLinkColor = true;
    }
    
    /**
     * 生成带超链接的text
     * @param oldText 未带超链接的文字
     * @param textView 显示文字的TextView
     * 
     */
    public void addLink(String oldText, TextView textView) {
        // The view is cleared because every piece is added with append, which would otherwise pile
        // onto the old text.
        textView.setText("");
        // Matches a scheme of http, https or ftp (also with a capital first letter), then a dotted
        // host name or four-part numeric address, optional ports, and an optional path.
        Pattern p = Pattern
                .compile("(((http|https|Http|Https|ftp|Ftp)://){1}(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})" 
                        + "|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))" 
                        + "(:[0-9]{1,6})*(/[a-zA-Z0-9\\&%#_\\./-~-]*)?)");
        Matcher m = p.matcher(oldText);
        // Maps each match start to its end. find() yields matches left to right without overlap,
        // and LinkedHashMap keeps that order for the loop below.
        Map<Integer,Integer> map = new LinkedHashMap<Integer, Integer>();
        while (m.find()) {
            int startIndex = m.start();
            int endIndex = m.end();
            map.put(startIndex, endIndex);
            Log.d(TAG, "text:"+m.group());
        }
        // No URL found means the whole text is appended once, unlinked.
        if(map.isEmpty()){
            addViewData(false, oldText, textView);
        }else{
            int index = 0;
            for(Integer start : map.keySet()){
                Log.d(TAG, "index:start = " + index + " : " + start);
                int end = map.get(start);
                Log.d(TAG, "start:end=" + start + " : " + end);

                if(index<start){
                    String text = oldText.substring(index, start);
                    addViewData(false, text, textView);
                }
                String text = oldText.substring(start, end);
                addViewData(true, text, textView);
                // index moves past the link, so the next gap starts where this URL ended.
                index = end;
            }
            // Appends the trailing text, such as " now" in the example. When the last URL ends the
            // string, this appends an empty piece.
            String text = oldText.substring(index, oldText.length());
            addViewData(false, text, textView);
        }
        
    }
    
    /**
     * 为text中某段添加超链接
     * @param isFlag 判断是否需要添加超链接
     * @param oldContent 旧的text信息
     * @param textView 显示文字的TextView
     */
    private void addViewData(boolean isFlag,String oldContent,TextView textView){
        Log.d(TAG, "content="+oldContent);
        if(isFlag){
            SpannableString word = new SpannableString(oldContent);  
            // The span covers the whole piece, so the entire URL text is clickable.
            word.setSpan(new MyLongClickableSpan(context, oldContent), 0, oldContent.length(),  
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  
            textView.append(word);  
        }else{
            textView.append(oldContent);
        }
    }
    
    /**
     * 超链接长点击事件类
     *
     */
    class MyLongClickableSpan extends LongClickableSpan {  
        Context context;
        String content;
        public MyLongClickableSpan(Context context,String text) { 
            this.context = context;
            this.content = text;
        }  
        @Override  
        public void onLongClick(View widget) {  
        
        } 
        @Override  
        public void onClick(View widget) {   
            // A non-null tag on the widget makes this click be skipped once. The tag is cleared so
            // the next click opens the link.
            if (widget.getTag() != null) { 
                widget.setTag(null);
                return; 
            } 
            Uri uriUrl = Uri.parse(content).normalizeScheme();
            Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
            
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        }  
        @Override  
        public void updateDrawState(TextPaint ds) {   
            super.updateDrawState(ds); 
            // The custom color overrides the inherited link color only when one was given.
            if(isChangeLinkColor){
                ds.setColor(linkColor); 
            }
        }  
    } 
}
