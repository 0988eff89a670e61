// Stand-in for AndroidFilePicker: invisible step that opens the system document picker and hands its answer
// to FilePickerManager before returning to the caller.
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FilePickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*").putExtras(getIntent()), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FilePickerManager.INSTANCE.onResult(resultCode == RESULT_OK ? data : null);
        setResult(resultCode);
        finish();
    }
}
