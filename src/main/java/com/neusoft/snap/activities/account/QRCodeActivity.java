/*
 * Shows a QR card for either the current user or a group, chosen by the launching Intent's
 * "QR_CODE_IS_PERSONAL" extra (missing means personal). onCreate binds the views, then the click
 * listeners, then initData, which builds the shared image options and fills the card from the
 * personal or group VO extra. Each mode sets its own title, avatar, text lines, QR bitmap and
 * hint, and decides which of the save and forward buttons is shown. The group path also stores
 * mGroupQRCodeVO and mGroupAvatarUrl, which the forward click later reuses to build the forwarded
 * group card.
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.vo.GroupCardVO;
import com.neusoft.snap.vo.GroupQRCodeVO;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yongchun.library.utils.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码页面
 */
public class QRCodeActivity extends NmafFragmentActivity{

    /**
     * 二维码内容的分割符号
     */
    public static final String QRCODE_KEY_VALUE_SPLIT = ",";

    /**
     * 根布局
     */
    private View mRootLayout;
    /**
     * title
     */
    private TextView mTitleTv;
    /**
     * 返回按钮
     */
    private ImageView mBackIv;
    /**
     * 头像
     */
    private ImageView mHeadIv;
    /**
     * 团队icon
     */
    private View mTeamIconIv;
    /**
     * 人员名称
     */
    private TextView mNameTv;
    /**
     * 人员性别
     */
    private ImageView mSexIv;
    /**
     * 人员岗位
     */
    private TextView mPositionTv;
    /**
     * 二维码
     */
    private ImageView mQRCodeIv;
    /**
     * 二维码提示
     */
    private TextView mHintTv;
    /**
     * 保存按钮
     */
    private LinearLayout mSaveBtn;
    /**
     * 分享按钮
     */
    private LinearLayout mForwardBtn;

    /**
     * 头像加载器
     */
    private ImageLoader mImageLoader;
    /**
     * Display options shared by both avatar loads; initData builds them before either init method
     * runs, so they are never null there.
     */
    private DisplayImageOptions mOptions;
    /**
     * 群组VO
     */
    private GroupQRCodeVO mGroupQRCodeVO;
    /**
     * 头像的Url
     */
    private String mGroupAvatarUrl;

    /**
     * The order of calls matters: listeners need the views from initView, and initData writes into
     * those same views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_qrcoed);

        initView();
        initListener();
        initData();
    }

    private void initData() {
        // 获取图片加载实例
        mImageLoader = ImageLoader.getInstance();

        // 获取图片加载配置
        mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_person_small) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_default_person_small) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();

        Intent intent = getIntent();
        // 判断是个人二维码还是小组二维码，是个人二维码的时候是true
        if(intent.getBooleanExtra("QR_CODE_IS_PERSONAL",true)){
            // 获取个人信息数据
            PersonalInfoVO personalInfoVO = (PersonalInfoVO) intent.getSerializableExtra("QR_CODE_PERSONAL_INFO");
            // If the VO extra is absent, nothing is filled in and the layout keeps its default
            // content; the same holds for the group branch below.
            if(personalInfoVO!=null){
                initPersonalInfo(personalInfoVO);
            }
        }else {
            // 获取小组信息数据
            mGroupQRCodeVO =  (GroupQRCodeVO) intent.getSerializableExtra("QR_CODE_GROUP_INFO");
            if(mGroupQRCodeVO != null) {
                initGroupInfo(mGroupQRCodeVO);
            }
        }
    }

    /**
     *  显示小组信息
     * @param vo
     */
    private void initGroupInfo(GroupQRCodeVO vo) {
        mTitleTv.setText(getString(R.string.group_qr_code));
        // 判断团队群组，和团队会议群组
        if(TextUtils.equals(vo.groupType,"3")){
            //团队群
            mTeamIconIv.setVisibility(View.VISIBLE);
            mTeamIconIv.setBackgroundResource(R.drawable.team_icon_im_list_item);
            if(NMafStringUtils.isEmpty(vo.avatarId)){
                mGroupAvatarUrl = UrlConstant.getGroupAvatarUrl(vo.groupId);
            }else {
                mGroupAvatarUrl = UrlConstant.getUserAvatarUrlSmall(vo.avatarId);
            }
        }else if(TextUtils.equals(vo.groupType,"groupMeeting")){
            //团队会议群
            mTeamIconIv.setVisibility(View.VISIBLE);
            mTeamIconIv.setBackgroundResource(R.drawable.meeting_group_icon);
            if(NMafStringUtils.isEmpty(vo.avatarId)){
                mGroupAvatarUrl = UrlConstant.getGroupAvatarUrl(vo.groupId);
            }else {
                mGroupAvatarUrl = UrlConstant.getUserAvatarUrlSmall(vo.avatarId);
            }
        }else {
            //普通群
            mTeamIconIv.setVisibility(View.GONE);
            // Ordinary groups ignore avatarId and always use the group avatar URL.
            mGroupAvatarUrl = UrlConstant.getGroupAvatarUrl(vo.groupId);
        }
        // 显示头像
        mImageLoader.displayImage(mGroupAvatarUrl, mHeadIv, mOptions);
        // 性别隐藏
        mSexIv.setVisibility(View.GONE);
        // 显示人数
        String format = String.format(getString(R.string.qrcode_member_count), vo.groupMemberCount);
        // In group mode the name line holds the member count in small gray text, and the second
        // line holds the group name in larger black text, reversing the personal layout.
        mNameTv.setText(format);
        mNameTv.setTextColor(ContextCompat.getColorStateList(this,R.color.text_gray));
        mNameTv.setTextSize(14);
        // 显示小组名称
        mPositionTv.setText(vo.groupName);
        mPositionTv.setTextColor(ContextCompat.getColorStateList(this,R.color.black));
        mPositionTv.setTextSize(18);

        // QR content is three fields joined by QRCODE_KEY_VALUE_SPLIT: the "GroupQRCard" marker,
        // the JSON from makeGroupInfo, and the tenant id, drawn at 180dp square.
        Bitmap image = MyImageUtils.createQRImg("GroupQRCard"
                + QRCODE_KEY_VALUE_SPLIT + makeGroupInfo(vo)
                + QRCODE_KEY_VALUE_SPLIT + SharePreUtil.getInstance().getTenantId(),
                ScreenUtils.dip2px(QRCodeActivity.this, 180),
                ScreenUtils.dip2px(QRCodeActivity.this, 180));
        mQRCodeIv.setImageBitmap(image);
        mHintTv.setText(getString(R.string.qrcode_apply_add_group));
        // 显示转发
        mForwardBtn.setVisibility(View.VISIBLE);

    }

    /**
     * 生成小组信息
     */
    private String makeGroupInfo(GroupQRCodeVO groupQRCodeVO) {
        // Starts empty so a JSONException returns "" and the QR text is left with an empty middle
        // field.
        String detail = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupId", groupQRCodeVO.groupId);
            // "groupMeeting" is written as a string, while any other type is parsed as an int, so
            // groupType "3" appears in the JSON as the number 3, not "3".
            if (TextUtils.equals("groupMeeting", groupQRCodeVO.groupType)) {
                jsonObject.put("groupType", groupQRCodeVO.groupType);
            } else {
                jsonObject.put("groupType", Integer.parseInt(groupQRCodeVO.groupType));
            }
            detail = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * 显示个人信息
     * @param personalInfoVO
     */
    private void initPersonalInfo(PersonalInfoVO personalInfoVO) {
        mTitleTv.setText(getString(R.string.qrcode_my_qrcode));
        // 显示个人头像
        String userAvatarUrlMiddle = UrlConstant.getUserAvatarUrlMiddle(personalInfoVO.getUserId());
		// Loads the medium-size avatar through the same ImageLoader singleton with the shared
		// options.
		ImageLoader.getInstance().displayImage(userAvatarUrlMiddle, mHeadIv, mOptions);
        // 显示个人姓名
        mNameTv.setText(personalInfoVO.getUserName());
        // 隐藏个人性别
        mSexIv.setVisibility(View.GONE);
        // 设置个人性别
        mSexIv.setImageResource(TextUtils.equals(getString(R.string.qrcode_mail),
                personalInfoVO.getGender())? R.drawable.icon_man:R.drawable.icon_woman);
        // 显示个人岗位
        mPositionTv.setText(NMafStringUtils.emptyUseDefault(personalInfoVO.getPos(), getString(R.string.qrcode_no_available)));
        // Personal QR content is "QRCard", the user id and the tenant id joined by commas, e.g.
        // user u42 and tenant t1 give "QRCard,u42,t1", drawn at 210dp square.
        Bitmap image = MyImageUtils.createQRImg("QRCard"
                + QRCODE_KEY_VALUE_SPLIT + personalInfoVO.getUserId()
                + QRCODE_KEY_VALUE_SPLIT + SharePreUtil.getInstance().getTenantId(),
                ScreenUtils.dip2px(QRCodeActivity.this, 210),
                ScreenUtils.dip2px(QRCodeActivity.this, 210));
        mQRCodeIv.setImageBitmap(image);
        // 显示二维码提示
        mHintTv.setText(getString(R.string.qrcode_add_friend));
        // 隐藏保存按钮
        mSaveBtn.setVisibility(View.GONE);
        // 隐藏转发按钮
        mForwardBtn.setVisibility(View.GONE);
    }

    private void initListener() {
        // 返回图片点击事件
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QRCodeActivity.this.finish();
            }
        });
        // 保存按钮点击事件
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the whole card by drawing the root layout at its current on-screen size
                // into a new ARGB_8888 bitmap; this needs the layout to have been measured, which
                // is the case once the user can tap.
                Bitmap bitmap = Bitmap.createBitmap(mRootLayout.getWidth(), mRootLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                mRootLayout.draw(c);

                MyImageUtils.saveImageToGallery(QRCodeActivity.this, bitmap, new SnapCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        // The toast reports the image directory from FilePathConstant, not a path
                        // returned by the save callback.
                        String imgPath = FilePathConstant.getImagePath().getAbsolutePath();
                        SnapToast.showToast(getActivity(), String.format(QRCodeActivity.this.getString(R.string.qrcode_save_picture_path), imgPath));
                    }

                    @Override
                    public void onError(int errorCode, String exceptionStr) {
                        SnapToast.showToast(QRCodeActivity.this, getString(R.string.qrcode_save_picture_failed));
                    }
                });
            }
        });
        // 转发按钮点击事件
        mForwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guard for personal mode, where no group VO was read.
                if(mGroupQRCodeVO != null) {
                    forward(mGroupQRCodeVO);
                }
            }
        });
    }

    private void initView() {
        mRootLayout = findViewById(R.id.qrcode_root_layout);
        mTitleTv = (TextView) findViewById(R.id.qrcode_title);
        mBackIv = (ImageView) findViewById(R.id.my_qrcode_back_iv);
        mHeadIv = (ImageView) findViewById(R.id.qrcode_head_img);
        mTeamIconIv = findViewById(R.id.qrcode_team_icon);
        mNameTv = (TextView) findViewById(R.id.qrcode_name);
        mSexIv = (ImageView) findViewById(R.id.qrcode_sex);
        mPositionTv = (TextView) findViewById(R.id.qrcode_second_line);
        mQRCodeIv = (ImageView) findViewById(R.id.qrcode_qrcode);
        mHintTv = (TextView) findViewById(R.id.qrcode_hint);
        mSaveBtn = (LinearLayout) findViewById(R.id.qrcode_save_btn);
        mForwardBtn = (LinearLayout) findViewById(R.id.qrcode_btn);
    }

    /**
     * 转发二维码
     * @param vo
     */
    private void forward(GroupQRCodeVO vo) {
        // Wraps the group card as the info JSON of a file bean marked "GroupQRCard", nested in a
        // message bean and a body bean, then hands it to the member picker for forwarding.
        ReceivedMessageBodyBean bodyBean = new ReceivedMessageBodyBean();
        ReceivedMessageBaseBean msgBean = new ReceivedMessageBaseBean();
        ReceivedMessageFileBean fmfb = new ReceivedMessageFileBean();
        fmfb.setInfo(MyJsonUtils.toJsonStr(convertToCardVO(vo)));
        fmfb.setFrom("GroupQRCard");
        msgBean.setFmfb(fmfb);
        bodyBean.setMessage(msgBean);
        ContactUtils.goToSelectForwardMembers(getActivity(), null, null, bodyBean);
    }

    /**
     * 转换VO数据
     * @param vo
     * @return
     */
    private GroupCardVO convertToCardVO(GroupQRCodeVO vo) {
        GroupCardVO groupCardVO = new GroupCardVO();
        groupCardVO.groupId = vo.groupId;
        // Reuses the avatar URL chosen in initGroupInfo, so the forwarded card shows the same
        // image as this screen.
        groupCardVO.groupCoverUrl = mGroupAvatarUrl;
        groupCardVO.groupName = vo.groupName;
        groupCardVO.groupType = vo.groupType;
        groupCardVO.groupCount = vo.groupMemberCount;
        return groupCardVO;
    }


}
