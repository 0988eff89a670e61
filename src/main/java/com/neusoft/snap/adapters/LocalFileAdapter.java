/*
 * Shows a list of File entries as rows: directories get a folder layout, and regular files get a
 * layout with name, size and modification time. getView inflates item_category only when no view
 * is recycled and caches its child views in a ViewHolder kept in the view tag. It then switches
 * which text views are visible depending on whether the entry is a directory or a file. The list
 * is kept by reference without copying, so it must be non-null for getCount and getItem, and the
 * caller's changes show after a refresh.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class LocalFileAdapter extends BaseAdapter {

    private List<File> listFile = null;
    private Context context;
    private boolean isRoot = true;

    public LocalFileAdapter(Context context, List<File> listFile, boolean isRoot) {
        this.context = context;
        this.listFile = listFile;
        this.isRoot = isRoot;
    }

    public Object getItem(int position) {
        return listFile.get(position);
    }

    public int getCount() {
        return listFile.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // Inflating only when there is no recycled view keeps scrolling cheap. A recycled view
        // must carry the ViewHolder stored by setTag below.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_category, null);
            holder.fileImg = (ImageView) view.findViewById(R.id.iv_fileimage);
            holder.folderName = (TextView) view.findViewById(R.id.tv_foldername);
            holder.fileName = (TextView) view.findViewById(R.id.tv_filename);
            holder.fileTime = (TextView) view.findViewById(R.id.tv_filedate);
            holder.fileSize = (TextView) view.findViewById(R.id.tv_filesize);
            holder.selectImg = (ImageView) view.findViewById(R.id.iv_filemore);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        File file = listFile.get(position);
        // A null entry returns the row without binding any new data to it.
        if (file == null) {
            return view;
        }
        String name = file.getName();
        holder.folderName.setText(file.getName());
        holder.fileName.setText(file.getName());
        // The lastModified value, in milliseconds, is formatted in the default locale and time
        // zone as year/month/day hour:minute.
        holder.fileTime.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(file.lastModified()));
        name = file.getName();
        holder.fileName.setText(name);

        // Directories show only the folder name and icon. Name, size and time are set to GONE so
        // they take no space, while the more icon is INVISIBLE and keeps its space.
        if (file.isDirectory()) {
            holder.fileImg.setImageResource(R.drawable.pan_dir_icon);
            holder.folderName.setVisibility(View.VISIBLE);
            holder.fileName.setVisibility(View.GONE);
            holder.fileSize.setVisibility(View.GONE);
            holder.fileTime.setVisibility(View.GONE);
            holder.selectImg.setVisibility(View.INVISIBLE);

        }

        // Regular files reverse the directory visibilities, so a recycled row that last showed a
        // folder is switched back to the file layout.
        if (file.isFile()) {
            holder.fileImg.setImageResource(R.drawable.pan_file_icon);
            holder.folderName.setVisibility(View.GONE);
            holder.fileName.setVisibility(View.VISIBLE);
            holder.fileSize.setVisibility(View.VISIBLE);
            holder.fileTime.setVisibility(View.VISIBLE);
            holder.selectImg.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.fileName.getLayoutParams();
            holder.fileName.setLayoutParams(params);

            long filesize = file.length();
            // The byte count from length is turned into display text by Utils.bytes2kb.
            String size = Utils.bytes2kb(filesize);
            holder.fileSize.setText(size);

            int index = name.indexOf('.');
            String sType = "";
            if (index > -1) {
                sType = name.substring(index, name.length());

            }

            holder.fileTime.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(file.lastModified()));
        }
        return view;
    }

    private final class ViewHolder {
        ImageView fileImg;
        TextView folderName;
        TextView fileName;
        TextView fileTime;
        ImageView selectImg;
        TextView fileSize;
    }

}
