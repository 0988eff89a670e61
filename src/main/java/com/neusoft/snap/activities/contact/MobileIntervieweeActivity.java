/*
 * Shows interviewees fetched over HTTP, grouped under pinned alphabetical headers, with a side
 * letter bar that jumps to a group. onCreate builds the views, creates the adapter and then starts
 * the load. A successful response refills intervieweeList and is handed to ContactsAdapter, which
 * gives each entry a sort letter from the pinyin of its name and rebuilds the shared sections
 * array. The adapter, the side bar listener and getSections all work from that array, so sections
 * must be rebuilt whenever the data changes. Tapping a row's content area or its button opens one
 * of two detail screens for that interviewee.
 */
package com.neusoft.snap.activities.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.libuicustom.SnapNoDataTip;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.contact.dto.IntervieweeListDataDto;
import com.neusoft.snap.activities.contact.entity.IntervieweeListDataEntity;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ChineseToPinyin;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.SectionedBaseAdapter;
import com.neusoft.snap.views.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/*
 *描述：移动端访谈者
 */
public class MobileIntervieweeActivity extends NmafFragmentActivity {

    private ContactsAdapter contactAdapter;
    /**
     * Section titles in display order. updateListView writes them, and the adapter and side bar
     * read them. The array starts empty, so the adapter reports zero sections before the first
     * load.
     */
    private String[] sections = new String[0];
    /**
     * Holds the last loaded list. It is cleared at the start of each load and refilled only when a
     * response parses with a list present.
     */
    private List<IntervieweeListDataEntity> intervieweeList = new ArrayList<>();

    private FrameLayout fragmentContent;
    private SnapTitleBar titleBar;
    private SideBar sideBar;
    private PinnedHeaderListView pinnedHeaderListView;
    private SnapNoDataTip noDataTip;

    //访谈者列表url
    private static final String BASEURL = "https://edit.newsroom.example";
    /**
     * The {tenant-id} placeholder is replaced in startLoad on a copy; this field stays a template.
     */
    private String url_intervieweeList = BASEURL + "/phone/{tenant-id}/intervieweeList";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_interviewee_list);
        initView();
        // initView must run first, because setAdapter uses the list view it looks up.
        contactAdapter = new ContactsAdapter();
        pinnedHeaderListView.setAdapter(contactAdapter);
        startLoad();
    }

    public void initView(){
        titleBar = (SnapTitleBar)findViewById(com.sxzm.bdzh.R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //ListView
        pinnedHeaderListView = (PinnedHeaderListView)findViewById(R.id.listview_interviewee);
        //noDataTip
        noDataTip = (SnapNoDataTip)findViewById(R.id.no_data_tip);
        //fragmentContent
        fragmentContent = (FrameLayout)findViewById(R.id.fragment_content);

        //SideBar
        sideBar = (SideBar)findViewById(R.id.side_bar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if(contactAdapter != null){
                    boolean found = false;
                    int sectionIndex = 0;
                    int position = 0;

                    // The bar can offer letters that have no section here. In that case found stays
                    // false and the list does not scroll.
                    for(int i=0; i<sections.length; i++) {
                        if(s.equals(sections[i])) {
                            sectionIndex = i;
                            found = true;
                        }
                    }
                    // Each earlier section takes its item count plus one header row. Example:
                    // sections A, B, # with 2, 3 and 1 items; touching # gives index 2 and
                    // position (2+1)+(3+1)=7, which is the # header row.
                    for(int i=0; i<sectionIndex; i++){
                        position = position + contactAdapter.getCountForSection(i) + 1;
                    }
                    if(found == true){
                        pinnedHeaderListView.setSelection(position);
                    }
                }
            }
        });
        dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);
    }

    public void startLoad(){
        // This empties the backing list even if the request later fails. The adapter keeps its own
        // copy, so the rows on screen do not change until a new list is passed in.
        intervieweeList.clear();
        if(CheckNetUtil.isNetworkAvailable()){
            // The tenant segment is set to a fixed literal, and the current user's id is sent as
            // the userId parameter.
            String url = url_intervieweeList.replace("{tenant-id}", "xhrb1");
            RequestParams params = new RequestParams();
            params.put("userId", UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
            SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(int statusCode, JSONObject object) {
                    hideLoading();
                    try {

                        // Gson maps the whole JSON body to IntervieweeListDataDto, and the entries
                        // are read from data.list.
                        Gson gson = new Gson();
                        IntervieweeListDataDto dto = gson.fromJson(object.toString(), IntervieweeListDataDto.class);
                        // Any missing level in the response leaves the shown list unchanged. Parse
                        // errors are caught and shown to the user as an error message.
                        if(dto != null && dto.getData() != null && dto.getData().getList() != null){
                            intervieweeList.clear();
                            intervieweeList.addAll(dto.getData().getList());

                            if(intervieweeList != null){
                                // updateListView copies the list into the adapter, so a later
                                // clear of intervieweeList does not affect the rows shown.
                                contactAdapter.updateListView(intervieweeList);
                                contactAdapter.notifyDataSetChanged();

                                // A list that is present but empty hides the list container and
                                // shows the no-data tip instead.
                                if(intervieweeList.size() == 0){
                                    hideLoading();
                                    fragmentContent.setVisibility(View.GONE);
                                    noDataTip.doTipsView(getString(R.string.no_data_or_no_permission));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SnapToast.showToast(getActivity(), R.string.network_error);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A failed request only hides the loading indicator and shows a toast; the
                    // rows shown are not changed.
                    hideLoading();
                    SnapToast.showToast(getActivity(), R.string.network_error);
                }
            });
        } else {
            // Without a network no request is made and onStart never runs, so no loading indicator
            // appears.
            SnapToast.showToast(getActivity(), R.string.network_error);
        }
    }


    /**
     * Sectioned adapter over a private copy of the data. Each section is one sort letter, and the
     * rows of a section are found by filtering the copy for that letter on every call.
     */
    class ContactsAdapter extends SectionedBaseAdapter {

        private List<IntervieweeListDataEntity> dataList = new ArrayList<>();

        /**
         * Sets each entity's sort letter in place before grouping. Example: a name whose pinyin
         * starts with "z" gets "Z", and a name starting with a digit gets "#". If one entity
         * throws, the error is printed, that entity keeps whatever sort letter it had, and the
         * loop goes on.
         */
        public void updateListView(List<IntervieweeListDataEntity> dataList){
            this.dataList.clear();
            this.dataList.addAll(dataList);
            for(IntervieweeListDataEntity entity : this.dataList){
                try {
                    String firstLetter = "";
                    if(NMafStringUtils.isNotEmpty(entity.getName())){
                        firstLetter = ChineseToPinyin.getPingYin(entity.getName()).substring(0,1).toUpperCase();
                    }
                    // Only a single A–Z letter is kept. An empty name leaves firstLetter empty, so
                    // it also falls into "#".
                    if (firstLetter.matches("[A-Z]")) {
                        entity.setSortLetters(firstLetter.toUpperCase());
                    } else {
                        entity.setSortLetters("#");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Sections are rebuilt from the copy right after the letters are set, since
            // getSections groups by those letters.
            sections = getSections(this.dataList);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int section, int position) {
            // Returns the position index, not the entity; getItemView looks up the entity itself.
            return position;
        }

        @Override
        public long getItemId(int section, int position) {
            return position;
        }

        @Override
        public int getSectionCount() {
            return sections.length;
        }

        @Override
        public int getCountForSection(int section) {
            // Guards the initial empty sections array. After updateListView there is always at
            // least the "#" section.
            if(sections.length > 0){
                return getContactBySortLetter(dataList, sections[section]).size();
            }
            return 0;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // The filter runs again for each row, so drawing a section makes one pass over the
            // whole list per row.
            IntervieweeListDataEntity dataEntity = getContactBySortLetter(dataList, sections[section]).get(position);
            // Views are recycled through a ViewHolder kept in the tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_mobile_interviewee_list_new, null);
                holder.imageView = (CircleImageView)convertView.findViewById(R.id.item_img);
                holder.tvName = (TextView)convertView.findViewById(R.id.item_name);
                holder.tvSingleName = (TextView)convertView.findViewById(R.id.item_name_single);
                holder.tvContent = (TextView)convertView.findViewById(R.id.item_content);
                holder.tvAdded = (TextView)convertView.findViewById(R.id.item_right_text);
                holder.relativeLayout_content = (RelativeLayout)convertView.findViewById(R.id.relativeLayout_content);
                holder.btnAdd = (Button)convertView.findViewById(R.id.item_right_button);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(dataEntity.getName());
            holder.tvSingleName.setText(dataEntity.getName());
            // The entity is stored on the view and read back in the click handler. A recycled row
            // therefore opens the interviewee it shows now, not the one it showed when the
            // listener was made.
            holder.btnAdd.setTag(R.id.tag_msg, dataEntity);
            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntervieweeListDataEntity data = (IntervieweeListDataEntity)v.getTag(R.id.tag_msg);
                    String isEdit = data.getIsEdit();
                    String intervieweeId = data.getIntervieweeId();
                    // The button opens the import-edit screen with the interviewee id and its
                    // isEdit flag, both as strings.
                    Intent intent = new Intent(MobileIntervieweeActivity.this, MobileContactImportEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("intervieweeId", intervieweeId);
                    bundle.putString("isEdit", isEdit);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            holder.relativeLayout_content.setTag(R.id.tag_msg, dataEntity);
            holder.relativeLayout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntervieweeListDataEntity data = (IntervieweeListDataEntity)v.getTag(R.id.tag_msg);
                    String intervieweeId = data.getIntervieweeId();
                    // Tapping the content area opens the other screen and passes only the
                    // interviewee id.
                    Intent intent = new Intent(MobileIntervieweeActivity.this, MobileContactsInterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("intervieweeId", intervieweeId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            holder.imageView.setImageResource(R.drawable.icon_default_person_small);
            // Clears any click listener on the whole row, so only the content area and the button
            // react to taps.
            convertView.setOnClickListener(null);

            // This layout shows only the single-line name. tvAdded is made INVISIBLE rather than
            // GONE, so it still takes its space.
            holder.tvSingleName.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.GONE);
            holder.tvAdded.setVisibility(View.INVISIBLE);

            return convertView;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            View headView;
            // A section with no rows gets the empty header layout instead of a lettered one; for
            // example, the "#" section when no name falls into it. A new header view is inflated
            // on each call, and convertView is not reused.
            if(this.getCountForSection(section) > 0){
                headView = LayoutInflater.from(getActivity()).inflate(R.layout.groups_list_head, null);
                TextView tv_head = (TextView) headView.findViewById(R.id.group_head_name);
                tv_head.setText(sections[section]);
            } else {
                headView = LayoutInflater.from(getActivity()).inflate(R.layout.groups_list_null_head, null);
            }
            return headView;
        }
    }

    /**
     * Row view cache, stored as the tag of each inflated item view.
     */
    class ViewHolder {
        CircleImageView imageView;
        TextView tvName;
        TextView tvSingleName;
        TextView tvContent;
        TextView tvAdded;
        Button btnAdd;
        RelativeLayout relativeLayout_content;
    }

    /**
     * 获取索引列表
     */
    public String[] getSections(List<IntervieweeListDataEntity> list) {
        // The map is used only for its key set, so each distinct sort letter appears once. Letters
        // other than "#" are sorted ascending, and "#" is appended last even when no entity uses
        // it, so an empty list gives just {"#"}. Example: letters Z, A, #, A give {"A","Z","#"}.
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        int size = list.size();
        for (int j = 0; j < size; j++) {
            IntervieweeListDataEntity person = list.get(j);
            String letter = person.getSortLetters();
            map.put(letter, j);
        }
        Iterator<String> it = map.keySet().iterator();
        List<String> keylist = new ArrayList<String>();
        while(it.hasNext()){
            String key = it.next();
            if(!key.equals("#"))
                keylist.add(key);
        }
        Collections.sort(keylist);

        // One extra slot is reserved for "#"; toArray fills the first keylist.size() slots.
        String[] mSections = new String[keylist.size()+1];
        keylist.toArray(mSections);
        mSections[mSections.length-1] = "#";
        return mSections;
    }

    /**
     * 根据首字母得到list
     */
    public static List<IntervieweeListDataEntity> getContactBySortLetter(
            List<IntervieweeListDataEntity> contactList, String letter) {
        // Returns the entities whose sort letter equals letter, in their order in contactList. A
        // letter that no entity has gives an empty list.
        List<IntervieweeListDataEntity> list = new ArrayList<IntervieweeListDataEntity>();
        int size = contactList.size();
        for (int j = 0; j < size; j++) {
            IntervieweeListDataEntity contact = contactList.get(j);
            String sortLetter = contact.getSortLetters();
            if (letter.equals(sortLetter)) {
                list.add(contact);
            }
        }
        return list;
    }

}
