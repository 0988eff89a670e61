/*
 * Shows one contact's profile screen and hands every decision, network call and navigation step to
 * the ContactInfoPresenter returned by initPresenter. onCreate gives the launch intent to the
 * presenter, binds the views, wires the click listeners and then asks the presenter to load data.
 * The presenter answers through view callbacks such as updateViewByData and updateLableView.
 * updateViewByData picks a layout for the viewer's own profile, a friend, a lead-mode stranger or
 * an ordinary stranger, then applies hide flags and a server-sent list of hidden fields. Friend
 * events and delete/accept callbacks later toggle the add-friend, send-message and title-bar menu
 * controls, and onDestroy drops the view references.
 */
package com.neusoft.snap.contact.contactinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapContextMenuDialog;
import com.neusoft.libuicustom.SnapFormRow;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.flowlayout.FlowLayout;
import com.neusoft.libuicustom.flowlayout.TagAdapter;
import com.neusoft.libuicustom.flowlayout.TagFlowLayout;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.contact.iotequip.DeviceVO;
import com.neusoft.snap.label.SkillLabelVO;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人详情界面
 */
public class ContactDetailInfoActivity extends SnapBaseMvpActivity<ContactInfoDetail.View, ContactInfoPresenter> implements ContactInfoDetail.View {
    /**
     * 标题栏
     */
    private SnapTitleBar mTitleBar;
    /**
     * 联系人姓名
     */
    private TextView mTvContactName;
    /**
     * 签名
     */
    private TextView mSignTv;
    /**
     * 职务（公司）
     */
    private TextView mCompanyTv;
    /**
     * 公司主要职务（部门主要岗位）
     */
    private TextView mPositionTv;
    /**
     * 岗位辅助岗位
     */
    private TextView mDjPosTV;

    /**
     * 部门列表
     */
    private LinearLayout mDepListLayout;

    /**
     * 联系人头像
     */
    private ImageView mImgPortrait;

    /**
     * 政治面貌图标
     */
    private ImageView mImgZZMM;

    /**
     * 联系人性别
     */
    private ImageView mImgContactGender;

    /**
     * 手机号
     */
    private SnapFormRow mFormRowMobilePhone;
    /**
     * 工作电话
     */
    private SnapFormRow mFormRowWorkPhone;
    /**
     * 工作邮箱
     */
    private SnapFormRow mFormRowWorkEmail;

    /**
     * 传真
     */
    private SnapFormRow mFormRowFax;
    /**
     * 上班地点
     */
    private SnapFormRow mWorkPlaceFormRow;
    /**
     * 个性签名
     */
    private SnapFormRow mSignatureFormRow;


    /**
     * 加载头像的图片选项
     */
    private DisplayImageOptions mOptions;

    /**
     * 单聊按钮布局
     */
    private LinearLayout mSendMsgLayout;
    /**
     * 字段隐藏属性
     */
    private HashMap<String, View> mInVisibleMap = new HashMap<>();

    /**
     * 增加朋友
     */
    private LinearLayout mAddFriendLayout;

    /**
     * 标签墙入口
     */
    private View mLabelGraphyLayout;

    /**
     * 好友分组
     */
    private LinearLayout mFriendGroupLayout;

    /**
     * 知识档案
     */
    private LinearLayout mKnowLedgeHomeLayout;

    /**
     * 好友分组文本框
     */
    private TextView mFriendGroupTextView;


    /**
     * Icons and captions of the action buttons; initView gives the icons state-list drawables and
     * registers the captions for skin colouring.
     */
    private ImageView addFriendImageview;
    private ImageView froupImageview;
    private ImageView mSendMsgImg;
    private ImageView label_graphy_imageView;
    private TextView addFriendTextView;
    private TextView mSendMsgTextView;
    private TextView label_graphy_name_tv;

    private boolean mIsDevice;

    /**
     * 学历
     */
    private SnapFormRow mEducationFormRow;
    /**
     * 党组织
     */
    private SnapFormRow mDzbFormRow;
    /**
     * 入党时间
     */
    private SnapFormRow mJoinPartyDateFormRow;
    /**
     * 党建单位
     */
    private SnapFormRow mDjCompanyFormRow;

    /**
     * Set in onCreate before initView runs, because both selector helpers read colour state lists
     * through it while initView is still executing.
     */
    private Context mContext;

    /**
     * 标签flowLayout
     */
    private TagFlowLayout mLabelFlowLayout;

    /**
     * 标签认证分
     */
    private TextView mLabelScroeTv;

    /**
     * 标签排名
     */
    private TextView mLabelRankTv;

    /**
     * Container of the whole skill-label section; updateLableView shows it only when the label
     * list is non-empty.
     */
    private View mLableLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initView already asks the presenter isEnableFriend and
        // isCurrentUser, so the intent must reach the presenter first. initData must run last,
        // because it builds mOptions and the hidden-field map that updateViewByData reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail_info);
        mPresenter.initparams(getIntent());
        mContext = this;
        initView();
        initListener();
        initData();
    }


    /**
     * 初始化view
     */
    @Override
    public void initView() {
        // Binds all views and sets the pre-data state. Interactive rows start disabled, and
        // updateViewByData re-enables them once the contact has loaded.
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        mTvContactName = (TextView) findViewById(R.id.tvContactName);
        mSignTv = (TextView) findViewById(R.id.contact_detail_sign);
        mCompanyTv = (TextView) findViewById(R.id.contact_detail_company);
        mPositionTv = (TextView) findViewById(R.id.contact_detail_position);
        mDjPosTV = (TextView) findViewById(R.id.contact_detail_position_dj);
        mImgPortrait = (ImageView) findViewById(R.id.imgPortrait);
        mImgZZMM = (ImageView) findViewById(R.id.zzmm_contact_img);
        mImgContactGender = (ImageView) findViewById(R.id.imgContactGender);
        mFormRowMobilePhone = (SnapFormRow) findViewById(R.id.formrow_mobile_phone);
        mFormRowWorkPhone = (SnapFormRow) findViewById(R.id.formrow_work_phone);
        mFormRowWorkEmail = (SnapFormRow) findViewById(R.id.formrow_work_email);
        mFormRowFax = (SnapFormRow) findViewById(R.id.formrow_fax);
        mWorkPlaceFormRow = (SnapFormRow) findViewById(R.id.formrow_work_place);
        mSignatureFormRow = (SnapFormRow) findViewById(R.id.formrow_signature);
        mDepListLayout = (LinearLayout) findViewById(R.id.contact_detail_dep_layout);
        mSendMsgLayout = (LinearLayout)findViewById(R.id.single_talk_layout);
        mSendMsgImg = (ImageView)findViewById(R.id.single_talk_image);
        mSendMsgTextView = (TextView)findViewById(R.id.single_talk_textview);
        mAddFriendLayout = (LinearLayout) findViewById(R.id.add_friend_layout);
        mFriendGroupLayout =(LinearLayout) findViewById(R.id.friend_froup_layout);
        mKnowLedgeHomeLayout = (LinearLayout) findViewById(R.id.knowledge_home_layout);
        mFriendGroupTextView = (TextView)findViewById(R.id.friend_froup_textview);

        // The right side of the title bar opens the delete/star-friend menu, so it is removed when
        // the friend feature is off.
        if(!mPresenter.isEnableFriend()){
            mTitleBar.hideRightLayout();
        }
        //默认禁用
        mImgContactGender.setVisibility(View.GONE);
        // These rows and layouts stay disabled until updateViewByData decides who may call, mail
        // or message this contact, so taps made before the data arrives do nothing.
        mFormRowMobilePhone.setEnabled(false);
        mFormRowWorkPhone.setEnabled(false);
        mFormRowWorkEmail.setEnabled(false);
        mSendMsgLayout.setEnabled(false);
        mAddFriendLayout.setEnabled(false);
        mFriendGroupLayout.setEnabled(false);


        // The friend-group entry is always shown; its caption is the circle name stored in the
        // user profile.
        mFriendGroupLayout.setVisibility(View.VISIBLE);
        String cycleName = UserProfileManager.getInstance().getFriendsCycleName(getActivity());
        mFriendGroupTextView.setText(cycleName);
        // Add-friend stays hidden until updateViewByData knows whether the contact is already a
        // friend.
        mAddFriendLayout.setVisibility(View.GONE);
        // The send-message button starts hidden unless this is the viewer's own profile.
        // updateViewByData shows it again for friends and for strangers when friend-only chat is
        // off.
        if(!mPresenter.isCurrentUser()){
            mSendMsgLayout.setVisibility(View.GONE);
        }

        mKnowLedgeHomeLayout.setVisibility(View.GONE);

        // Binds the label section and also triggers the label request, so the presenter must
        // already have its intent parameters.
        initLabelViewAndListener();

        //开启换肤
        dynamicAddSkinEnableView(mTitleBar,"background", R.color.top_bar_normal_bg);
        addFriendImageview = (ImageView) findViewById(R.id.contact_info_add_friend_imageview);
        addFriendTextView = (TextView) findViewById(R.id.add_frind_textview);
        froupImageview = (ImageView) findViewById(R.id.friend_froup_imageview);

        // 标签名能力展示
        label_graphy_imageView = (ImageView) findViewById(R.id.label_graphy_imageView);
        label_graphy_name_tv = (TextView) findViewById(R.id.label_graphy_name_tv);
        // The label-wall icon uses the second selector helper so its selected state gets the
        // wall's own tint colour.
        this.setDrawableTopSelector1(label_graphy_imageView, R.drawable.icon_skill_graphy, R.drawable.icon_skill_graphy);

        // The normal and selected ids are the same, so the two states differ only by the tint that
        // the helper applies to the selected copy.
        this.setDrawableTopSelector(addFriendImageview, R.drawable.contact_info_add_fried, R.drawable.contact_info_add_fried);
        this.setDrawableTopSelector(mSendMsgImg,R.drawable.contact_info_send_message,R.drawable.contact_info_send_message);
        this.setDrawableTopSelector(froupImageview,R.drawable.mine_friend_circle,R.drawable.mine_friend_circle);


        dynamicAddSkinEnableView(addFriendTextView,"textColor",R.color.top_bar_normal_bg);
        dynamicAddSkinEnableView(mFriendGroupTextView,"textColor",R.color.top_bar_normal_bg);
        dynamicAddSkinEnableView(mSendMsgTextView,"textColor",R.color.top_bar_normal_bg);
        dynamicAddSkinEnableView(mSendMsgTextView,"textColor",R.color.top_bar_normal_bg);
        dynamicAddSkinEnableView(label_graphy_name_tv,"textColor",R.color.snap_theme_color_green);
    }

    /**
     * Binds the skill-label section and makes the label-wall entry fetch a token asynchronously
     * before the presenter navigates. It ends by asking the presenter for this contact's labels,
     * which come back through updateLableView.
     */
    public void initLabelViewAndListener(){
        mLableLayout = (View ) findViewById(R.id.contact_label_layout);
        mLabelFlowLayout = (TagFlowLayout) findViewById(R.id.contact_label_flowlayout);
        mLabelScroeTv = (TextView) findViewById(R.id.contact_detail_label_scroe_tv);
        mLabelRankTv = (TextView) findViewById(R.id.contact_detail_label_rank_tv);
        mLabelGraphyLayout = findViewById(R.id.mcontact_detail_label_graphy_layout);


        //标签名人墙
        mLabelGraphyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading indicator stays up while the token request runs; both the success
                // and the failure callbacks hide it before doing anything else.
                showLoading();
                TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
                    @Override
                    public void onGetTokenSuccess(String token) {
                        hideLoading();
                        // The presenter gets the fresh token so it can open the label wall.
                        mPresenter.gotoLabelGraphy(token);
                    }

                    @Override
                    public void onGetTokenFailed(String error) {
                        hideLoading();
                        // No token means the wall cannot open; the user gets a failure toast and
                        // stays on this screen.
                        SnapToast.showToast(getActivity(), getString(R.string.label_get_failed));
                    }

                    @Override
                    public void onStart() {}
                });
            }
        });

        // The result arrives later in updateLableView, which may also be called before the
        // presenter has any contact data.
        mPresenter.getContactSKillLabel();
    }

    /**
     * Presenter callback with the contact's skill labels. A null list is ignored and leaves the
     * section as it was, while an empty list hides it. Otherwise a fresh TagAdapter builds one tag
     * view per label.
     */
    @Override
    public void updateLableView(final List<SkillLabelVO> skillLabelVOList) {
        if(mLabelFlowLayout != null && skillLabelVOList != null){

            // Only the section's visibility depends on the count; the adapter is still rebuilt
            // below, even for an empty list.
            if(skillLabelVOList.size() == 0){
                mLableLayout.setVisibility(View.GONE);
            }else{
                mLableLayout.setVisibility(View.VISIBLE);
            }

            TagAdapter tagAdapter = new TagAdapter<SkillLabelVO>(skillLabelVOList) {
                @Override
                public View getView(FlowLayout parent, int position, final SkillLabelVO skillLabel) {
                    // Inflating against the flow layout with attachToRoot false keeps the item's
                    // layout parameters but leaves adding the view to the flow layout.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_contact_skill_label, mLabelFlowLayout, false);

                    TextView labelNameTv = (TextView) view.findViewById(R.id.contact_skill_label_tv);
                    ImageView likeImgeView = (ImageView) view.findViewById(R.id.contact_skill_label_iv);

                    // On the viewer's own profile the like icon is hidden, so nobody can like
                    // their own labels.
                    if(mPresenter.isCurrentUser()) {
                        likeImgeView.setVisibility(View.GONE);
                    }else {
                        likeImgeView.setVisibility(View.VISIBLE);
                    }

                    // A label already supported by the viewer shows the liked icon and gets no
                    // click listener, so it cannot be liked twice from this screen.
                    if (skillLabel.isSupportStatus()) {
                        likeImgeView.setImageResource(R.drawable.icon_contact_label_liked);
                        dynamicAddSkinEnableView(likeImgeView, "background", R.drawable.icon_contact_label_liked);
                    } else {
                        //未赞
                        likeImgeView.setImageResource(R.drawable.icon_contact_label_unlike);
                        dynamicAddSkinEnableView(likeImgeView, "background", R.drawable.icon_contact_label_unlike);
                        // Only unliked labels get a listener; the label is identified to the
                        // presenter by its name alone.
                        likeImgeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                likeSkillLabel(skillLabel.getName());
                            }
                        });
                    }

                    // Shows name and support count, for example a label "Java" with 12 supports
                    // reads "Java | 12".
                    labelNameTv.setText(skillLabel.getName() + " | " +skillLabel.getSupportAmount());
                    dynamicAddSkinEnableView(labelNameTv, "textColor", R.color.dj_common_text_color);
                    dynamicAddSkinEnableView(labelNameTv,"background",R.drawable.label_mine_bg);
                    return view;
                }
            };
            // Each call installs a new adapter built from the given list.
            mLabelFlowLayout.setAdapter(tagAdapter);
        }
    }

    /**
     * 点赞技能标签
     * @param skillLabel
     */
    private void likeSkillLabel(String skillLabel){
        // Forwards the label name to the presenter, which performs the like request.
        mPresenter.likeSkillLabel(skillLabel);
    }





    /**
     * 监听事件处理
     */
    @Override
    public void initListener() {
        // Wires each clickable area to the matching presenter action. It must run after initView
        // because it uses the views bound there.
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.backToLastView();
            }
        });
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showMoreMenu();
            }
        });

        //增加好友
        mAddFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addFriend();

            }
        });

        // This listener is replaced in updateViewByData when the viewer or the contact lacks IM
        // permission; taps then show a toast instead of sending.
        mSendMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sendMessage();
            }
        });
        //好友分组
        mFriendGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoFriendGroup();
            }
        });

        // The mobile row is enabled in showNormalPersonalInfo only when a number exists and is
        // neither hidden nor restricted to internal users.
        mFormRowMobilePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoMobilePhone();
            }
        });
        // Enabled only when a work phone exists and the contact's info is not hidden.
        mFormRowWorkPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoWorkPhone();
            }
        });

        mFormRowWorkEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //头像
        mImgPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the large version of the avatar loaded in updateViewByData.
                mPresenter.gotoLargePortrait();
            }
        });

        mKnowLedgeHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoKnowledgeHome();
            }
        });
    }

    /**
     *加载数据
     */
    private void initData() {
        // The same default person image serves for loading, an empty URL and a failed load, so the
        // avatar slot is never blank. Images are cached both in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_person_small)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        //初始化
        initVisibleFieldMap();

        // The presenter loads the contact and then calls back into updateViewByData and the other
        // view methods.
        mPresenter.initData();
    }

    /**
     * 初始化字段隐藏属性map
     */
    private void initVisibleFieldMap() {
        // Keys are the field names the server may send in notShowFields, and values are the views
        // to hide. Names that are not in this map are ignored by updateViewByData.
        mInVisibleMap.put("name",mTvContactName);
        mInVisibleMap.put("gender",mImgContactGender);
        mInVisibleMap.put("introduce", mSignTv);
        mInVisibleMap.put("mobilephone", mFormRowMobilePhone);
        mInVisibleMap.put("telephone", mFormRowWorkPhone);
        mInVisibleMap.put("email",mFormRowWorkEmail);
        mInVisibleMap.put("fax", mFormRowFax);
        mInVisibleMap.put("workPlace", mWorkPlaceFormRow);
        mInVisibleMap.put("company", mCompanyTv);
    }

    /**
     * 根据隐藏状态获取对应的信息，若被隐藏则显示“未开放”
     */
    private String getInfoByHideState(String info, boolean isHide) {
        // Swaps the real value for the privacy_unopen text when hidden. For example, ("Sales",
        // true) returns privacy_unopen and ("Sales", false) returns "Sales".
        return isHide ? getResources().getString(R.string.privacy_unopen) : info;
    }

    /**
     * 初始化 部门岗位列表
     * @param depListJson
     * @param isHideContact
     */
    private void initDepList(String depListJson,boolean isHideContact){
        // Rebuilds the department rows from a JSON array of DepInfo. An empty or null string
        // returns at once and leaves any earlier rows in place; a null parse result leaves the
        // layout emptied.
        if(TextUtils.isEmpty(depListJson)){
            return;
        }

        if(mDepListLayout != null){
            mDepListLayout.removeAllViews();
        }

        List<PersonalInfoVO.DepInfo> depInfoList = MyJsonUtils.fromJsonArray(depListJson, PersonalInfoVO.DepInfo.class);
        if(depInfoList != null){
            for(PersonalInfoVO.DepInfo depInfo:depInfoList){
                //1. 初始化子控件
                View depInfoItemView = LayoutInflater.from(this).inflate(R.layout.contact_detail_info_dep_layout, null);
                TextView dep_tv = (TextView) depInfoItemView.findViewById(R.id.contact_detail_info_dep_value);
                TextView po_tv = (TextView) depInfoItemView.findViewById(R.id.contact_detail_info_dep_position_value);
                ImageView dep_img = (ImageView) depInfoItemView.findViewById(R.id.contact_detail_info_dep_type);

                //2. 部门描述逻辑
                String depDesc = "";

                //2.1 部门类型图标
                if(depInfoList.size() > 1){
                    String depBgType = TextUtils.equals("enterprise", depInfo.deptType)?
                            R.drawable.detail_info_dep_enterprise +"":R.drawable.detail_info_dep_part_time + "";
                    dep_img.setBackgroundResource(Integer.parseInt(depBgType));
                }else if(depInfoList.size() == 1){
                    dep_img.setVisibility(View.GONE);
                }

                //2.2 部门描述，组织名称,部门名称
                if(TextUtils.isEmpty(depInfo.parentDept)){
                    depDesc = depInfo.dept;
                }else{
                    if(TextUtils.isEmpty(depInfo.dept)){
                        depDesc = depInfo.parentDept;
                    }else{
                        depDesc = depInfo.parentDept + "-" + depInfo.dept;
                    }
                }

                //3 没有部门
                if(TextUtils.isEmpty(depDesc)){
                    depDesc = getString(R.string.position_null);
                }


                //4 岗位逻辑
                String position  = depInfo.position;
                //4.1 岗位为空，则显示暂无岗位信息
                if(TextUtils.isEmpty(position)){
                    position = getString(R.string.position_null);
                }
                //4.2 隐藏，未开放
                if(isHideContact){
                    depDesc = getResources().getString(R.string.privacy_unopen);;
                    position =  getResources().getString(R.string.privacy_unopen);
                }

                dep_tv.setText(depDesc);
                po_tv.setText(position);

                //岗位信息不显示
                po_tv.setVisibility(View.GONE);
                //增加到已存在列表
                mDepListLayout.addView(depInfoItemView);
            }
        }
    }

    /**
     * 显示VP的个人信息
     */
    private void showVPPersonalInfo() {
        // Used for a non-friend when the presenter reports lead mode. Company, position, phones,
        // email, fax and work place all read privacy_unopen, and the phone and email rows are
        // disabled. Name and signature are left untouched.
        String vp_Info = getResources().getString(R.string.privacy_unopen);
        mCompanyTv.setText(vp_Info);
        mPositionTv.setText(vp_Info);
        int color = getResources().getColor(R.color.formrow_text);
        mFormRowMobilePhone.updatTextColor(color);
        mFormRowMobilePhone.setText(vp_Info);
        mFormRowWorkPhone.updatTextColor(color);
        mFormRowWorkPhone.setText(vp_Info);
        mFormRowWorkEmail.updatTextColor(color);
        mFormRowWorkEmail.setText(vp_Info);
        mFormRowFax.updatTextColor(color);
        mFormRowFax.setText(vp_Info);
        mWorkPlaceFormRow.setText(vp_Info);
        //禁止点击
        mFormRowMobilePhone.setEnabled(false);
        mFormRowWorkPhone.setEnabled(false);
        mFormRowWorkEmail.setEnabled(false);
    }

    /**
     * Fills the contact fields when the viewer may see them. hide == 1 turns every field that
     * passes through getInfoByHideState into privacy_unopen. Each value first goes through
     * emptyUseDefault with the position_null text.
     */
    private void showNormalPersonalInfo(ContactsInfoVO contactsInfoVO) {
        boolean isHideInfo = contactsInfoVO.getHide() == 1 ? true : false;
        String position_null = getResources().getString(R.string.position_null);
        mCompanyTv.setText(getInfoByHideState(NMafStringUtils.emptyUseDefault(contactsInfoVO.getCompany(), position_null), isHideInfo));
        mPositionTv.setText(getInfoByHideState(NMafStringUtils.emptyUseDefault(contactsInfoVO.getPos(), position_null), isHideInfo));

        //辅助岗位
        if(TextUtils.isEmpty(contactsInfoVO.getPos())){
            mDjPosTV.setText(getString(R.string.label_no_pos));
        }else{
            mDjPosTV.setText(contactsInfoVO.getPos());
        }

        // hideMobile == 1 replaces the mobile number with the no-authority text and takes
        // precedence over the general hide flag.
        boolean onlyInternalVisible = contactsInfoVO.getHideMobile() == 1;
        // Both branches below set the same formrow_text colour, so textColor carries that value
        // into the work phone, email and fax rows.
        int textColor = 0;
        if (onlyInternalVisible) {
            textColor = ContextCompat.getColor(this, R.color.formrow_text);
            //没有权限，则使用默认颜色
            mFormRowMobilePhone.updatTextColor(textColor);
            mFormRowMobilePhone.setText(getString(R.string.contact_no_authority));
        } else {
            //手机号码使用默认字体颜色
            textColor = ContextCompat.getColor(this, R.color.formrow_text);
            mFormRowMobilePhone.updatTextColor(textColor);
            mFormRowMobilePhone.setText(getInfoByHideState(NMafStringUtils.emptyUseDefault(contactsInfoVO.getMobilephone(), position_null), isHideInfo));
        }

        //工作电话为空--即无权限，使用默认字体颜色
        boolean isPhoneNoAuth = NMafStringUtils.isEmpty(contactsInfoVO.getTelephone()) || isHideInfo;
        if (isPhoneNoAuth) {
            textColor = ContextCompat.getColor(this, R.color.formrow_text);
        }
        mFormRowWorkPhone.updatTextColor(textColor);
        mFormRowWorkPhone.setText(getInfoByHideState(NMafStringUtils.emptyUseDefault(contactsInfoVO.getTelephone(), position_null), isHideInfo));

        //工作邮箱为空--即无权限，使用默认字体颜色
        boolean isEmailNoAuth = NMafStringUtils.isEmpty(contactsInfoVO.getEmail()) || isHideInfo;
        if (isEmailNoAuth) {
            textColor = ContextCompat.getColor(this, R.color.formrow_text);
        }
        mFormRowWorkEmail.updatTextColor(textColor);
        mFormRowWorkEmail.setText(getInfoByHideState(NMafStringUtils.emptyUseDefault(contactsInfoVO.getEmail(), position_null), isHideInfo));


        //传真为空--即无权限，使用默认字体颜色
        boolean fexNoAuth = NMafStringUtils.isEmpty(contactsInfoVO.getFax()) || isHideInfo;
        if (fexNoAuth) {
            textColor = ContextCompat.getColor(this, R.color.formrow_text);
        }
        mFormRowFax.updatTextColor(textColor);
        mFormRowFax.setText(getInfoByHideState(NMafStringUtils.emptyUseDefault(contactsInfoVO.getFax(), position_null), isHideInfo));

        //上班地点
        mWorkPlaceFormRow.setText(getInfoByHideState(NMafStringUtils.emptyUseDefault(contactsInfoVO.getWorkPlace(), position_null), isHideInfo));

        //设置手机号，工作电话，邮箱“是否可用”的状态
        mFormRowMobilePhone.setEnabled(!onlyInternalVisible && !isHideInfo && !NMafStringUtils.isEmpty(contactsInfoVO.getMobilephone()));
        mFormRowWorkPhone.setEnabled(!isHideInfo && !NMafStringUtils.isEmpty(contactsInfoVO.getTelephone()));
        mFormRowWorkEmail.setEnabled(!isHideInfo && !NMafStringUtils.isEmpty(contactsInfoVO.getEmail()));



    }

    @Override
    public void backToLastView() {
        // Called by the presenter to close this screen through the base activity's back().
        back();
    }

    @Override
    public void showMoreMenu(boolean isStarFriend) {
        // The star entry's label flips with the current star state, so the same menu both sets and
        // cancels a star.
        String starText = isStarFriend ? getString(R.string.cancel_star_friends) : getString(R.string.set_star_friends);
        List<SnapContextMenuDialog.MenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new SnapContextMenuDialog.MenuItem(
                getString(R.string.delete_friends), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onDeleteFriend();
            }
        }));
        menuItemList.add(new SnapContextMenuDialog.MenuItem(
                starText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onStarFriend();
            }
        }));

        // The cancel entry has no listener, so choosing it does nothing beyond closing the menu.
        menuItemList.add(new SnapContextMenuDialog.MenuItem(getString(R.string.cancel_button),null));
        if (menuItemList.size() > 0) {
            //1. 菜单栏
            SnapContextMenuDialog chatListMoreMenu = new SnapContextMenuDialog(getActivity());
            //2. 增加菜单项
            for(SnapContextMenuDialog.MenuItem menuItem:menuItemList){
                chatListMoreMenu.addItem(menuItem);
            }
            //3 加载菜单
            chatListMoreMenu.init();
            //4 显示
            chatListMoreMenu.show();
        }
    }

    @Override
    public Activity getActivityContext() {
        // Lets the presenter reach the host Activity.
        return getActivity();
    }

    @Override
    public void updateViewByData(ContactsInfoVO contactsInfoVO) {
        // Presenter callback with the loaded contact. It fills the header, gates the detail fields
        // by inner-user status and notShowFields, chooses the layout for self, friend, lead-mode
        // stranger or ordinary stranger, applies the IM-permission override, and finally sets
        // which actions are clickable.
        String userPortraitPath = UrlConstant.getUserAvatarUrlLarge(contactsInfoVO.getUserId());
        ImageLoader.getInstance().displayImage(userPortraitPath, mImgPortrait, mOptions);

        // The political-status icon is made visible only when a URL is present; an empty value
        // leaves the view as the layout defines it.
        if(!TextUtils.isEmpty(contactsInfoVO.getZzmmicon())){
            mImgZZMM.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(contactsInfoVO.getZzmmicon(), mImgZZMM, mOptions);
        }

        String position_null = getResources().getString(R.string.position_null);
        mTvContactName.setText(NMafStringUtils.emptyUseDefault(contactsInfoVO.getUserName(), position_null));

        if (NMafStringUtils.isEmpty(contactsInfoVO.getGender())) {
            mImgContactGender.setVisibility(View.GONE);
        } else {
            mImgContactGender.setVisibility(View.VISIBLE);
            // Only an exact match with the female string shows the woman icon; any other non-empty
            // gender shows the man icon.
            if(getString(R.string.female).equals(contactsInfoVO.getGender())){
                mImgContactGender.setImageResource(R.drawable.icon_woman);
            }else{
                mImgContactGender.setImageResource(R.drawable.icon_man);
            }
        }
        boolean isHideInfo = contactsInfoVO.getHide() == 1 ? true : false;

        mSignTv.setText(getInfoByHideState(NMafStringUtils.emptyUseDefault(contactsInfoVO.getIntroduce(), position_null), isHideInfo));
        mSignatureFormRow.setText(getInfoByHideState(NMafStringUtils.emptyUseDefault(contactsInfoVO.getIntroduce(), position_null), isHideInfo));
        if (mLabelScroeTv != null && mLabelRankTv != null ) {
            mLabelScroeTv.setText(String.format(getString(R.string.label_user_info_totalScore), Long.valueOf(contactsInfoVO.getTotalScore())));
            // A rank of zero or below shows the no-rank text, while for example rank 3 shows "3".
            String rank = contactsInfoVO.getRank() <= 0L ? getString(R.string.label_no_rank) : "" + contactsInfoVO.getRank();
            mLabelRankTv.setText(String.format(getString(R.string.label_user_info_rank), rank));
        }


        // 获取当前用户信息
        PersonalInfoVO currentUserInfo =  UserProfileManager.getInstance().getCurrentUserInfo();

        // Unless both the viewer and the contact are inner users, the signature, company,
        // position, work place and department list are removed from the layout.
        if(!mPresenter.isSelfInnerUser() || !mPresenter.isOppositeInnerUser(currentUserInfo)){
            mSignTv.setVisibility(View.GONE);
            mCompanyTv.setVisibility(View.GONE);
            mPositionTv.setVisibility(View.GONE);
            mWorkPlaceFormRow.setVisibility(View.GONE);
            mDepListLayout.setVisibility(View.GONE);
        }

        //初始化部门岗位列表
        initDepList(contactsInfoVO.getDeptInfos(), isHideInfo);

        // 可见性
        List<String> notShowFields = MyJsonUtils.fromJsonArray(contactsInfoVO.getNotShowFields(),String.class);
        if (notShowFields != null) {
            // 隐藏item
            for (String notShowItem : notShowFields) {
                if (mInVisibleMap.containsKey(notShowItem)) {
                    //设置个人基本信息是否可见
                    if (TextUtils.equals(notShowItem, "name") || TextUtils.equals(notShowItem, "gender")
                            || TextUtils.equals(notShowItem, "introduce") || TextUtils.equals(notShowItem, "company")) {
                        //设置名字可不见，需要保留位置
                        mInVisibleMap.get(notShowItem).setVisibility(View.INVISIBLE);
                    } else {
                        mInVisibleMap.get(notShowItem).setVisibility(View.GONE);
                    }
                }
            }
        }


        mKnowLedgeHomeLayout.setVisibility(View.GONE);

        // Four cases follow: own profile, friend, lead-mode stranger with restricted info, and
        // ordinary stranger.
        if (mPresenter.isCurrentUser()) {
            //当前用户的个人信息
            mTitleBar.hideRightLayout();
            showNormalPersonalInfo(contactsInfoVO);
            //增加好友
            mAddFriendLayout.setVisibility(View.GONE);
            // On the viewer's own profile messaging is always enabled, and no add-friend or menu
            // options apply.
            mSendMsgLayout.setEnabled(true);
            //好友分组
            if(UserProfileManager.getInstance().getShowFriendsCycle(this)){
                mFriendGroupTextView.setText( UserProfileManager.getInstance().getFriendsCycleName(this));
            }
        } else {
            //其他用户，判断是否好友
            if (mPresenter.isFriend()) {
                //是好友，可查看更详细的信息,好友的信息（非自己的）
                showNormalPersonalInfo(contactsInfoVO);
                //增加好友
                mAddFriendLayout.setVisibility(View.GONE);
                mSendMsgLayout.setVisibility(View.VISIBLE);
                if(UserProfileManager.getInstance().getShowFriendsCycle(this)){
                    mFriendGroupTextView.setText( UserProfileManager.getInstance().getFriendsCycleName(this));
                }
            } else {
                mTitleBar.hideRightLayout();
                // Lead mode for a stranger shows add-friend regardless of isEnableFriend, hides
                // messaging and shows only privacy_unopen text.
                if (mPresenter.isLeadModel(currentUserInfo)) {
                    //VP菜单
                    //增加好友
                    mAddFriendLayout.setVisibility(View.VISIBLE);
                    mSendMsgLayout.setVisibility(View.GONE);
                    showVPPersonalInfo();
                } else {
                    showNormalPersonalInfo(contactsInfoVO);

                    //增加好友
                    if (UserProfileManager.getInstance().isEnableFriend()) {
                        mAddFriendLayout.setVisibility(View.VISIBLE);
                    }
                    if (UserProfileManager.getInstance().isFriendChatOnly()) {
                        //仅好友可单聊
                        mSendMsgLayout.setVisibility(View.GONE);
                    } else {
                        mSendMsgLayout.setVisibility(View.VISIBLE);
                    }
                    // An ordinary stranger can message only when the presenter allows it; the
                    // final enabled step below uses the same check again.
                    mSendMsgLayout.setEnabled(mPresenter.canSendMessage());
                }
            }
        }

        // If either side lacks IM permission, the button is greyed and its click listener is
        // replaced with a toast. The viewer's own permission is checked first, so that message
        // wins when both sides lack permission.
        if(!mPresenter.currentHaveImPermit() || !mPresenter.targetHaveImPermit()){
            //没有im权限，不可发送消息
            mSendMsgImg.setImageResource(R.drawable.tabicon_im_no_permit_selected);
            mSendMsgTextView.setTextColor(ContextCompat.getColor(this,R.color.contact_detail_send_text_no_im_permit_color));
            mSendMsgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!mPresenter.currentHaveImPermit()){
                        //权限禁止
                        SnapToast.showToast(getActivity(),getString(R.string.im_permission_forbiddened_tip2));
                    }else{
                        //对方无权限
                        SnapToast.showToast(getActivity(),getString(R.string.target_have_no_im_permission_tip));
                    }
                }
            });
        }

        //是否可点击
        mAddFriendLayout.setEnabled(true);
        // Add-friend and friend group become clickable once data arrives; sending stays enabled
        // only for self, friends or when the presenter allows it.
        mSendMsgLayout.setEnabled(mPresenter.isCurrentUser() || mPresenter.isFriend() || mPresenter.canSendMessage());
        mFriendGroupLayout.setEnabled(true);
    }

    @Override
    public void showStarFriendDialog(boolean isStarFriend) {
        // OK asks the presenter to add or cancel the star; the content text depends on whether the
        // friend is currently starred.
        SnapConfirmDialog dialog = new SnapConfirmDialog(this);
        dialog.setTitle(getString(R.string.confirm_tip));
        dialog.setContent(getString(isStarFriend ? R.string.cancel_star_friends_confirm : R.string.set_star_friends_tip));
        dialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.requestAddOrCancelStarFriend();
            }
        });
        dialog.show();
    }

    @Override
    public void showConfirmDeleteFileDialog() {
        // OK asks the presenter to delete the friend, using the confirm_delete_friend text.
        SnapConfirmDialog snapConfirmDialog = new SnapConfirmDialog(getActivity());
        snapConfirmDialog.setContent(R.string.confirm_delete_friend);
        snapConfirmDialog.setTitle(getString(R.string.confirm_tip));
        snapConfirmDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.deleteFriend();
            }
        });
        snapConfirmDialog.show();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void updateViewByData(DeviceVO dataVO) {

    }

    /**
     * 业务处理-主要是好友处理
     */

    @UIEventHandler(UIEventType.FriendMsgAccept)
    public void eventOnFriendMsgAccept(UIEvent uiEvent){
        // The event carries a ReceivedMessageBodyBean under the "data" key; its sender and
        // recipient go to the presenter.
        ReceivedMessageBodyBean receivedMessageBodyBean = (ReceivedMessageBodyBean) uiEvent.getData("data");
        mPresenter.onFriendAcceptMsg(receivedMessageBodyBean.getSender(),receivedMessageBodyBean.getRecipient());
    }

    /**
     * Same payload key as the accept event, but only the sender is passed on.
     */
    @UIEventHandler(UIEventType.FriendMsgDelete)
    public void eventOnFriendMsgDelete(UIEvent uiEvent){
        ReceivedMessageBodyBean receivedMessageBodyBean = (ReceivedMessageBodyBean) uiEvent.getData("data");
        mPresenter.onFriendDeleteMsg(receivedMessageBodyBean.getSender());
    }

    @Override
    protected void onDestroy() {
        // The base class is torn down first, then this screen's own references are released.
        super.onDestroy();
        clear();
    }


    @Override
    public ContactInfoPresenter initPresenter() {
        return new ContactInfoPresenter();
    }

    private void clear(){
        // Empties the action and department layouts and the field map, then nulls the view
        // references. View callbacks such as onFriendAccept use these fields without null checks,
        // so they are only valid before this runs.
        if (mFriendGroupLayout != null) {
            mFriendGroupLayout.removeAllViews();
            mFriendGroupLayout = null;
        }
        if (mAddFriendLayout != null) {
            mAddFriendLayout.removeAllViews();
            mAddFriendLayout = null;
        }
        if (mSendMsgLayout != null) {
            mSendMsgLayout.removeAllViews();
            mSendMsgLayout = null;
        }

        if (mInVisibleMap != null) {
            mInVisibleMap.clear();
            mInVisibleMap = null;
        }
        if (mImgPortrait != null) {
           mImgPortrait.setBackgroundDrawable(null);
           mImgPortrait = null;
        }
        if (mImgContactGender != null) {
            mImgContactGender.setBackgroundDrawable(null);
            mImgContactGender = null;
        }
        if(mDepListLayout != null){
            mDepListLayout.removeAllViews();
            mDepListLayout = null;
        }


        mFriendGroupTextView = null;
        mTitleBar = null;
        mTvContactName = null;
        mSignTv = null;
        mCompanyTv = null;
        mPositionTv = null;
        mDjPosTV = null;

        mFormRowMobilePhone = null;
        mFormRowWorkPhone = null;
        mFormRowWorkEmail = null;
        mFormRowFax = null;
        mWorkPlaceFormRow =null;
        mOptions = null;



    }

    @Override
    public void showToast(String msg) {
        // An empty or null message from the presenter falls back to the network error text.
        SnapToast.showToast(this, TextUtils.isEmpty(msg) ? getString(R.string.network_error) : msg);
    }

    @Override
    public void onDeleteFriendSuccess() {
        // After deleting, add-friend returns if the feature is on. Messaging stays visible only
        // when chat is not friend-only and the viewer is not in lead mode, and the friend menu is
        // hidden.
        SnapToast.showToast(getActivity(), R.string.delete_friend_suc);
        if (UserProfileManager.getInstance().isEnableFriend()) {
            mAddFriendLayout.setVisibility(View.VISIBLE);
        }

        boolean isLeadModel = mPresenter.isLeadModel(UserProfileManager.getInstance().getCurrentUserInfo());
        if(!UserProfileManager.getInstance().isFriendChatOnly() && !isLeadModel){
            mSendMsgLayout.setVisibility(View.VISIBLE);
        }else{
            mSendMsgLayout.setVisibility(View.GONE);
        }
        mTitleBar.hideRightLayout();
        // In lead mode the data is reloaded through the presenter so the restricted lead-mode view
        // can replace the full details.
        if (isLeadModel) {
            // 领导模式下删除好友后重新加载信息
            mPresenter.initData();
        }
    }

    @Override
    public void onFriendAccept() {
        // The contact is now a friend: add-friend disappears, messaging and the friend menu
        // appear, and the circle name is refreshed when circles are shown.
        mAddFriendLayout.setVisibility(View.GONE);
        mSendMsgLayout.setVisibility(View.VISIBLE);
        //好友分组
        if(UserProfileManager.getInstance().getShowFriendsCycle(this)){
            mFriendGroupTextView.setText( UserProfileManager.getInstance().getFriendsCycleName(this));
        }
        mTitleBar.showRightLayout();
    }

    @Override
    public void onFriendDelete(boolean isLeadModel) {
        // Mirrors onDeleteFriendSuccess without the toast and without reloading; the caller
        // supplies the lead-mode flag.
        if (UserProfileManager.getInstance().isEnableFriend()) {
            mAddFriendLayout.setVisibility(View.VISIBLE);
        }
        if(!UserProfileManager.getInstance().isFriendChatOnly() && !isLeadModel){
            mSendMsgLayout.setVisibility(View.VISIBLE);
        }else{
            mSendMsgLayout.setVisibility(View.GONE);
        }
        mTitleBar.hideRightLayout();
    }

    @Override
    public void showNoPermissionTip(String permissionTip) {
        // Shows the presenter's permission text in a plain alert dialog.
        SnapAlertDialog snapAlertDialog = new SnapAlertDialog(this);
        snapAlertDialog.setContent(permissionTip);
        snapAlertDialog.show();

    }

    public static void gotoActivity(Context context, String userId) {
        // The contact id goes into the "userId" extra of the intent that onCreate passes to the
        // presenter's initparams.
        Intent intent = new Intent(context, ContactDetailInfoActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // The pull-to-refresh flag is ignored; both variants use the same indicator.
        showLoading();
    }

    @Override
    public void hideLoading(boolean pullToRefresh) {
        hideLoading();
    }


    /**
     * 设置顶部图标选择器
     *
     * @param view
     * @param normalId   正常未选中的图标资源Id
     * @param selectedId 选中的图标资源Id
     */
    private void setDrawableTopSelector(ImageView view, int normalId, int selectedId) {
        // Builds a two-state drawable: the unselected state shows the plain icon and the selected
        // state shows a tinted copy. mutate keeps the tint from affecting other users of the same
        // drawable. The two states exclude each other, so their order does not change which one
        // matches.
        StateListDrawable selector = new StateListDrawable();
        Drawable normal = getResources().getDrawable(normalId);
        Drawable pressed = getResources().getDrawable(selectedId).mutate();

        // 选中状态的图标着色为mine_item_icon_color
        DrawableCompat.setTintList(pressed, ContextCompat.getColorStateList(mContext, R.color.mine_item_icon_color));

        selector.addState(new int[]{-android.R.attr.state_selected}, normal);
        selector.addState(new int[]{android.R.attr.state_selected}, pressed);

        view.setImageDrawable(selector);
    }

    /**
     * 专门设置名人墙图标的颜色
     * @param view
     * @param normalId
     * @param selectedId
     */
    private void setDrawableTopSelector1(ImageView view, int normalId, int selectedId) {
        // Same construction as setDrawableTopSelector, but the selected copy is tinted with
        // graphy_name_icon_color for the label-wall entry.
        StateListDrawable selector = new StateListDrawable();
        Drawable normal = getResources().getDrawable(normalId);
        Drawable pressed = getResources().getDrawable(selectedId).mutate();

        // 选中状态的图标着色为graphy_name_icon_color
        DrawableCompat.setTintList(pressed, ContextCompat.getColorStateList(mContext, R.color.graphy_name_icon_color));

        selector.addState(new int[]{-android.R.attr.state_selected}, normal);
        selector.addState(new int[]{android.R.attr.state_selected}, pressed);

        view.setImageDrawable(selector);
    }

}
