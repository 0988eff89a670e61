/*
 * Backs a list of meeting attachments. Each row shows a file-type icon, name, upload time and
 * formatted size taken from one MeetingDetailFileInfo, and tapping a row copies those fields into
 * a FileVO and opens FileDetailActivity. Rows come from mDataList, which updatData replaces
 * wholesale and clearResources discards together with the context.
 */
package com.neusoft.snap.meetinggroup.meetingdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ViewHolder;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.onlinedisk.detail.FileDetailActivity;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.List;

public class MeetingDetailFileListAdapter extends BaseAdapter {

    private Context mContext;

    private List<MeetingDetailFileInfo> mDataList;

    public MeetingDetailFileListAdapter(Context context) {

        mContext = context;
        // Starts empty, so getCount returns 0 until updatData supplies rows.
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is passed in; only a null convertView is inflated,
        // with no parent attached.
        if (null == convertView) {
            convertView = View.inflate(mContext,
                    R.layout.adapter_meeting_detail_file, null);
        }
        final MeetingDetailFileInfo fileInfo = mDataList.get(position);

        final String type = fileInfo.getType();
        final String name = fileInfo.getName();
        final String time = fileInfo.getUploadTime();
        final int size = fileInfo.getSizeInBytes();

        ImageView ivfileimage = ViewHolder.get(convertView,
                R.id.iv_fileimage);
        TextView tvfilename = ViewHolder.get(convertView,
                R.id.tv_filename);
        TextView tvfiletime = ViewHolder.get(convertView,
                R.id.tv_filedate);
        TextView tvfilesize = ViewHolder.get(convertView,
                R.id.tv_filesize);
        ivfileimage.setImageResource(OnlineDiskUtil
                .getFileIconId(type));
        tvfilename.setText(name);
        tvfiletime.setText(time);
        // The int byte count is turned into a String and then into a long through
        // NMafStringUtils.toLong before Utils.bytes2kb formats it for display.
        tvfilesize.setText(Utils.bytes2kb(NMafStringUtils
                .toLong(String.valueOf(size))));

        // A new listener is set on every getView call and replaces the one left on a recycled
        // view, so the row opens the file it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 此处的浏览会看到网盘详细界面
                FileVO fileVO = new FileVO();
                fileVO.setName(name);
                fileVO.setSizeInBytes(String.valueOf(size));
                fileVO.setUploadTime(time);
                fileVO.setUid(fileInfo.getUid());
                fileVO.setDescription(fileInfo.getDescription());
                FileDetailActivity.actionStartActivity("onlineDiskGroup", mContext, fileVO,
                        "");
            }

        });

        return convertView;
    }

    /**
     * 更新数据
     */
    public void updatData(List<MeetingDetailFileInfo> list) {
        // The whole list is replaced, not appended to. The list passed in must be non-null,
        // because ArrayList.addAll rejects null. After clearResources has run, mDataList is null
        // and this call does nothing.
        if (null != mDataList) {
            mDataList.clear();
            mDataList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 清空数据资源
     */
    public void clearResources() {
        if (null != mDataList) {
            mDataList.clear();
            mDataList = null;
        }
        mContext = null;
    }
}
