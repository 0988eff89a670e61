/*
 * Lists the entries of one online-disk folder and handles taps and per-entry operations on them.
 * getView binds each FileVO to a recycled row and highlights any search match in its name. It then
 * wires the row tap by type: folders open a nested OnlineDiskActivity, images open a full-size
 * viewer and other files open a detail screen, while in send mode file taps go to
 * PanUtils.invokeListener instead. The row's more button stores the row index in selectPosition
 * and opens an operations dialog, whose delete, rename and move actions read the entry back
 * through getSelectedFile at tap time. Delete runs through a reused confirm dialog and then a
 * server request; on success the entry is removed from the shared list and the rows are redrawn.
 */
package com.neusoft.snap.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.MyFileUtils;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.onlinedisk.MoveFolderOrFileActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.onlinedisk.RenameFileActivity;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.onlinedisk.detail.FileDetailActivity;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.vo.FileVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * List passed in by the caller; it is read on every bind and changed in place when a delete
     * succeeds.
     */
    private List<FileVO> mFileVOs = null;
    /**
     * Created lazily by getConfirmDeleteFileDialog and reused for every later delete, with only
     * its message refreshed.
     */
    private SnapConfirmDialog confirmDeleteFileDialog = null;
    /**
     * Relative request paths passed to SnapHttpClient.getPan; the file path is sent with an id
     * parameter and the folder path with pathId.
     */
    private String deleteFileUrl = "delete?";
    private String deleteDirUrl = "deletedir";
    /**
     * Index of the entry the operations dialog acts on; the more button sets it just before
     * showDialog, and each dialog action reads it again when tapped.
     */
    private int selectPosition = 0;
    /**
     * When true, getView colors the first case-insensitive match of mSearchStr in each name.
     */
    private boolean mSearchMode = false;
    private String mSearchStr;
    private String currentPathId;//记录父文件夹的id
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * In send mode the more button is hidden and file taps hand the FileVO to
     * PanUtils.invokeListener instead of opening it; folder taps pass the flag on, so nested
     * folders open in the same mode.
     */
    private boolean isPanSendMode = false;

    public CategoryAdapter(Context context, List<FileVO> fileVOs, String currentPathId, boolean isPanSendMode) {
        super();
        this.mContext = context;
        this.mFileVOs = fileVOs;
        this.currentPathId = currentPathId;
        this.isPanSendMode = isPanSendMode;
        // If the URI is empty or the load fails, R.drawable.snap_pop is shown; downloads are
        // cached on disk, and bitmaps are decoded as RGB_565, two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .showStubImage(0)
                .showImageForEmptyUri(R.drawable.snap_pop)
                .showImageOnFail(R.drawable.snap_pop)
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Also turns search mode on; setSearchMode(false) returns the rows to plain names.
     */
    public void setSearchStr(String str) {
        this.mSearchMode = true;
        this.mSearchStr = str;
    }

    public void setSearchMode(boolean isSearchMode) {
        this.mSearchMode = isSearchMode;
    }

    public int getCount() {
        return mFileVOs.size();
    }

    public Object getItem(int position) {
        return mFileVOs.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final FileVO mFileVO = mFileVOs.get(position);
        ViewHolder viewHolder;
        // On first inflation a ViewHolder is built and stored as the view's tag; recycled rows
        // fetch it back instead of searching the view tree again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);
            viewHolder.fileImg = (ImageView) convertView.findViewById(R.id.iv_fileimage);
            viewHolder.folderName = (TextView) convertView.findViewById(R.id.tv_foldername);
            viewHolder.fileName = (TextView) convertView.findViewById(R.id.tv_filename);
            viewHolder.fileTime = (TextView) convertView.findViewById(R.id.tv_filedate);
            viewHolder.fileSize = (TextView) convertView.findViewById(R.id.tv_filesize);
            viewHolder.more = (ImageView) convertView.findViewById(R.id.iv_filemore);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //有搜索进行高亮处理，无搜索正常显示
        if (mSearchMode) {
            try {
                // Example: the name "Report.pdf" and the search "PORT" lower to "report.pdf" and
                // "port", giving index 2, so the span covers characters 2 to 6, "port" in the
                // name's own casing. Only the first match is colored.
                int index = mFileVO.getName().toLowerCase().indexOf(mSearchStr.toLowerCase());
                if (index > -1) {
                    SpannableStringBuilder style = new SpannableStringBuilder(mFileVO.getName());
                    style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_text_color_green)), index, index + mSearchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.fileName.setText(style);
                } else {
                    viewHolder.fileName.setText(mFileVO.getName());
                }
            } catch (Exception e) {
                viewHolder.fileName.setText(mFileVO.getName());
                e.printStackTrace();
            }
        } else {
            viewHolder.fileName.setText(mFileVO.getName());
        }
        // Folder rows show folderName instead of fileName, and copying the text carries the
        // highlight span over too.
        viewHolder.folderName.setText(viewHolder.fileName.getText());
        viewHolder.fileTime.setText(mFileVO.getUploadTime());
        // The size is a decimal string of bytes formatted by Utils.bytes2kb; a null size blanks
        // the field, so a recycled row shows no size left over from its previous entry.
        if (mFileVO.getSizeInBytes() != null) {
            viewHolder.fileSize.setText(Utils.bytes2kb(Long.parseLong(mFileVO.getSizeInBytes())));
        } else {
            viewHolder.fileSize.setText("");
        }

        if ("dir".equals(mFileVO.getFileType())) {
            if(isPanSendMode){
                viewHolder.more.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.more.setVisibility(View.VISIBLE);
            }
            // Cancels any thumbnail load still pending for this recycled ImageView; otherwise a
            // late image from an earlier file row could replace the folder icon.
            imageLoader.cancelDisplayTask(viewHolder.fileImg);
            viewHolder.fileImg.setImageResource(R.drawable.pan_dir_icon);
            viewHolder.folderName.setVisibility(View.VISIBLE);
            viewHolder.fileName.setVisibility(View.GONE);
            viewHolder.fileSize.setVisibility(View.GONE);
            viewHolder.fileTime.setVisibility(View.GONE);
            // Listeners are reattached on every bind because rows are recycled across positions.
            // This one opens the folder as the new current path, passing its id, its name and the
            // send-mode flag.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, OnlineDiskActivity.class);
                    intent.putExtra(PanUtils.PAN_SEND_MODE, isPanSendMode);
                    intent.putExtra(PanUtils.CURRENT_PATH_ID, mFileVOs.get(position).getId());
                    intent.putExtra(PanUtils.CURRENT_PATH_NAME, mFileVOs.get(position).getName());
                    mContext.startActivity(intent);
                }
            });
        }
        if ("file".equals(mFileVO.getFileType())) {
            if(isPanSendMode){
                viewHolder.more.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.more.setVisibility(View.VISIBLE);
            }
            viewHolder.folderName.setVisibility(View.GONE);
            viewHolder.fileName.setVisibility(View.VISIBLE);
            viewHolder.fileSize.setVisibility(View.VISIBLE);
            viewHolder.fileTime.setVisibility(View.VISIBLE);
            // Image files, judged by the extension in getType, show a thumbnail from the server;
            // all other files get a static icon chosen by extension.
            if (MyImageUtils.isImageMessageByExt(mFileVO.getType())) {
                String uri = UrlConstant.getPanImageUrl(mFileVOs.get(position).getUid());
                imageLoader.displayImage(uri, viewHolder.fileImg, options);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isPanSendMode){
                            PanUtils.invokeListener(mFileVO);
                        }else{
                            // Builds a one-element array holding the full-size image URL and opens
                            // the pager at index 0.
                            List<String> photoUrls = new ArrayList<String>();
                            photoUrls.add(UrlConstant.getPanActualImageUrl(mFileVOs.get(position).getUid()).toString());
                            String[] urls = photoUrls.toArray(new String[photoUrls
                                    .size()]);
                            Intent intent = new Intent(mContext, ImagePagerActivity.class);
                            intent.putExtra("image_urls", urls);
                            intent.putExtra("position", 0);
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                // Same cancellation as for folders, so a pending thumbnail load cannot land on top
                // of the static icon.
                imageLoader.cancelDisplayTask(viewHolder.fileImg);
                viewHolder.fileImg.setImageResource(OnlineDiskUtil.getFileIconId(mFileVO.getType()));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isPanSendMode){
                            PanUtils.invokeListener(mFileVO);
                        }else{
                            // The entry is read from the list at tap time. Its description is set
                            // to the current user's name when UserProfileManager has user info,
                            // which changes the FileVO held in the shared list.
                            FileVO file = mFileVOs.get(position);
                            if (UserProfileManager.getInstance().getCurrentUserInfo() != null) {
                                file.setDescription(UserProfileManager.getInstance().getCurrentUserInfo().getUserName());
                            }
                            FileDetailActivity.actionStartActivity("onlineDiskPersonal", mContext, file, "");
                        }
                    }
                });
            }
        }
        // Storing the row index before showDialog is what lets the dialog and its later actions
        // find this entry.
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = position;
                showDialog();
            }
        });
        return convertView;
    }

    private void showDialog() {
        FileVO fileVO = null;
        if (mFileVOs.size() != 0 && mFileVOs != null) {
            fileVO = mFileVOs.get(selectPosition);

        } else {
            // With an empty list no dialog is shown.
            return;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.TipDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_pan_file_operate);
        TextView title = (TextView) mDialog.findViewById(R.id.pan_operate_title);
        RelativeLayout deleteLayout = (RelativeLayout) mDialog.findViewById(R.id.pan_operate_delete);
        RelativeLayout sendLayout = (RelativeLayout) mDialog.findViewById(R.id.pan_operate_send);
        RelativeLayout mailLayout = (RelativeLayout) mDialog.findViewById(R.id.pan_operate_mail);
        RelativeLayout renameLayout = (RelativeLayout) mDialog.findViewById(R.id.pan_operate_rename);
        RelativeLayout shareLayout = (RelativeLayout) mDialog.findViewById(R.id.pan_operate_share);
        RelativeLayout moveLayout = (RelativeLayout) mDialog.findViewById(R.id.pan_operate_move);
        RelativeLayout cancleLayout = (RelativeLayout) mDialog.findViewById(R.id.pan_operate_cancle);
        RelativeLayout sckLayout = (RelativeLayout) mDialog.findViewById(R.id.pan_operate_sck);
        // Folders hide send, mail and the sck action and show share. Files hide share, and keep
        // the sck action only when MyFileUtils.isResourceCenterUsed accepts the file's extension.
        if (fileVO.getFileType().equals("dir")) {
            sendLayout.setVisibility(View.GONE);
            mailLayout.setVisibility(View.GONE);
            sckLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
            if (!MyFileUtils.isResourceCenterUsed(fileVO.getType())) {
                sckLayout.setVisibility(View.GONE);
            }
        }
        title.setText(mFileVOs.get(selectPosition).getName());
        // Delete closes this dialog first, then shows the confirm dialog, whose OK button starts
        // the request.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                getConfirmDeleteFileDialog().show();
            }
        });
        // Final copy of the entry chosen when the dialog opened, so the sck and share listeners
        // can capture it.
        final FileVO mFileVO = fileVO;
        sckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.goToSCKActivity(mContext, "", mFileVO.getUid(), "personal");
                mDialog.dismiss();
            }
        });
        cancleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnapToast.showToast(mContext, R.string.developing);
            }
        });
        mailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnapToast.showToast(mContext, R.string.developing);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before handing the folder to
                // ContactUtils.goToSelectShareFolderMembers.
                mDialog.dismiss();
                ArrayList recvEntities = null;

                ArrayList selectedEntities = null;
                ContactUtils.goToSelectShareFolderMembers(mContext,
                        recvEntities, selectedEntities, mFileVO);
            }
        });
        renameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The entry goes to RenameFileActivity as a serializable extra, together with the
                // personal disk type.
                Intent intent = new Intent(mContext, RenameFileActivity.class);
                Bundle bun = new Bundle();
                bun.putSerializable("fileVO", getSelectedFile());
                intent.putExtras(bun);
                intent.putExtra(PanUtils.PAN_TYPE, PanUtils.PERSONAL_PAN);
                mContext.startActivity(intent);
            }
        });
        moveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Move always opens the folder picker at the root, id "0" titled with
                // R.string.my_online_disk, with a one-entry list and MULTI_MODE false.
                List<FileVO> moveFileList = new ArrayList<FileVO>();
                moveFileList.add(getSelectedFile());
                Intent intent = new Intent(mContext,
                        MoveFolderOrFileActivity.class);
                intent.putExtra(PanUtils.CURRENT_PATH_ID, "0");
                intent.putExtra(PanUtils.CURRENT_PATH_NAME,
                        mContext.getString(R.string.my_online_disk));
                intent.putExtra(PanUtils.PAN_TYPE, PanUtils.PERSONAL_PAN);
                intent.putExtra(PanUtils.MOVE_FILE_LIST,
                        (ArrayList<FileVO>) moveFileList);
                intent.putExtra(PanUtils.MULTI_MODE, false);
                mContext.startActivity(intent);
            }
        });
        mDialog.show();
    }

    //IM在线网盘删除文件或者文件夹
    private void deleteFileFromPan() {
        // The entry is read when OK is pressed, from selectPosition as last set by a more button.
        final FileVO fileVO = getSelectedFile();
        if (fileVO == null){
            return;
        }
        String url = null;
        // Nothing is sent while the network is unavailable; a toast reports it.
        if (!CheckNetUtil.isNetworkAvailable()) {
            Toast.makeText(mContext,
                    mContext.getResources().getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        // Folders are deleted by pathId taken from getId, and files by id taken from getUid.
        if (fileVO.getFileType().equals("dir")) {
            url = deleteDirUrl;
            params.put("pathId", fileVO.getId());
        } else if (fileVO.getFileType().equals("file")) {
            url = deleteFileUrl;
            params.put("id", fileVO.getUid());
        }

        // onStart shows the host's loading view when the context is an NmafFragmentActivity, and
        // both onSuccess and onFailure hide it first thing.
        SnapHttpClient.getPan(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                if(mContext instanceof NmafFragmentActivity){
                    ((NmafFragmentActivity)mContext).showLoading();
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if(mContext instanceof NmafFragmentActivity){
                    ((NmafFragmentActivity)mContext).hideLoading();
                }
                super.onSuccess(statusCode, response);
                try {
                    String errcode = response.getString("errcode");
                    String errmsg = response.getString("errmsg");
                    // errcode "0" means success. The entry chosen when the request was sent is
                    // removed, then others are notified through
                    // PanUtils.sendDeleteFileSuccessMsg. Any other code shows the server's errmsg.
                    // A missing key throws JSONException, which is only printed.
                    if ("0".equals(errcode)) {
                        mFileVOs.remove(fileVO);
                        notifyDataSetChanged();
                        PanUtils.sendDeleteFileSuccessMsg();
                    } else {
                        Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable e, String responseString) {
                if(mContext instanceof NmafFragmentActivity){
                    ((NmafFragmentActivity)mContext).hideLoading();
                }
                // Transport failures show a fixed message instead of any server text.
                Toast.makeText(mContext, R.string.deletetaskunsuccess, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Built once on first use; its title and OK listener are set only then, while the message is
     * chosen again on every call from the entry at selectPosition. Because the OK listener calls
     * deleteFileFromPan, which reads selectPosition at tap time, the reused dialog always deletes
     * the entry most recently picked.
     */
    private SnapConfirmDialog getConfirmDeleteFileDialog() {
        if (confirmDeleteFileDialog == null) {
            confirmDeleteFileDialog = new SnapConfirmDialog(mContext);
            if (getSelectedFile().getFileType().equals("file")) {
                confirmDeleteFileDialog.setContent(R.string.confirm_delete_from_personal_pan);
            } else if (getSelectedFile().getFileType().equals("dir")) {
                confirmDeleteFileDialog.setContent(R.string.confirm_delete_dir_from_pan);
            }
            confirmDeleteFileDialog.setTitle(R.string.confirm_tip);
            confirmDeleteFileDialog
                    .setOkButtonClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            deleteFileFromPan();
                        }
                    });
        } else {
            if (getSelectedFile().getFileType().equals("file")) {
                confirmDeleteFileDialog.setContent(R.string.confirm_delete_from_personal_pan);
            } else if (getSelectedFile().getFileType().equals("dir")) {
                confirmDeleteFileDialog.setContent(R.string.confirm_delete_dir_from_pan);
            }
        }
        return confirmDeleteFileDialog;

    }

    /**
     * Returns the entry at selectPosition, or a new empty FileVO when the list is empty.
     */
    private FileVO getSelectedFile() {
        FileVO fileVO = new FileVO();
        if (mFileVOs.size() != 0 && mFileVOs != null) {
            fileVO = mFileVOs.get(selectPosition);
        }
        return fileVO;
    }

    /**
     * Cached row views; getView shows either folderName or fileName depending on the entry type.
     */
    private final class ViewHolder {
        ImageView fileImg, more;
        TextView folderName, fileName, fileTime, fileSize;
    }
}
