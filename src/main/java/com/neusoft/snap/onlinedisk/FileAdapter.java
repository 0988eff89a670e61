/*
 * Binds a list of FileVO folder and file entries to rows of an online-disk list, and reports row
 * taps and "more" button taps through OnItemClickListener. The caller builds the adapter with a
 * list and a mode string (personal, group or move). It may also supply a group creator id and an
 * admin list, and it swaps data with replaceData, which redraws the list. getView fills a recycled
 * row through a ViewHolder, picks a drawable or loads an image thumbnail, then sets which child
 * views show from the entry kind and the mode. In group mode the more button depends on whether
 * the current user owns the entry, created the group or is an admin.
 */
package com.neusoft.snap.onlinedisk;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.onlinedisk.common.OnlineDiskConstant;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.utils.CommonUtils;
import com.neusoft.snap.utils.ImageLoaderUtils;
import com.neusoft.snap.vo.FileVO;

import java.util.List;

/**
 * 文件、文件夹列表适配器
 */
public class FileAdapter extends BaseAdapter {
    /**
     * Backing list. getCount calls size on it, so it must not be null when the adapter is built;
     * setlist ignores null, so once set it stays non-null.
     */
    private List<FileVO> mFileList;
    /**
     * Mode string matched against TYPE_PERSONAL, TYPE_GROUP and TYPE_MOVE in getView; any other
     * value skips every mode-specific visibility step.
     */
    private String mType;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Move mode is a literal held here, while the personal and group modes reuse the
     * OnlineDiskConstant values.
     */
    public static final String TYPE_MOVE = "onlineDiskMove";
    public static final String TYPE_PERSONAL = OnlineDiskConstant.ONLINE_DISK_PERSONAL;
    public static final String TYPE_GROUP = OnlineDiskConstant.ONLINE_DISK_GROUP;
    /**
     * Group creator id; when it equals the current user id, group mode shows the more button on
     * every row.
     */
    private String mCreatorId;
    /**
     * User ids allowed to manage entries in group mode; stays null until setAdminList receives a
     * non-null list.
     */
    private List<String> mAdminList;

    public FileAdapter(List<FileVO> fileList, String type) {
        this.mFileList = fileList;
        this.mType = type;
    }

    /**
     * Only swaps the reference and does not redraw; replaceData pairs it with
     * notifyDataSetChanged.
     */
    private void setlist(List<FileVO> fileList){
        if (fileList != null) {
            this.mFileList = fileList;
        }
    }

    /**
     * 设置创建者ID
     */
    public void setmCreatorId(String mCreatorId) {
        this.mCreatorId = mCreatorId;
    }

    /**
     * A null argument is ignored and any earlier list is kept; the new list only takes effect on
     * the next bind, because nothing is redrawn here.
     */
    public void setAdminList(List<String> adminList) {
        if (adminList != null) {
            this.mAdminList = adminList;
        }
    }

    /**
     * Null input is ignored and nothing is redrawn; otherwise the caller's list object becomes the
     * backing list and the view redraws.
     */
    public void replaceData(List<FileVO> list){
        if (list != null) {
            setlist(list);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mFileList.size();
    }

    @Override
    public FileVO getItem(int position) {
        return mFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow position and change when replaceData
        // reorders entries.
        return position;
    }

    /**
     * Binding runs in passes: text, icon, a mode-by-kind visibility pass, then a kind pass and a
     * mode pass that set the final state. In the final state a folder row shows only folderName
     * and hides size and date with GONE, while a file row shows fileName, size and date. The mode
     * then settles creator and more: personal hides creator, group shows creator and gates more by
     * permission, and move hides both.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final FileVO fileVO = getItem(position);
        // With no recycled row, inflate the layout and cache its child views in a ViewHolder
        // stored as the tag; a recycled row reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_disk_file_item, parent, false);
            holder.fileImg = (ImageView) convertView.findViewById(R.id.online_disk_file_iv);
            holder.folderName = (TextView) convertView.findViewById(R.id.online_disk_folder_name_tv);
            holder.fileName = (TextView) convertView.findViewById(R.id.online_disk_file_name_tv);
            holder.fileDate = (TextView) convertView.findViewById(R.id.online_disk_file_date_tv);
            holder.fileSize = (TextView) convertView.findViewById(R.id.online_disk_file_size_tv);
            holder.fileCreator = (TextView) convertView.findViewById(R.id.online_disk_file_creator_tv);
            holder.fileMoreImg = (ImageView)convertView.findViewById(R.id.online_disk_file_more_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //1.名字、文件大小、上传时间
        holder.folderName.setText(fileVO.getName());
        holder.fileName.setText(fileVO.getName());
        holder.fileDate.setText(fileVO.getUploadTime());
        holder.fileCreator.setText(fileVO.getCreatorName());
        // parseFileListJson never sets sizeInBytes for directories, so parseLong throws for them,
        // as it does for any non-numeric size. The catch lets the row still bind, and fileSize
        // is cleared.
        try {
            String s = CommonUtils.getDataSize(Long.parseLong(fileVO.getSizeInBytes()));
            holder.fileSize.setText(s);
        } catch (Exception e){
            e.printStackTrace();
            holder.fileSize.setText("");
        }
        //2.加载文件icon
        if (TextUtils.equals(OnlineDiskConstant.DIR_TYPE, fileVO.getFileType())){
            holder.fileImg.setImageResource(R.drawable.pan_dir_icon);
        } else if (TextUtils.equals(OnlineDiskConstant.FILE_TYPE, fileVO.getFileType())){
            // Image extensions load a thumbnail from the pan image URL built from uid; other types
            // get a fixed drawable from OnlineDiskUtil.getFileIconId.
            if (MyImageUtils.isImageMessageByExt(fileVO.getType())) {
                ImageLoaderUtils.displayFileImg(UrlConstant.getPanImageUrl(fileVO.getUid()), holder.fileImg);
            } else {
                holder.fileImg.setImageResource(OnlineDiskUtil.getFileIconId(fileVO.getType()));
            }
        }

        //3.组件显示隐藏
        if (TextUtils.equals(TYPE_PERSONAL, mType)){
            holder.fileImg.setVisibility(View.VISIBLE);
            holder.fileMoreImg.setVisibility(View.VISIBLE);
            holder.folderName.setVisibility(View.INVISIBLE);
            holder.fileName.setVisibility(View.VISIBLE);
            holder.fileSize.setVisibility(View.VISIBLE);
            holder.fileDate.setVisibility(View.VISIBLE);
            holder.fileCreator.setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals(TYPE_GROUP, mType)){
            // Group mode: folders show the creator and files show size and date; the kind pass
            // below overwrites these settings for dir and file rows.
            if (TextUtils.equals(OnlineDiskConstant.DIR_TYPE, fileVO.getFileType())){
                holder.fileImg.setVisibility(View.VISIBLE);
                holder.folderName.setVisibility(View.INVISIBLE);
                holder.fileName.setVisibility(View.VISIBLE);
                holder.fileSize.setVisibility(View.INVISIBLE);
                holder.fileDate.setVisibility(View.INVISIBLE);
                holder.fileCreator.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(OnlineDiskConstant.FILE_TYPE, fileVO.getFileType())){
                holder.fileImg.setVisibility(View.VISIBLE);
                holder.folderName.setVisibility(View.INVISIBLE);
                holder.fileName.setVisibility(View.VISIBLE);
                holder.fileSize.setVisibility(View.VISIBLE);
                holder.fileDate.setVisibility(View.VISIBLE);
                holder.fileCreator.setVisibility(View.INVISIBLE);
            }
            //若是自己或管理员是则显示more_img
            String currentUserId = UserProfileManager.getInstance().getCurrentUserId();
            // Any one match shows more. Example: current user u1, creator and owner u2,
            // publisherName null, mCreatorId u3, mAdminList [u1]; the first test fails and the
            // admin test passes, so more is VISIBLE.
            if (TextUtils.equals(fileVO.getCreator(), currentUserId)
                    || TextUtils.equals(fileVO.getPublisherName(), currentUserId)
                    || TextUtils.equals(fileVO.getOwner(), currentUserId)
                    || TextUtils.equals(mCreatorId, currentUserId)){
                holder.fileMoreImg.setVisibility(View.VISIBLE);
            } else if (mAdminList != null && mAdminList.size() > 0 && mAdminList.contains(currentUserId)) {
                holder.fileMoreImg.setVisibility(View.VISIBLE);
            } else {
                holder.fileMoreImg.setVisibility(View.INVISIBLE);
            }
        } else if (TextUtils.equals(TYPE_MOVE, mType)){
            holder.fileMoreImg.setVisibility(View.INVISIBLE);
            if (TextUtils.equals(OnlineDiskConstant.DIR_TYPE, fileVO.getFileType())){
                holder.fileImg.setVisibility(View.VISIBLE);
                holder.folderName.setVisibility(View.INVISIBLE);
                holder.fileName.setVisibility(View.VISIBLE);
                holder.fileSize.setVisibility(View.INVISIBLE);
                holder.fileDate.setVisibility(View.INVISIBLE);
                holder.fileCreator.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(OnlineDiskConstant.FILE_TYPE, fileVO.getFileType())){
                holder.fileImg.setVisibility(View.VISIBLE);
                holder.folderName.setVisibility(View.INVISIBLE);
                holder.fileName.setVisibility(View.VISIBLE);
                holder.fileSize.setVisibility(View.VISIBLE);
                holder.fileDate.setVisibility(View.VISIBLE);
                holder.fileCreator.setVisibility(View.INVISIBLE);
            }
        }

        //遍历，主要处理图片、创建者、more
        if (TextUtils.equals(OnlineDiskConstant.DIR_TYPE, fileVO.getFileType())){
            // Folders switch to the folderName view, and size and date become GONE. GONE takes
            // them out of the layout, whereas the INVISIBLE used in the earlier pass still keeps
            // their space.
            holder.fileMoreImg.setVisibility(View.VISIBLE);
            holder.fileImg.setImageResource(R.drawable.pan_dir_icon);
            holder.folderName.setVisibility(View.VISIBLE);
            holder.fileName.setVisibility(View.GONE);
            holder.fileSize.setVisibility(View.GONE);
            holder.fileDate.setVisibility(View.GONE);
        } else if (TextUtils.equals(OnlineDiskConstant.FILE_TYPE, fileVO.getFileType())){
            holder.fileMoreImg.setVisibility(View.VISIBLE);
            holder.folderName.setVisibility(View.GONE);
            holder.fileName.setVisibility(View.VISIBLE);
            holder.fileSize.setVisibility(View.VISIBLE);
            holder.fileDate.setVisibility(View.VISIBLE);
            //如果是图片，则加载图片
            if (MyImageUtils.isImageMessageByExt(fileVO.getType())) {
                ImageLoaderUtils.displayFileImg(UrlConstant.getPanImageUrl(fileVO.getUid()), holder.fileImg);
            } else {
                holder.fileImg.setImageResource(OnlineDiskUtil.getFileIconId(fileVO.getType()));
            }
        }

        // Final mode pass: it sets creator and more last, so its values win over both earlier
        // passes.
        if (TextUtils.equals(TYPE_PERSONAL, mType)){
            holder.fileCreator.setVisibility(View.GONE);
        } else if (TextUtils.equals(TYPE_GROUP, mType)){
            holder.fileCreator.setVisibility(View.VISIBLE);
            //若是自己或管理员是则显示more_img
            String currentUserId = UserProfileManager.getInstance().getCurrentUserId();
            // The permission test is repeated because the kind pass above has just set more to
            // VISIBLE; without this test, users without rights would keep it.
            if (TextUtils.equals(fileVO.getCreator(), currentUserId)
                    || TextUtils.equals(fileVO.getPublisherName(), currentUserId)
                    || TextUtils.equals(fileVO.getOwner(), currentUserId)
                    || TextUtils.equals(mCreatorId, currentUserId)){
                holder.fileMoreImg.setVisibility(View.VISIBLE);
            } else if (mAdminList != null && mAdminList.size() > 0 && mAdminList.contains(currentUserId)) {
                holder.fileMoreImg.setVisibility(View.VISIBLE);
            } else {
                holder.fileMoreImg.setVisibility(View.INVISIBLE);
            }
        } else if (TextUtils.equals(TYPE_MOVE, mType)){
            // Move mode removes the more button from the layout entirely.
            holder.fileCreator.setVisibility(View.GONE);
            holder.fileMoreImg.setVisibility(View.GONE);
        }

        // Listeners are attached on every bind so they capture this row's position; getItem is
        // read at click time from the current list.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v, getItem(position), position);
                }
            }
        });

        holder.fileMoreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onMoreImgClick(v, getItem(position), position);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private final class ViewHolder {
        ImageView fileImg;
        TextView folderName;
        TextView fileName;
        TextView fileDate;
        TextView fileSize;
        TextView fileCreator;
        ImageView fileMoreImg;
    }

    /**
     * Row and more-button callbacks; each gets the tapped view, the entry and its position. With
     * no listener set, taps do nothing.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, FileVO fileVO, int position);
        public void onMoreImgClick(View view, FileVO fileVO, int position);
    }

}
