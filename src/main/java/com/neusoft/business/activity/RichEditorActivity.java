/*
 * Full-screen HTML editor built in code: a bar with back and done buttons above a
 * RichEditorTinymce view. The static mHtmlContent follows the editor on each change and is cleared
 * on create and on destroy. Done asks the editor for its HTML through a callback and only then
 * returns it as RESULT_OK data, together with any BusinessContentEntity extra passed in. Back
 * finishes with no result.
 */
package com.neusoft.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.neusoft.business.utils.RichEditorTinymce;

/**
 * 正文全屏编辑：传入 htmlContent（可带 library、BusinessContentEntity），
 * 完成时以 RESULT_OK 返回 htmlContent 和原样的 BusinessContentEntity。
 * 编辑中的内容同时放在 mHtmlContent，供调用方定时自动保存。
 */
public class RichEditorActivity extends AppCompatActivity {

    /**
     * Static, so one value is shared by every instance of this screen and is readable without a
     * reference to it.
     */
    public static String mHtmlContent;
    private RichEditorTinymce mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window for the soft keyboard, so the editor shrinks instead of being
        // covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView back = newBarButton("返回");
        TextView commit = newBarButton("完成");
        // Zero width with weight 1 lets the back button take all spare width and pushes done to
        // the right.
        bar.addView(back, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        bar.addView(commit);
        // Bar height is 48 dp converted to pixels, for example 144 px at density 3.
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        mEditor = new RichEditorTinymce(this);
        root.addView(mEditor, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Cleared before the listener is attached, so text from an earlier session does not stay
        // visible to callers.
        mHtmlContent = null;
        mEditor.setOnHtmlChangeListener(new RichEditorTinymce.OnHtmlChangeListener() {
            @Override
            public void onHtmlChange(String text) {
                mHtmlContent = text;
            }
        });
        if (getIntent().hasExtra("htmlContent")) {
            mEditor.setHtml(getIntent().getStringExtra("htmlContent"));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The HTML arrives in a callback, so the result is set and the screen finished
                // inside it rather than after this call returns.
                mEditor.getHtmlContent(new RichEditorTinymce.OnHtmlSaveListener() {
                    @Override
                    public void onHtmlChange(String html) {
                        mHtmlContent = html;
                        Intent intent = new Intent();
                        intent.putExtra("htmlContent", html);
                        if (getIntent().hasExtra("BusinessContentEntity")) {
                            intent.putExtra("BusinessContentEntity", getIntent().getSerializableExtra("BusinessContentEntity"));
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
    }

    private TextView newBarButton(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(30, 0, 30, 0);
        return view;
    }

    @Override
    protected void onDestroy() {
        // Resetting the static field drops the text once the screen is gone; the editor is
        // destroyed before super.
        mHtmlContent = null;
        mEditor.destroy();
        super.onDestroy();
    }

    public interface getStoryContent {
        void setContent(String html);
    }
}
