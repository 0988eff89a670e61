/*
 * Shows the people chosen for a case as an icon grid backed by the shared tele member list in
 * SnapApplication. The "from" extra picks the source: 1 uses that list as it is, 2 loads the
 * participants list into it, and 3 loads the report list into it. Tapping a person removes them,
 * and the trailing add tile opens member selection, whose save callback appends to the shared
 * list. Confirming returns the chosen ids and names as ";"-terminated strings; for sources 2 and 3
 * it also writes the list back to its source and clears the shared list. setMembers builds the
 * grid items on a worker thread, and a generation counter drops stale results.
 */
package com.neusoft.snap.pingan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.im.SelectMembersListener;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 平安赔报工作人员、参与人选择界面
 */

public class ShowPersonActivity extends NmafFragmentActivity {

    private SnapIconTextGridView gridViewTeleMembers;

    private List<ContactsInfoVO> members;

    /**
     * Caps the member tiles built; the add tile is appended after them, so the grid holds at most
     * 201 items.
     */
    private int MAX_SHOW_MEMBERS = 200;
    private int from;
    /**
     * Incremented on each setMembers call; volatile so the UI-thread check sees the latest value.
     * For example, if the thread of call 1 finishes after call 2, its runnable sees 1 != 2 and
     * returns without touching the grid.
     */
    private volatile int membersGeneration;

    DisplayImageOptions options1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingan_activity_show_person);

        // Defaults to 1, which shows the shared list without loading anything into it.
        from = getIntent().getIntExtra("from", 1);
        if (from == 1) {
            members = SnapApplication.getTeleMemberList();
        }else if (from == 2){
            // Sources 2 and 3 are placed in the shared list so that removal and adding work on one
            // list whatever the source.
            SnapApplication.setTeleMemberList(SnapApplication.getPlayersList());
            members = SnapApplication.getTeleMemberList();
            Log.e("参与人","getPlayersList: "+SnapApplication.getPlayersList().size());

        }else if (from == 3){
            SnapApplication.setTeleMemberList(SnapApplication.getReportManList());
            members = SnapApplication.getTeleMemberList();
            Log.e("汇报人","getPlayersList: "+SnapApplication.getReportManList().size());
        }

        // Shows a transparent stub while loading and the default person icon for empty or failed
        // URLs, caches in memory and on disk, and decodes as RGB_565 to use two bytes per pixel.
        options1 = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.tranparent)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        initView();
        setMembers(members);

        findViewById(R.id.pingan_activity_show_person_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("点击确认选择","size: "+SnapApplication.getTeleMemberList().size());
                // Each id and name gets a trailing ";", so members u1 and u2 produce "u1;u2;"; an
                // empty list gives empty strings.
                StringBuffer stringBuffer1 = new StringBuffer();
                StringBuffer stringBuffer2 = new StringBuffer();
                for (int i = 0; i < SnapApplication.getTeleMemberList().size(); i++) {
                    stringBuffer1.append(SnapApplication.getTeleMemberList().get(i).getUserId() + ";");
                    stringBuffer2.append(SnapApplication.getTeleMemberList().get(i).getUserName() + ";");
                }
                // Source 1 leaves the shared list as it is; sources 2 and 3 store it back to their
                // own list and then clear the shared list.
                if (from == 2){
                    SnapApplication.setPlayersList(SnapApplication.getTeleMemberList());
                    SnapApplication.getTeleMemberList().clear();
                }else if (from == 3){
                    SnapApplication.setReportManList(SnapApplication.getTeleMemberList());
                    SnapApplication.getTeleMemberList().clear();
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", stringBuffer1.toString());//选择人的id
                bundle.putString("name", stringBuffer2.toString());//选择人的名字
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initView() {

        findViewById(R.id.pingan_activity_show_person_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        gridViewTeleMembers = (SnapIconTextGridView) findViewById(R.id.pingan_activity_show_person_memebers);
        // Connects the grid's image callbacks to the universal image loader, using options1 for
        // display.
        gridViewTeleMembers.setImageLoader(new SnapIconTextGridView.MyImageLoader() {
            @Override
            public void displayImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url, imageView, options1);
            }

            @Override
            public void cancelDisplayTask(ImageView imageView) {
                ImageLoader.getInstance().cancelDisplayTask(imageView);
            }
        });
    }

    /**
     * Removes the tapped person from the shared list by userId, then rebuilds the grid from that
     * list.
     */
    SnapIconTextGridView.MyItem.OnItemClickListener memberClickListener = new SnapIconTextGridView.MyItem.OnItemClickListener() {
        @Override
        public void onClick(View v, SnapIconTextGridView.MyItem item) {
            SnapApplication.delTeleMember(((ContactsInfoVO) item.getData()).getUserId());
            setMembers(SnapApplication.getTeleMemberList());
        }
    };

    public void setMembers(final List<ContactsInfoVO> members) {
        this.members = members;
        // The copy is taken on the calling thread so that the worker iterates a fixed list even if
        // the shared list changes meanwhile.
        final List<ContactsInfoVO> snapshot = new ArrayList<ContactsInfoVO>(members);
        final int generation = ++membersGeneration;

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<SnapIconTextGridView.MyItem> gridItems = new ArrayList<SnapIconTextGridView.MyItem>();
                for (int i = 0; i < snapshot.size() && i < MAX_SHOW_MEMBERS; i++) {
                    ContactsInfoVO contactInfoVO = snapshot.get(i);
                    SnapIconTextGridView.MyItem item = new SnapIconTextGridView.MyItem();
                    gridItems.add(item);

                    item.setData(contactInfoVO);
                    item.setImg(UrlConstant.getUserAvatarUrlMiddle(contactInfoVO.getUserId()));
                    item.setTitle(contactInfoVO.getUserName());
                    item.setOnItemClickListener(memberClickListener);
                }

                // 添加最后一个成员：添加按钮
                SnapIconTextGridView.MyItem item = new SnapIconTextGridView.MyItem();
                item.setTitle("");
                item.setImg(new Integer(R.drawable.icon_add));
                item.setImgRoundRadius(0);
                item.setOnItemClickListener(new SnapIconTextGridView.MyItem.OnItemClickListener() {
                    @Override
                    public void onClick(View v, SnapIconTextGridView.MyItem item) {
                        Intent intent = new Intent();
                        intent.setClass(ShowPersonActivity.this, SelectMembersActivity.class);
                        intent.putExtra("myTitle", getString(R.string.pingan_show_person_select));
                        // People already chosen and the current user are excluded from selection;
                        // the current user's id is added only if not already present.
                        List<ContactsInfoVO> teleMemberList = SnapApplication.getTeleMemberList();
                        ArrayList<String> exceptUserIds = new ArrayList<String>();
                        if (teleMemberList != null) {
                            for (ContactsInfoVO member : teleMemberList) {
                                exceptUserIds.add(member.getUserId());
                            }
                        }
                        if (!exceptUserIds.contains(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
                            exceptUserIds.add(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
                        }
                        intent.putStringArrayListExtra("myExcludeUserIds", exceptUserIds);
                        //设置SelectMembersActivity回调方式为自定义回调
                        SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {
                            @Override
                            public void onSaveDatas(List<SelectBaseVO> data, List<Activity> activities) {
                                Log.e("选择联系人页面","点击“保存”按钮后的回调");
                                //点击“保存”按钮后的回调
                                getTopActivity(activities);
                                //保存到selected队列中
                                SnapApplication.addTeleMemberList((List<ContactsInfoVO>)(List<?>)data);
                                setMembers(SnapApplication.getTeleMemberList());
                                finishAllActivity(activities);
                            }
                        });
                        startActivity(intent);
                    }
                });
                gridItems.add(item);


                ShowPersonActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update when a newer setMembers call has started since this
                        // one.
                        if (generation != membersGeneration) {
                            return;
                        }
                        // The old items are cleared before the new ones are added, so the grid
                        // always shows one full build.
                        gridViewTeleMembers.clearData();
                        gridViewTeleMembers.addAllItems(gridItems);
                        gridViewTeleMembers.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result rebuilds the grid from the shared list; the request code is not checked.
        if (resultCode == RESULT_OK) {
            setMembers(SnapApplication.getTeleMemberList());
        }
    }
}
