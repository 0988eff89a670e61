// Stand-in for AndroidFilePicker: forResult starts FilePickerActivity, which lets the system document picker
// choose; obtainData() then gives the picked files as paths (each copied into the app's cache folder).
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class FilePickerManager {
    public static final FilePickerManager INSTANCE = new FilePickerManager();

    private Activity activity;
    private int maxSelectable = 1;
    private final List<Uri> picked = new ArrayList<Uri>();

    private FilePickerManager() {
    }

    public FilePickerManager from(Activity activity) {
        this.activity = activity;
        picked.clear();
        return this;
    }

    public FilePickerManager maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(activity, FilePickerActivity.class)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1), requestCode);
    }

    void onResult(Intent data) {
        picked.clear();
        if (data == null) {
            return;
        }
        if (data.getClipData() != null) {
            // Picks beyond maxSelectable are dropped here without telling the user, because the
            // system picker sets no count limit; AndroidFilePicker's own file list stops the user
            // from checking more than that many.
            for (int i = 0; i < data.getClipData().getItemCount() && i < maxSelectable; i++) {
                picked.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
    }

    public List<String> obtainData() {
        List<String> paths = new ArrayList<String>();
        for (Uri uri : picked) {
            String path = toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        try (Cursor c = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
            }
        }
        File out = new File(activity.getCacheDir(), name);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             FileOutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                os.write(buf, 0, n);
            }
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
