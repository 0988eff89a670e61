/*
 * Builds a voice or video conference from the current user's picks and starts it. The current user
 * is shown as presenter. A grid shows the chosen participants plus a trailing add tile. The add
 * tile opens TalkGroupMemActivity seeded with the current picks. Its callback replaces
 * teleMemberList and redraws the grid through setMembers, and tapping a member tile removes that
 * member the same way. The start controls post the member ids to the conference-start URL, then
 * open ChannelActivity with a freshly built channel id and close this screen.
 */
package com.neusoft.snap.activities.teleconfrence;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.SnapColorButton;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.CommonUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersListener;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.activities.im.TalkGroupMemActivity;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.slidingmenu.Util;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TeleconfrenceActivity extends NmafFragmentActivity implements View.OnClickListener {

    CircleImageView creatorImg;
    TextView creatorName;
    TextView tvTip1;
    SnapIconTextGridView gridViewTeleMembers;
    SnapColorButton btnStartTeleConfrence;
    RelativeLayout rlStartTeleConfrence;

    private final List<SnapIconTextGridView.MyItem> gridItems = new ArrayList<>();
    private DisplayImageOptions	options1;
    /**
     * Caps only the tiles drawn, not the selection: with 120 members picked the grid shows 100
     * tiles plus the add tile, yet onClick still posts all 120 ids.
     */
    final int	MAX_SHOW_MEMBERS = 100;
    /**
     * List last handed to setMembers; once a pick or removal has happened it is the very same
     * object as teleMemberList.
     */
    private List<ContactsInfoVO> members = new ArrayList<>();
    /**
     * The chosen participants; the start button reads only this list, and it is reached through
     * getTeleMemberList, which recreates it if null.
     */
    private List<ContactsInfoVO> teleMemberList = new ArrayList<>();
    private ArrayList<String>						excludeUserIds = new ArrayList<>();							// 不能选择的用户列表，当前群组的成员，不能在群选择中重复选择
    private ArrayList<ContactsInfoVO> lstCurrentSelectMembers = new ArrayList<>();				// 当前选择的用户列表

    /**
     * Either "voice" or "video"; initView and onClick call equals on it, so the launching Intent
     * must carry a "type" extra.
     */
    private String type;
    private ImageLoader					imageLoader;
    /**
     * Passed to the picker as its "groupId" extra.
     */
    private String mTeamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tele_confrence);

        getTeleMemberList().clear();

        getIntentData();

        initView();
        // Must be built before showPortrait, which passes it to loadImage; the grid loader reads
        // it only when a tile is drawn, which is later.
        options1 = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.tranparent)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // members is still empty here, so the first render is just the add tile.
        setMembers(members);

        showPortrait();
    }

    private void getIntentData() {
        type = getIntent().getStringExtra("type");
        mTeamId = getIntent().getStringExtra("teamId");
    }

    private void initView() {
        creatorImg = (CircleImageView) this.findViewById(R.id.teleConfrenceAvatar);
        creatorName = (TextView)this.findViewById(R.id.tvCreaterName);
        tvTip1 = (TextView)this.findViewById(R.id.tvTip1);
        // Any other type leaves the tip text as the layout sets it.
        if (type.equals("voice")) {
            tvTip1.setText(getResources().getString(R.string.add_members_to_voice_conference));
        } else if (type.equals("video")) {
            tvTip1.setText(getResources().getString(R.string.add_members_to_video_conference));
        }
        creatorName.setText(String.format(getString(R.string.conference_presenter),UserProfileManager.getInstance().getCurrentUserInfo().getUserName()));
        gridViewTeleMembers = (SnapIconTextGridView) this.findViewById(R.id.gridview_tele_memebers);
        gridViewTeleMembers.setImageLoader(new SnapIconTextGridView.MyImageLoader() {
            @Override
            public void displayImage(String imageUri, ImageView view) {
                ImageLoader.getInstance().displayImage(imageUri, view, options1);
            }

            @Override
            public void cancelDisplayTask(ImageView imageView) {
                ImageLoader.getInstance().cancelDisplayTask(imageView);
            }
        });

        btnStartTeleConfrence = (SnapColorButton)this.findViewById(R.id.btn_start_tele_confrence);
        btnStartTeleConfrence.setOnClickListener(this);
        rlStartTeleConfrence = (RelativeLayout)this.findViewById(R.id.rl_start_confrence);
        rlStartTeleConfrence.setOnClickListener(this);
        SnapTitleBar snapTitleBar = (SnapTitleBar) this.findViewById(com.sxzm.bdzh.R.id.title_bar);
        snapTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        dynamicAddSkinEnableView(snapTitleBar, "background", R.color.top_bar_normal_bg);
    }

    /**
     * Avatar loading is asynchronous, and creatorImg changes only in onLoadingComplete; a failed
     * or cancelled load leaves it as it was.
     */
    public void showPortrait(){
        Util.initImageLoader(getActivity());
        imageLoader = ImageLoader.getInstance();
        String urlMiddle = UrlConstant.getUserAvatarUrlMiddle(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
        if (!TextUtils.isEmpty(urlMiddle)) {
            imageLoader.loadImage(urlMiddle, options1, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    creatorImg.setImageBitmap(loadedImage);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            // With no avatar URL the default person icon goes into the background rather than the
            // image bitmap.
            creatorImg.setBackgroundResource(R.drawable.icon_default_person_small);
        }
    }

    /**
     * Grid items are built on a new background thread, and the grid is only cleared and refilled
     * on the UI thread. Each call therefore replaces the whole grid, and several quick calls can
     * finish in any order.
     */
    public void setMembers(List<ContactsInfoVO> members) {
        this.members = members;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh local list, shadowing the field of the same name, so the grid never sees
                // a half-built list.
                List<SnapIconTextGridView.MyItem> gridItems =new ArrayList<>();

                for(int i=0; i<members.size() && i<MAX_SHOW_MEMBERS; i++) {
                    final ContactsInfoVO member = members.get(i);
                    SnapIconTextGridView.MyItem item = new SnapIconTextGridView.MyItem();
                    gridItems.add(item);

                    item.setData(member);
                    item.setImg(UrlConstant.getUserAvatarUrlMiddle(member.getUserId()));
                    item.setTitle(member.getUserName());
                    item.setOnItemClickListener(memberClickListener);
                }

                // Always appended after the member tiles, so the add tile is last even when the
                // member list is empty or capped.
                SnapIconTextGridView.MyItem item = new SnapIconTextGridView.MyItem();
                item.setTitle("");
                item.setImg(new Integer(R.drawable.icon_add_transparent));
                item.setImgRoundRadius(0);
                item.setOnItemClickListener(new SnapIconTextGridView.MyItem.OnItemClickListener() {
                    @Override
                    public void onClick(View view, SnapIconTextGridView.MyItem item) {
                        // Keeps the current user out of the picker; the contains check stops the
                        // id being added again on each tap.
                        if (!excludeUserIds.contains(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
                            excludeUserIds.add(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
                        }
                        List<ContactsInfoVO> contactsInfoVOList = getTeleMemberList();
                        // Seeds the picker with the present choice so it opens with those members
                        // already selected.
                        lstCurrentSelectMembers.clear();
                        for (ContactsInfoVO contactsInfoVO : contactsInfoVOList) {
                            lstCurrentSelectMembers.add(contactsInfoVO);
                        }
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), TalkGroupMemActivity.class);
                        intent.putExtra("groupId",mTeamId);
                        intent.putExtra("myTitle", getString(R.string.add_group_member));
                        intent.putStringArrayListExtra("myExcludeUserIds",excludeUserIds);
                        intent.putParcelableArrayListExtra("mySelectUserVOs",lstCurrentSelectMembers);
                        SelectMembersUtils.setSelectMemberMode(intent);
                        SelectMembersUtils.setMinSelectMembers(intent,0);
                        // The listener is registered before the picker starts, because results
                        // come back through this callback rather than onActivityResult.
                        SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {
                            @Override
                            public void onSaveDatas(List<SelectBaseVO> datas, List<Activity> activities){
                                // The picker's result replaces the old choice outright, so
                                // deselecting someone there drops them here. Entries equal under
                                // ContactsInfoVO.equals are added once.
                                teleMemberList.clear();
                                if (datas.size()>0) {
                                    for (SelectBaseVO member : datas) {
                                        ContactsInfoVO contactsInfoVO = (ContactsInfoVO) member;
                                        if (!(getTeleMemberList().contains(contactsInfoVO))) {
                                            getTeleMemberList().add(contactsInfoVO);
                                        }
                                    }
                                }
                                setMembers(getTeleMemberList());
                                // Closes the picker screens handed back with the result.
                                finishAllActivity(activities);
                            }
                        });
                        startActivity(intent);
                    }
                });
                gridItems.add(item);

                // View changes must happen on the main thread, hence the hop back from the worker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gridViewTeleMembers.clearData();
                        gridViewTeleMembers.addAllItems(gridItems);
                        gridViewTeleMembers.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button and its surrounding layout both start the conference.
        if (id == R.id.btn_start_tele_confrence || id == R.id.rl_start_confrence) {
                //进行手机会议拨打
                if(getTeleMemberList().size()==0){
                    // An empty list never reaches the join below, which would otherwise index at
                    // -1.
                    Toast.makeText(this, getString(R.string.conference_please_add_member), Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(TeleconfrenceActivity.this, ChannelActivity.class);
                    if(type.equals("voice")){
                        intent.putExtra("EXTRA_CALLING_TYPE", 257);
                    }else if(type.equals("video")){
                        intent.putExtra("EXTRA_CALLING_TYPE", 256);
                    }
                    intent.putExtra("EXTRA_VENDOR_KEY", "YOUR_VENDOR_KEY");
                    // The current user's id followed by the string CommonUtils.getRandomStr(6)
                    // returns; the same value is used as the channel id and as the server's
                    // conferenceId.
                    String channelId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId() + CommonUtils.getRandomStr(6);
                    intent.putExtra("EXTRA_CHANNEL_ID", channelId);

                    RequestParams requestParams = new RequestParams();

                    StringBuilder sbBuilder = new StringBuilder();
                    int i = 0;
                    // Appends every id but the last with a trailing comma, then the last alone:
                    // for users a, b, c the loop gives "a,b," and the final append makes "a,b,c".
                    for (; i < getTeleMemberList().size() - 1; i++) {
                        sbBuilder.append(getTeleMemberList().get(i).getUserId() + ",");
                    }
                    sbBuilder.append(getTeleMemberList().get(getTeleMemberList().size()-1).getUserId());
                    String userIds = sbBuilder.toString();
                    requestParams.put("conferenceId", channelId);
                    requestParams.put("userIdList", userIds);
                    requestParams.put("type", type);
                    // The handler overrides nothing, so the server's reply is ignored and the
                    // screen switch below does not wait for it.
                    ImHelper.getImHttpClient().post(UrlConstant.getStartConfrenceUrl(), requestParams, new JsonHttpResponseHandler() {});
                    // This screen is closed before ChannelActivity opens, so going back from the
                    // call does not return here.
                    finish();
                    startActivity(intent);
                }
        }
    }

    /**
     * Lazily restores the list if it is null, so callers can always use the result without a null
     * check.
     */
    private List<ContactsInfoVO> getTeleMemberList() {
        if (null == teleMemberList){
            teleMemberList = new ArrayList<>();

        }
        return teleMemberList;
    }

    private void addTeleMemberList(List<ContactsInfoVO> contactsInfoVOs) {
        if (null == teleMemberList){
            teleMemberList = new ArrayList<>();

        }
        teleMemberList.addAll(contactsInfoVOs);
    }

    /**
     * Removes every entry whose user id matches; TextUtils.equals treats two nulls as equal, and a
     * null list is left alone.
     */
    private void delTeleMember(String userId) {
        if(null != teleMemberList) {
            Iterator<ContactsInfoVO> iterator = teleMemberList.iterator();
            while (iterator.hasNext()) {
                ContactsInfoVO member = iterator.next();
                if (TextUtils.equals(userId, member.getUserId()))
                    iterator.remove();
            }
        }
    }

    /**
     * Shared by every member tile; a tap removes that member and redraws the grid from the updated
     * list.
     */
    SnapIconTextGridView.MyItem.OnItemClickListener memberClickListener = new SnapIconTextGridView.MyItem.OnItemClickListener() {
        @Override
        public void onClick(View view, SnapIconTextGridView.MyItem item) {
            // The tile's data is the ContactsInfoVO that setMembers stored with setData.
            ContactsInfoVO contactsInfoVO = (ContactsInfoVO)item.getData();
            String uid = contactsInfoVO.getUserId();
            delTeleMember(uid);
            setMembers(getTeleMemberList());
        }
    };
}
