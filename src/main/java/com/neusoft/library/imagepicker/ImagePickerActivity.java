package com.neusoft.library.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.androidlib.util.FileUtil;
import com.neusoft.im.utils.LocalCacheUtil;
import com.neusoft.library.imagepicker.data.MediaFile;
import com.neusoft.library.imagepicker.manager.SelectionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相册选择页：按 ImagePicker 的配置列出本机图片/视频，选中结果以路径列表返回
 */
public class ImagePickerActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;

    private final ImagePicker picker = ImagePicker.getInstance();
    private final SelectionManager selection = SelectionManager.getInstance();
    private final List<MediaFile> files = new ArrayList<MediaFile>();
    private final List<Long> dates = new ArrayList<Long>();
    private BaseAdapter adapter;
    private TextView doneView;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.DKGRAY);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = barText(picker.title);
        doneView = barText("");
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selection.getSelectPaths().isEmpty()) {
                    finishWith(new ArrayList<String>(selection.getSelectPaths()));
                }
            }
        });
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(doneView);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaFile> list = loadMedia();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        files.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private TextView barText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private void updateDone() {
        doneView.setText("完成(" + selection.getSelectPaths().size() + "/" + picker.maxCount + ")");
    }

    /** 读取本机图片、视频，按添加时间倒序 */
    private List<MediaFile> loadMedia() {
        final List<Object[]> rows = new ArrayList<Object[]>();
        if (picker.showImage) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, rows);
        }
        if (picker.showVideo) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, rows);
        }
        Collections.sort(rows, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return ((Long) b[1]).compareTo((Long) a[1]);
            }
        });
        List<MediaFile> list = new ArrayList<MediaFile>();
        for (Object[] row : rows) {
            list.add((MediaFile) row[0]);
        }
        return list;
    }

    private void query(Uri uri, boolean video, List<Object[]> rows) {
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, columns, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                MediaFile file = new MediaFile();
                file.setPath(path);
                file.setDuration(video ? cursor.getLong(2) : 0L);
                rows.add(new Object[]{file, cursor.getLong(1)});
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean isVideo(String path) {
        String lower = path.toLowerCase();
        return lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov")
                || lower.endsWith(".avi") || lower.endsWith(".mkv");
    }

    private void onItemClick(MediaFile file) {
        String path = file.getPath();
        if (picker.singleType && !selection.isSelected(path) && !selection.getSelectPaths().isEmpty()
                && isVideo(selection.getSelectPaths().get(0)) != isVideo(path)) {
            Toast.makeText(this, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!selection.toggle(path, picker.maxCount)) {
            Toast.makeText(this, "最多选择" + picker.maxCount + "个文件", Toast.LENGTH_SHORT).show();
            return;
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        boolean video = picker.showVideo && !picker.showImage;
        cameraFile = new File(LocalCacheUtil.getCameraImgDir(this),
                System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(this, cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            ArrayList<String> result = new ArrayList<String>();
            result.add(cameraFile.getAbsolutePath());
            finishWith(result);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, paths));
        finish();
    }

    private class GridAdapter extends BaseAdapter {

        private int offset() {
            return picker.showCamera ? 1 : 0;
        }

        @Override
        public int getCount() {
            return files.size() + offset();
        }

        @Override
        public Object getItem(int position) {
            return position < offset() ? null : files.get(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() / 3;
            FrameLayout cell = new FrameLayout(ImagePickerActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            final MediaFile file = (MediaFile) getItem(position);
            if (file == null) {
                TextView camera = new TextView(ImagePickerActivity.this);
                camera.setText("拍摄");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.LTGRAY);
                cell.addView(camera, new FrameLayout.LayoutParams(size, size));
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return cell;
            }
            ImageView image = new ImageView(ImagePickerActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(size, size));
            if (picker.imageLoader != null) {
                picker.imageLoader.loadImage(image, file.getPath());
            }
            ImageView check = new ImageView(ImagePickerActivity.this);
            check.setImageResource(selection.isSelected(file.getPath())
                    ? R.mipmap.icon_image_checked : R.mipmap.icon_image_check);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            if (file.getDuration() != null && file.getDuration() > 0) {
                TextView duration = new TextView(ImagePickerActivity.this);
                long sec = file.getDuration() / 1000;
                duration.setText(String.format("%02d:%02d", sec / 60, sec % 60));
                duration.setTextColor(Color.WHITE);
                cell.addView(duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(file);
                }
            });
            return cell;
        }
    }
}
