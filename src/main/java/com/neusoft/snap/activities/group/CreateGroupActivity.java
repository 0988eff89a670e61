/*
 * Lets the user choose between an ordinary group chat and a team group, then passes that choice to
 * ContactUtils along with the preselected and excluded user id lists from the launching intent.
 * The two check boxes work like a radio pair. Their listeners keep exactly one box checked and
 * keep mIsNormalGroup and mIsTeamGroup in step with them. The name and introduction rows are
 * shown, darkened and able to open TeamGroupEditActivity only in team mode. The edited text comes
 * back through onActivityResult. initView must run before initListener, which attaches listeners
 * to the views initView looks up.
 */
package com.neusoft.snap.activities.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.group.team.TeamGroupEditActivity;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;

import java.util.ArrayList;

public class CreateGroupActivity extends NmafFragmentActivity implements View.OnClickListener {

    private SnapTitleBar mTitleBar;
    private CheckBox mGroupChk;
    private CheckBox mTeamChk;
    private TextView mTeamNameLableTv;
    private RelativeLayout mGroupEditLayout;
    private TextView mTeamNameTv;
    private TextView mTeamIntroduceLableTv;
    private TextView mTeamIntroduceTv;
    private Button mCreateGroupBtn;

    /**
     * Together with mIsNormalGroup, records which box is on. The listeners keep exactly one of the
     * two true, and the normal group is on at start.
     */
    private boolean mIsTeamGroup;//创建群专业标记
    private boolean mIsNormalGroup;//创建群聊标记

    /**
     * Request codes for the two TeamGroupEditActivity launches; onActivityResult uses them to
     * decide which row gets the returned text.
     */
    private static final int RESULT_FROM_NAME = 101;
    private static final int RESULT_FROM_INTRODUCTION = 102;

    /**
     * Both lists are replaced in initData by the launching intent's extras, and a missing extra
     * leaves null here. The create button passes them on unchanged.
     */
    ArrayList<String> mDefaultUserIdList = new ArrayList<String>();
    ArrayList<String> mExcludeUserIdList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_group_activity);
        initView();
        initListener();
        initData();
    }

    /**
     * Both request codes read the same result_from_edit extra that TeamGroupEditActivity returns.
     * Only a RESULT_OK result updates a row, so backing out of the editor keeps the old text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(Activity.RESULT_OK == resultCode) {
            if (RESULT_FROM_NAME == requestCode) {
                mGroupEditLayout.setVisibility(View.VISIBLE);
                mTeamNameTv.setText(data.getStringExtra("result_from_edit"));
            } else if (RESULT_FROM_INTRODUCTION == requestCode) {
                mGroupEditLayout.setVisibility(View.VISIBLE);
                mTeamIntroduceTv.setText(data.getStringExtra("result_from_edit"));
            }
        }
    }

    /**
     * Registers this screen in SelectMembersUtils' activity stack before reading the member id
     * lists from the intent.
     */
    private void initData() {
        SelectMembersUtils.addToActivityStacks(this);
        mDefaultUserIdList = getIntent().getStringArrayListExtra("mySelectUserIds");
        mExcludeUserIdList = getIntent().getStringArrayListExtra("myExcludeUserIds");
    }

    private void initListener() {
        //返回按钮监听
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //普通群选中监听
        mGroupChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Tapping a box that is already checked cannot uncheck it: the listener checks it
                // again and returns early, which gives radio-button behaviour.
                if (mIsNormalGroup && !isChecked) {
                    mGroupChk.setChecked(true);
                    return;
                }
                mIsNormalGroup = isChecked;
                // mIsTeamGroup is cleared before the team box is unchecked. The team listener then
                // sees its flag as false and accepts the uncheck instead of checking itself again.
                if (mIsNormalGroup && mTeamChk.isChecked()) {
                    mIsTeamGroup = false;
                    mTeamChk.setChecked(false);
                }
            }
        });

        //专业群选中监听
        mTeamChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same guard as the normal box: an active team box cannot be turned off by tapping
                // it again.
                if (mIsTeamGroup && !isChecked) {
                    mTeamChk.setChecked(true);
                    return;
                }
                mIsTeamGroup = isChecked;
                if (mIsTeamGroup) {
                    if (mGroupChk.isChecked()) {
                        // The flag is cleared first so that the normal box's listener, fired by
                        // setChecked(false), does not check it again.
                        mIsNormalGroup = false;
                        mGroupChk.setChecked(false);
                    }
                    mGroupEditLayout.setVisibility(View.VISIBLE);
                } else {
                    mGroupEditLayout.setVisibility(View.GONE);
                }
                // The name and introduction rows are drawn black in team mode and in the search
                // hint colour otherwise.
                int textColorId = mIsTeamGroup ? R.color.common_text_color_black : R.color.search_hint_color;
                int textColor = ContextCompat.getColor(CreateGroupActivity.this, textColorId);
                mTeamNameLableTv.setTextColor(textColor);
                mTeamNameTv.setTextColor(textColor);
                mTeamIntroduceLableTv.setTextColor(textColor);
                mTeamIntroduceTv.setTextColor(textColor);
            }
        });

        //专业群点击各控件事件监听
        mTeamNameLableTv.setOnClickListener(this);
        mTeamNameTv.setOnClickListener(this);
        mTeamIntroduceLableTv.setOnClickListener(this);
        mTeamIntroduceTv.setOnClickListener(this);
        // The create button shares onClick with the team rows, and onClick tells them apart by
        // view id.
        mCreateGroupBtn.setOnClickListener(this);
    }

    /**
     * Starts in normal-group mode with the edit rows hidden. The normal box is checked and its
     * flag is set directly, because this runs before initListener attaches the check listener.
     */
    public void initView() {
        mTitleBar = findViewById(R.id.create_group_top_title_bar);
        mTeamChk = findViewById(R.id.create_group_team_chk);
        mTeamNameLableTv = findViewById(R.id.create_group_team_name_txt);
        mGroupEditLayout = findViewById(R.id.group_edit_layout);
        mTeamNameTv = findViewById(R.id.create_group_team_name_et);
        mTeamIntroduceLableTv = findViewById(R.id.create_group_team_introduce_txt);
        mTeamIntroduceTv = findViewById(R.id.create_group_team_introduce_et);
        mCreateGroupBtn = findViewById(R.id.create_group_btn);
        mGroupEditLayout.setVisibility(View.GONE);
        mGroupChk = findViewById(R.id.create_group_normal_chk);
        mGroupChk.setChecked(true);
        mIsNormalGroup = true;
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    @Override
    public void onClick(View v) {
        // 快速点击处理
        if (SnapUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.create_group_btn:
                // A team group needs a non-empty name before ContactUtils.createTeamGroup is
                // called, but the introduction may be empty. A normal group goes straight to
                // goToCreateTalkGroupAndAddMembers with the literal "1".
                if (mIsTeamGroup) {
                    String name = mTeamNameTv.getText().toString();
                    if (NMafStringUtils.isEmpty(name)) {
                        SnapToast.showToast(getActivity(),getString(R.string.team_group_name_empty));
                        return;
                    }
                    String introduce = mTeamIntroduceTv.getText().toString();
                    ContactUtils.createTeamGroup(getActivity(), mDefaultUserIdList, mExcludeUserIdList, "", name, introduce);
                } else {
                    ContactUtils.goToCreateTalkGroupAndAddMembers(getActivity(), mDefaultUserIdList, mExcludeUserIdList, "1");
                }
                break;
            // A label and its value row open the same editor. The update methods themselves ignore
            // taps outside team mode.
            case R.id.create_group_team_introduce_et:
            case R.id.create_group_team_introduce_txt:
                updateTeamIntroduce();
                break;
            case R.id.create_group_team_name_et:
            case R.id.create_group_team_name_txt:
                updateTeamName();
                break;
            default:
                break;
        }
    }

    /**
     * Opens TeamGroupEditActivity as a multi-line editor limited to 200 characters and prefilled
     * with the trimmed current introduction. Its result returns under RESULT_FROM_INTRODUCTION.
     */
    private void updateTeamIntroduce() {
        if (!mIsTeamGroup) {
            return;
        }
        Intent intent = new Intent(this, TeamGroupEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title_bar_title", getString(R.string.team_group_info));
        bundle.putString("edit_text_tip", getString(R.string.team_group_text_limit));
        bundle.putString("edit_text", mTeamIntroduceTv.getText().toString().trim());
        bundle.putBoolean("single_line", false);
        bundle.putInt("char_max", 200);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_FROM_INTRODUCTION);
    }

    /**
     * Opens the same editor in single-line mode limited to 16 characters and prefilled with the
     * trimmed current name. Its result returns under RESULT_FROM_NAME.
     */
    private void updateTeamName() {
        if (!mIsTeamGroup) {
            return;
        }
        Intent intent = new Intent(this, TeamGroupEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title_bar_title", getString(R.string.team_group_name_info));
        bundle.putString("edit_text_tip", getString(R.string.team_group_text_16));
        bundle.putString("edit_text", mTeamNameTv.getText().toString().trim());
        bundle.putBoolean("single_line", true);
        bundle.putInt("char_max", 16);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_FROM_NAME);
    }
}
