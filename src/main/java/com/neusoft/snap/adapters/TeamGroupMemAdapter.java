/*
 * Shows a team's members in a sectioned list grouped into creator, admin and ordinary member
 * sections, each row with avatar, name, position and a button that opens a shared popup menu.
 * updateListView copies the incoming members and creator id. filterData then groups a snapshot on
 * a background thread and posts the finished sections back to the UI thread, where they replace
 * filteredList and trigger a redraw. A generation counter makes sure only the newest grouping pass
 * is applied. Every section and item lookup reads filteredList, so until a pass completes the list
 * keeps showing the previous sections.
 */
package com.neusoft.snap.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapPopupMenu;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.views.SectionedBaseAdapter;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TeamGroupMemAdapter extends SectionedBaseAdapter {
    /**
     * Master copy of the members; cleared and refilled by updateListView, so the caller's list
     * itself is not kept.
     */
    private List<ContactsInfoVO> dataList = new ArrayList<ContactsInfoVO>();
    /**
     * Sections currently displayed; replaced only inside the runnable that filterData posts to the
     * UI thread.
     */
    private final List<SectionVO> filteredList = new ArrayList<SectionVO>();
    private String[] sections = new String[0];

    private Context context;
    private SnapPopupMenu popupMenu;
    private String creatorId;
    /**
     * Incremented by each filterData call; a finished pass applies its result only if its number
     * still equals this value.
     */
    private int filterGeneration;

    class ViewHolder {
        ImageView imgPhoto;
        TextView tvName;
        TextView tvPos;
        Button btnManager;
    }

    /**
     * One displayed section: its header title and the members grouped under it.
     */
    private class SectionVO {
        private String title;
        private List<ContactsInfoVO> listData = new ArrayList<ContactsInfoVO>();

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ContactsInfoVO> getListData() {
            return listData;
        }

        public void setListData(List<ContactsInfoVO> listData) {
            this.listData = listData;
        }

        public void addData(ContactsInfoVO contactInfoVO) {
            this.listData.add(contactInfoVO);
        }
    }

    public TeamGroupMemAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * list must be non-null because addAll is called on it; the grouping starts right away and
     * shows up later, once the background pass posts it.
     */
    public void updateListView(List<ContactsInfoVO> list, String creatorId) {
        this.dataList.clear();
        this.dataList.addAll(list);
        this.creatorId = creatorId;
        filterData();
    }

    @Override
    public Object getItem(int section, int position) {
        // section indexes filteredList and position indexes that section's members; both must lie
        // within the last applied grouping.
        return filteredList.get(section).getListData().get(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getItemView(int section, int position, View convertView,
                            ViewGroup parent) {
        // Inflate and cache child views only when there is no row to recycle; the white background
        // is set once because recycled rows keep it.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_team_group_mem,
                    null);
            ViewHolder holder = new ViewHolder();
            holder.imgPhoto = (ImageView) convertView
                    .findViewById(R.id.user_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.user_name);
            holder.tvPos = (TextView) convertView.findViewById(R.id.user_pos);
            holder.btnManager = (Button) convertView
                    .findViewById(R.id.btn_team_group_manager);
            convertView.setTag(holder);
            convertView.setBackgroundColor(Color.WHITE);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        ContactsInfoVO vo = filteredList.get(section).getListData()
                .get(position);
        holder.tvName.setText(vo.getName());
        holder.tvPos.setText(vo.getPos());
        String url = UrlConstant.getUserAvatarUrlSmall(vo.getUserId());
        // Avatars are cached neither in memory nor on disk, so each bind loads the image again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        ImageLoader.getInstance()
                .displayImage(url, holder.imgPhoto, options);
        // The contact is stored on both the button and the row under the tag_msg key, so click
        // handlers can tell which member a view shows.
        holder.btnManager.setTag(R.id.tag_msg, vo);
        holder.btnManager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every button opens the same lazily built menu, dropped below the tapped button
                // and shifted 10 pixels down.
                getPopupMenu().showAsDropDown(v, 0, 10);
            }
        });
        convertView.setTag(R.id.tag_msg, vo);
        convertView.setOnClickListener(null);
        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        View headerView;
        // A header is inflated fresh on each call and convertView is not reused: sections with
        // members get a titled header, empty ones the empty-head layout.
        if (getCountForSection(section) > 0) {
            headerView = LayoutInflater.from(context).inflate(
                    R.layout.groups_list_head, null);
            ((TextView) headerView.findViewById(R.id.group_head_name))
                    .setText(filteredList.get(section).getTitle());
        } else {
            headerView = LayoutInflater.from(context).inflate(
                    R.layout.groups_list_null_head, null);
        }
        return headerView;
    }

    @Override
    public int getSectionCount() {
        return filteredList.size();
    }

    @Override
    public int getCountForSection(int section) {
        return filteredList.get(section).getListData().size();
    }

    @Override
    public long getItemId(int section, int position) {
        // Ids are positions within a section, so the same id repeats in different sections.
        return position;
    }

    /**
     * Builds the menu on first use and reuses it afterwards; whether the set-admin entry is added
     * depends on the friend setting at that first call only.
     */
    SnapPopupMenu getPopupMenu() {
        if (this.popupMenu == null) {

            // 创建PopupMenu
            this.popupMenu = new SnapPopupMenu(context);
            this.popupMenu.addItem(R.string.team_group_mem_delete,
                    R.drawable.tranparent, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
            // 当使能了好友时才显示设置管理员选项
            if (UserProfileManager.getInstance().isEnableFriend()) {
                this.popupMenu.addItem(R.string.team_group_mem_set_admin,
                        R.drawable.tranparent, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        });
            }
            this.popupMenu.init();
        }
        return this.popupMenu;
    }

    private void filterData() {
        // Until the background pass posts its refresh, the list keeps its previous sections.
        final List<ContactsInfoVO> members = new ArrayList<ContactsInfoVO>(dataList);
        final String creator = creatorId;
        // Example: two quick updates get generations 1 and 2; if pass 1 finishes last, its check
        // sees 1 != 2 and its stale sections are dropped.
        final int generation = ++filterGeneration;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Insertion order keeps sections in the order their first member appears: if the
                // first member is an admin, the admin section comes first.
                Map<String, List<ContactsInfoVO>> classifyMap = new LinkedHashMap<String, List<ContactsInfoVO>>();

                for (ContactsInfoVO vo : members) {
                    String title;
                    // 是否是创建者
                    if (vo.getUserId().equals(creator)) {
                        title = ResourcesUtil
                                .getString(R.string.team_group_creator);
                    } else {
                        // 是否是管理员
                        if (vo.getTeamAdmin()) {
                            title = ResourcesUtil
                                    .getString(R.string.team_group_admin);
                        } else {
                            title = ResourcesUtil
                                    .getString(R.string.team_group_member);
                        }
                    }
                    // A section's list is created the first time its title is met; later members
                    // with that title are appended to it.
                    List<ContactsInfoVO> contactInfo = classifyMap.get(title);
                    if (contactInfo == null) {
                        contactInfo = new ArrayList<ContactsInfoVO>();
                        classifyMap.put(title, contactInfo);
                    }
                    contactInfo.add(vo);
                }

                List<String> titleList = new ArrayList<String>(
                        classifyMap.keySet());
                final List<SectionVO> result = new ArrayList<SectionVO>();
                for (String title : titleList) {
                    SectionVO sectionVO = new SectionVO();
                    sectionVO.setTitle(title);
                    sectionVO.setListData(classifyMap.get(title));
                    result.add(sectionVO);
                }
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Discard this result if a newer filterData call has started in the
                        // meantime.
                        if (generation != filterGeneration) {
                            return;
                        }
                        filteredList.clear();
                        filteredList.addAll(result);
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

}
