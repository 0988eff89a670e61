/*
 * Shows the phone's address-book contacts in a list grouped under letter headers, with a side
 * letter bar for jumping between them, once the contacts-read permission is granted. loadData
 * pulls contacts through ContactUtils, skips entries whose user id is already listed, and hands
 * the result to the inner adapter. The adapter derives the sections from sort letters and finds
 * each row by filtering its flat list by the section's letter. Tapping the export row writes every
 * contact's vCard into one timestamp-named .vcf file in the app home directory, has the media
 * scanner index it, and posts it to an online-disk upload endpoint. Friend accept and delete UI
 * events change the relation on matching entries in snapDataList and re-merge those entries into
 * the adapter.
 */
package com.neusoft.snap.activities.contact;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.LocalCacheUtil;
import com.neusoft.libuicustom.SnapNoDataTip;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ChineseToPinyin;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.SectionedBaseAdapter;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.unistrong.yang.zb_permission.ZbPermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are shared by the activity and its inner adapter; sections and isSnapUser are
 * reassigned by the adapter each time its list is replaced.
 */
public class MobileContactsActivity extends NmafFragmentActivity {

    /**
     * Sort-letter headers of the current list, in the adapter's section order; starting empty lets
     * the side bar listener and getSectionCount work before any data loads.
     */
    private String[] sections = new String[0];

    private ContactsAdapter contactAdapter;

    /**
     * Grows across loadData calls; a new phone contact is appended only when no listed entry has
     * the same user id.
     */
    private List<ContactsInfoVO> contactList = new ArrayList<ContactsInfoVO>();

    private PinnedHeaderListView pinnedHeaderListView;

    private SnapTitleBar titleBar;

    private LinearLayout linearLayoutExportPerson;

    private SideBar sideBar;

    private SnapNoDataTip noDataTip;

    private DisplayImageOptions optionsAvatar;

    /**
     * Entries that the friend event handlers scan by user id; any change they make is pushed
     * through updateSnapDataList.
     */
    private List<ContactsInfoVO> snapDataList = new ArrayList<ContactsInfoVO>();

    /**
     * Reallocated as sections.length by dataList.size() every time updateListView runs.
     */
    private boolean[][] isSnapUser;

    /**
     * Relative endpoint name passed to SnapHttpClient.postPan for the vCard backup upload.
     */
    private String uploadFileUrl = "simpleupload";

    /**
     * Set in the upload's onStart and cleared in its cancel, success and failure callbacks.
     */
    private boolean uploadFlag = false;

    /**
     * Handle returned by postPan for the most recent upload; each new upload replaces it.
     */
    private RequestHandle mRequestHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_contacts);
        initView();
        // The adapter must exist before initData runs, because the permission callback's loadData
        // calls updateListView on it.
        contactAdapter = new ContactsAdapter();
        pinnedHeaderListView.setAdapter(contactAdapter);
        // Uses the default person icon for the empty, failed and loading states, with no memory or
        // disk cache; power-of-two downsampling and RGB_565 (2 bytes per pixel) keep bitmap memory
        // low.
        optionsAvatar = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.icon_default_person_small)
            .showImageOnFail(R.drawable.icon_default_person_small)
            .showImageOnLoading(R.drawable.icon_default_person_small)
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
        // Runs last so that the views and adapter which loadData fills already exist.
        initData();
    }

    private void initData() {
        // loadData runs only after READ_CONTACTS is granted; on refusal a dialog explaining the
        // contact permission appears and the list stays empty.
        ZbPermission.with(getActivity())
            .permissions("android.permission.READ_CONTACTS")
            .request(new ZbPermission.ZbPermissionCallback() {
                @Override
                public void permissionSuccess(int requestCode) {
                    loadData();
                }

                @Override
                public void permissionFail(int requestCode) {
                    showPermissionDeniedDlg(getString(R.string.permission_contact_des),
                        false);
                }
            });

    }

    public void initView() {

        titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        linearLayoutExportPerson = (LinearLayout) findViewById(R.id.linearLayout_export_person);

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.mobile_contacts_list);
        noDataTip = (SnapNoDataTip) findViewById(R.id.no_data_tip);

        // 设置右侧触摸监听
        sideBar = (SideBar) findViewById(R.id.side_bar);
        // Jumps to a letter by finding its index in sections, then adding up the rows of every
        // earlier section plus one header row each. Example: with sections A, B, C holding 3 and 2
        // contacts, touching C gives index 2 and pos = (3+1) + (2+1) = 7, which is C's header. A
        // letter not in sections leaves the list where it is.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (contactAdapter != null) {
                    int position = 0;
                    boolean isExsit = false;
                    for (int i = 0; i < sections.length; i++) {
                        if (s.equals(sections[i])) {
                            position = i;
                            isExsit = true;
                        }
                    }
                    // 该字母首次出现的位置
                    int pos = 0;
                    // Each earlier section adds its own rows plus one row for its header.
                    for (int i = 0; i < position; i++) {
                        int c = contactAdapter.getCountForSection(i);
                        pos += c + 1;
                    }
                    if (isExsit) {
                        pinnedHeaderListView.setSelection(pos);
                    }

                }
            }
        });

        // Export path: query all contacts, append each contact's vCard to one file, close the
        // file, scan it, then upload it.
        linearLayoutExportPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 导出vcf文件
                Cursor cur = getApplicationContext().getContentResolver()
                    .query(ContactsContract.Contacts.CONTENT_URI,
                        null, null, null, null);
                // The lookup key of each row is used below to build that contact's vCard URI.
                final String lookupKey = ContactsContract.Contacts.LOOKUP_KEY;
                int row = cur.getColumnIndex(lookupKey);
                FileOutputStream fos = null;
                try {
                    // The name is the 14-digit local timestamp from getCurrentDateTime plus the
                    // .vcf extension.
                    String fileName = getCurrentDateTime() + ".vcf";
                    fos = new FileOutputStream(
                        LocalCacheUtil.getHomeDir(MobileContactsActivity.this) + "/" + fileName);
                    // Copies in 1 KB chunks; every card is appended to the same stream, so the
                    // file holds all the cards back to back.
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    while (cur.moveToNext()) {
                        String key = cur.getString(row);
                        // A contact's vCard URI is CONTENT_VCARD_URI with the lookup key appended
                        // as a path segment.
                        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, key);
                        AssetFileDescriptor fd = getApplicationContext().getContentResolver()
                            .openAssetFileDescriptor(uri, "r");
                        FileInputStream fis = fd.createInputStream();
                        while ((read = fis.read(buffer)) != -1) {
                            fos.write(buffer, 0, read);
                        }
                        fis.close();
                    }
                    // Closed before scanning and uploading so the file on disk is complete; the
                    // second close in finally has no effect on a stream that is already closed.
                    fos.close();
                    File file = new File(LocalCacheUtil.getHomeDir(MobileContactsActivity.this) + "/" + fileName);
                    // Asks the media scanner to index the new file, with no MIME type given and no
                    // completion callback.
                    MediaScannerConnection.scanFile(MobileContactsActivity.this,
                        new String[]{file.getAbsolutePath()}, null, null);
                    // Sends the file to the backup directory whose id is held in CCPApplication.
                    uploadFile(uploadFileUrl, CCPApplication.contactBackupDirId, file);
                } catch (Exception e) {
                    e.printStackTrace();
                    SnapToast.showToast(MobileContactsActivity.this, R.string.online_disk_upload_failed);
                } finally {
                    // The cursor is closed on both the success and the exception paths.
                    cur.close();
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
        dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);
    }

    /**
     * Builds a yyyyMMddHHmmss string from the local calendar. Calendar months start at 0, hence
     * the +1. Each field below 10 gets a leading zero, so hour 9 becomes 09 and minute 7 becomes
     * 07, giving 14 characters for a four-digit year.
     */
    private String getCurrentDateTime() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        return new StringBuffer()
            .append(year)
            .append(month < 10 ? "0" + month : "" + month)
            .append(day < 10 ? "0" + day : "" + day)
            .append(hour < 10 ? "0" + hour : "" + hour)
            .append(minute < 10 ? "0" + minute : "" + minute)
            .append(second < 10 ? "0" + second : "" + second)
            .toString();
    }

    /**
     * 上传文件
     */
    private void uploadFile(String fileUrl, String pathId, File file) {
        // Without a network connection the method returns before building any request, so no
        // loading indicator appears.
        if (!CheckNetUtil.isNetworkAvailable()) {
            Toast.makeText(this,  // 没网
                    getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // pathId names the target folder and mfiles carries the file part; if the file can't be
        // found, the part is left out and the request is still sent.
        final RequestParams params = new RequestParams();
        params.put("pathId", pathId);
        try {
            params.put("mfiles", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // This event is broadcast from onFinish once the request ends, whatever the outcome.
        final UIEvent event = new UIEvent();
        event.setType(UIEventType.UploadProgressNotice);
        // postPan starts the request and returns its handle, which is kept in mRequestHandle.
        mRequestHandle = SnapHttpClient.postPan(fileUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // Marks the upload as running and shows the loading indicator until success or
                // failure hides it.
                uploadFlag = true;
                showLoading();
            }

            @Override
            public void onCancel() {
                // 上传取消时，只显示取消toast
                uploadFlag = false;
                SnapToast.showToast(
                        MobileContactsActivity.this,
                        getString(R.string.online_disk_cancel_success));
            }

            // Progress is passed to the base handler only; nothing on this screen changes.
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                hideLoading();
                String errcode;
                String errmsg;
                try {
                    errcode = response.getString("errcode");
                    errmsg = response.getString("errmsg");
                    uploadFlag = false;
                    if ("0".equals(errcode)) {
                        SnapToast.showToast(SnapApplication.context, R.string.online_disk_upload_and_save_success);
                    } else {
                        SnapToast.showToast(SnapApplication.context, errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                uploadFlag = false;
                SnapToast.showToast(SnapApplication.context, R.string.online_disk_upload_failed);
                String messageString = "/" + error;
                Log.e("wm_upload", messageString);
            }

            @Override
            public void onFinish() {
                event.putData("type", 3);
                UIEventManager.getInstance().broadcast(event);
            }
        });
    }

    /**
     * Does nothing when there is no current user profile; otherwise it fetches the phone contacts
     * for that user id and merges them into contactList.
     */
    public void loadData() {
        PersonalInfoVO personalInfoVO = UserProfileManager.getInstance().getCurrentUserInfo();
        if (personalInfoVO != null) {
            // This empty list is replaced at once by the list ContactUtils returns.
            List<ContactsInfoVO> mobileContactsList2 = new ArrayList<ContactsInfoVO>();
            mobileContactsList2 = ContactUtils.getMobileContacts(this, personalInfoVO.getUserId());
            // 手机联系人有重复的情况
            for (int i = 0; i < mobileContactsList2.size(); i++) {
                Boolean isExsit = false;
                for (int j = 0; j < contactList.size(); j++) {
                    // An entry with a null user id never matches, so it is always appended, even
                    // when it repeats.
                    if (mobileContactsList2.get(i).getUserId() != null) {
                        if (mobileContactsList2.get(i).getUserId().equals(contactList.get(j).getUserId())) {
                            isExsit = true;
                            break;
                        }
                    }
                }
                if (!isExsit) {
                    contactList.add(mobileContactsList2.get(i));
                }
            }


            // contactList is created with the field, so this branch always runs.
            if (contactList != null) {
                contactAdapter.updateListView(contactList);
                contactAdapter.notifyDataSetChanged();

                // 无数据
                if (contactList.size() == 0) {
                    hideLoading();
                    findViewById(R.id.fragment_content).setVisibility(View.GONE);
                    noDataTip.doTipsView(getString(R.string.no_data_or_no_permission));
                }
            }
        }
    }

    /**
     * Keeps contacts in one flat dataList. Sections come from ContactUtils.getSections, and every
     * count or row lookup filters dataList again by the section's sort letter, so each call scans
     * the whole list.
     */
    class ContactsAdapter extends SectionedBaseAdapter {
        private List<ContactsInfoVO> dataList = new ArrayList<ContactsInfoVO>();
        /**
         * A separate list from the activity's field of the same name; it holds a copy of the last
         * list passed to updateSnapDataList.
         */
        private List<ContactsInfoVO> snapDataList = new ArrayList<ContactsInfoVO>();

        /**
         * Copies the given list, then merges only when both lists are non-empty. Each phone
         * contact whose mobile number equals a snap entry's number takes that entry's user id,
         * relation, user name and friend switch, and gives the entry its contact name. Snap
         * entries that are still not in the merged list are appended with a sort letter. When
         * either list is empty, only the copy happens and the view is not refreshed.
         */
        void updateSnapDataList(List<ContactsInfoVO> list) {
            // 更新list -> dataList
            snapDataList.clear();
            snapDataList.addAll(list);
            if (dataList.size() > 0 && snapDataList.size() > 0) {
                List<ContactsInfoVO> dataList1 = new ArrayList<ContactsInfoVO>();
                for (ContactsInfoVO contactsInfoVO : dataList) {
                    for (ContactsInfoVO contactsSnapInfoVO : snapDataList) {
                        // TextUtils.equals also treats two null numbers as equal, so a contact
                        // without a number matches a snap entry without one.
                        if (TextUtils.equals(contactsInfoVO.getMobilephone(), contactsSnapInfoVO.getMobilephone())) {
                            contactsInfoVO.setUserId(contactsSnapInfoVO.getUserId());
                            contactsInfoVO.setRelation(contactsSnapInfoVO.getRelation());
                            contactsInfoVO.setUserName(contactsSnapInfoVO.getUserName());
                            contactsInfoVO.setFriendSwitch(contactsSnapInfoVO.getFriendSwitch());
                            contactsSnapInfoVO.setMobileContactName(contactsInfoVO.getMobileContactName());
                        }
                    }
                    dataList1.add(contactsInfoVO);
                }
                for (ContactsInfoVO contactsInfoVO : snapDataList) {
                    // Membership uses ContactsInfoVO equality, so a snap entry is appended only
                    // when no equal object is already in the merged list.
                    if (!dataList1.contains(contactsInfoVO)) {
                        String sortString = "";
                        try {
                            if (NMafStringUtils.isNotEmpty(contactsInfoVO.getUserName())) {
                                // Takes the first letter of the user name's pinyin, upper-cased; a
                                // pinyin starting with "z" gives "Z". A digit or other non-letter
                                // fails the [A-Z] test and gets "#", as does an empty user name,
                                // which leaves sortString empty. An exception here leaves the sort
                                // letter unchanged.
                                sortString = ChineseToPinyin.getPingYin(contactsInfoVO.getUserName()).substring(0, 1).toUpperCase();
                            }
                            // 正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]")) {
                                contactsInfoVO.setSortLetters(sortString.toUpperCase());
                            } else {
                                contactsInfoVO.setSortLetters("#");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dataList1.add(contactsInfoVO);
                    }
                }
                // Goes through the activity's contactAdapter field, which holds this adapter
                // instance from onCreate.
                contactAdapter.updateListView(dataList1);
            }
        }

        /**
         * Replaces the list contents rather than keeping the caller's list, recomputes the
         * sections from the new data, resizes isSnapUser and refreshes the list.
         */
        public void updateListView(List<ContactsInfoVO> list) {
            dataList.clear();
            dataList.addAll(list);
            sections = ContactUtils.getSections(dataList);
            isSnapUser = new boolean[sections.length][dataList.size()];
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int section, int position) {
            // Returns the position index, not a contact; rows get their contact by section letter
            // in getItemView.
            return position;
        }

        @Override
        public int getSectionCount() {
            return sections.length;
        }

        @Override
        public int getCountForSection(int section) {
            // Guarding on empty sections keeps sections[section] from being read before any data
            // loads.
            if (sections.length > 0) {
                List<ContactsInfoVO> listTmp = ContactUtils.getContactBySortLetter(dataList, sections[section]);
                return listTmp.size();
            } else {
                return 0;
            }
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            // The position counts within the sublist for this section's letter, looked up again on
            // every bind.
            ContactsInfoVO contactsInfoVO = ContactUtils.getContactBySortLetter(dataList, sections[section]).get(position);
            ViewHolder holder = null;
            // 普通联系人
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_mobile_contacts_list, null);
                holder.imageView = (CircleImageView) convertView.findViewById(R.id.item_img);
                holder.tvName = (TextView) convertView.findViewById(R.id.item_name);
                holder.tvSingleName = (TextView) convertView.findViewById(R.id.item_name_single);
                holder.tvContent = (TextView) convertView.findViewById(R.id.item_content);
                holder.tvAdded = (TextView) convertView.findViewById(R.id.item_right_text);
                holder.btnAdd = (Button) convertView.findViewById(R.id.item_right_button);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(contactsInfoVO.getMobileContactName());
            holder.tvSingleName.setText(contactsInfoVO.getMobileContactName());
            // The button's tag holds the contact bound right now, so a click on a recycled row
            // reads the current contact, not the one it showed before.
            holder.btnAdd.setTag(R.id.tag_msg, contactsInfoVO);
            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转界面
                    ContactsInfoVO contactsInfoVO1 = (ContactsInfoVO) view.getTag(R.id.tag_msg);
                    String userId = contactsInfoVO1.getUserId();
                    String userName = contactsInfoVO1.getMobileContactName();
                    String iconUrl = contactsInfoVO1.getAvatarUrl();

                    // Opens the import screen with the user id, the phone contact name as
                    // userName, and the avatar URL as extras.
                    Intent toContactImport = new Intent(MobileContactsActivity.this, MobileContactImportActivity.class);
                    Bundle bundle = new Bundle ();
                    bundle.putString("userid", userId);
                    bundle.putString("userName", userName);
                    bundle.putString("userIconUrl", iconUrl);
                    toContactImport.putExtras(bundle);
                    startActivity(toContactImport);
                }
            });
            // Every row shows the default avatar and only the single-name line; the two-line name
            // and content are gone, and the added text is INVISIBLE, so it still keeps its space.
            holder.imageView.setImageResource(R.drawable.icon_default_person_small);
            // Removes any click listener a recycled row carried.
            convertView.setOnClickListener(null);

            holder.tvSingleName.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.GONE);
            holder.tvAdded.setVisibility(View.INVISIBLE);
            return convertView;
        }

        // 查看详细信息
        void toggleSelect(View view, int section, int position) {
            final ContactsInfoVO contactsInfoVO = ContactUtils.getContactBySortLetter(dataList, sections[section]).get(position);
            ContactUtils.ContactDetailInfo detailInfo = new ContactUtils.ContactDetailInfo();
            detailInfo.setUserId(contactsInfoVO.getUserId());
            ContactUtils.goToContactDetailInfoPage(getActivity(), detailInfo);
        }

        /**
         * Inflates a new header on each call: sections with rows get the letter header, empty
         * sections get the null-head layout.
         */
        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            View view = null;
            if (getCountForSection(section) > 0) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.groups_list_head, null);
                TextView textView = ((TextView) view.findViewById(R.id.group_head_name));
                textView.setText(sections[section]);
            } else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.groups_list_null_head, null);
            }
            return view;
        }

        @Override
        public long getItemId(int section, int position) {
            // The id is the position within its section, so the same id repeats across sections.
            return position;
        }

    }

    /**
     * Caches a row's subviews so that rebinding a recycled row needs no findViewById calls.
     */
    class ViewHolder {
        CircleImageView imageView;
        TextView tvName;
        TextView tvSingleName;
        TextView tvContent;
        TextView tvAdded;
        Button btnAdd;
    }

    /**
     * Looks for the sender id among snapDataList user ids; the first match gets relation "2" and
     * the adapter merge runs again. With no match nothing is refreshed.
     */
    @UIEventHandler(UIEventType.FriendMsgAccept)
    public void eventOnFriendMsgAccept(UIEvent uiEvent) {

        boolean senderFound = false;
        ReceivedMessageBodyBean data = (ReceivedMessageBodyBean) uiEvent.getData("data");
        Log.d("FriendMsgAccept", "----FriendMsgAccept----" + data.getSender());
        for (ContactsInfoVO contactsInfoVO : snapDataList) {
            if (data.getSender().equals(contactsInfoVO.getUserId())) {
                contactsInfoVO.setRelation("2");
                senderFound = true;
                break;
            }
        }
        if (senderFound) {
            contactAdapter.updateSnapDataList(snapDataList);
        }
    }

    /**
     * Same matching as the accept handler, but the first entry found has its relation cleared to
     * an empty string before the merge runs again.
     */
    @UIEventHandler(UIEventType.FriendMsgDelete)
    public void eventOnFriendMsgDelete(UIEvent uiEvent) {

        boolean senderFound = false;
        ReceivedMessageBodyBean data = (ReceivedMessageBodyBean) uiEvent.getData("data");
        Log.d("FriendMsgDelete", "----FriendMsgDelete----" + data.getSender());
        for (ContactsInfoVO contactsInfoVO : snapDataList) {
            if (data.getSender().equals(contactsInfoVO.getUserId())) {
                contactsInfoVO.setRelation("");
                senderFound = true;
                break;
            }
        }
        if (senderFound) {
            contactAdapter.updateSnapDataList(snapDataList);
        }
    }
}
