/*
 * Selection state lives in the static MyAdapter.mSelectedImage list, not in the result intent. The
 * list outlives the screen, so paths it already holds on entry show as chosen and count toward the
 * limit. Each tap toggles a path in that list. Confirming with at least one path finishes with
 * RESULT_OK. A back press rebuilds the list and finishes with RESULT_CANCELED.
 */
package com.neusoft.common.views.imagefloderloader.imageloader;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Picks up to "maxImageCount" images from the device gallery, newest first. The choice is left
 * in MyAdapter.mSelectedImage; "btnTextType" 0 labels the button "send", and
 * "isBackBtnRollback" 1 restores the earlier choice when the user backs out.
 */
public class ImageSelectorActivity extends Activity implements AdapterView.OnItemClickListener {

	private final List<String> mImages = new ArrayList<String>();
	/**
	 * Copy of the selection as it stood when the screen opened. Only onBackPressed reads it.
	 */
	private final List<String> mSelectedBak = new LinkedList<String>();
	private MyAdapter mAdapter;
	private Button sendButton;
	/**
	 * Defaults when an extra is absent: 9 images, and -1 for both flags, which means the non-send
	 * label and no rollback.
	 */
	private int maxCount, btnTextType, isBackBtnRollback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_image_selector_activity);
		maxCount = getIntent().getIntExtra("maxImageCount", 9);
		btnTextType = getIntent().getIntExtra("btnTextType", -1);
		isBackBtnRollback = getIntent().getIntExtra("isBackBtnRollback", -1);
		// Taken before any tap, so it holds exactly the incoming selection.
		mSelectedBak.addAll(MyAdapter.mSelectedImage);
		((TextView) findViewById(R.id.titleText)).setText(R.string.widget_select_image);
		((TextView) findViewById(R.id.id_choose_dir)).setText(R.string.widget_all_images);
		sendButton = (Button) findViewById(R.id.imageSendButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toSendEdit(v);
			}
		});
		// Runs synchronously, before the count label and the adapter are set, so both see the full
		// list.
		loadImages();
		((TextView) findViewById(R.id.id_total_count)).setText(getString(R.string.widget_image_count, mImages.size()));
		GridView grid = (GridView) findViewById(R.id.id_gridView);
		mAdapter = new MyAdapter(this, mImages, R.layout.circle_image_selector_grid_item);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(this);
		// Sets the first label and enabled state from any selection carried in.
		updateButton();
	}

	private void loadImages() {
		// Reads only the DATA column (the file path), sorted by DATE_MODIFIED newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the grid empty and the total count at 0.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			// Rows with a null path or a missing file are skipped, so grid positions match mImages
			// indexes, which onItemClick relies on.
			if (path != null && new File(path).exists()) {
				mImages.add(path);
			}
		}
		cursor.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = mImages.get(position);
		// A chosen path is removed even at the limit. A new path is added only while fewer than
		// maxCount are chosen. Example: with maxCount 3 and 3 chosen, tapping a new image shows a
		// toast and changes nothing.
		if (MyAdapter.mSelectedImage.contains(path)) {
			MyAdapter.mSelectedImage.remove(path);
		} else if (MyAdapter.mSelectedImage.size() < maxCount) {
			MyAdapter.mSelectedImage.add(path);
		} else {
			Toast.makeText(this, getString(R.string.widget_image_max, maxCount), Toast.LENGTH_SHORT).show();
			return;
		}
		mAdapter.notifyDataSetChanged();
		updateButton();
	}

	private void updateButton() {
		String text = getString(btnTextType == 0 ? R.string.circle_image_selector_send_btn_text : R.string.circle_image_selector_btn_text);
		int count = MyAdapter.mSelectedImage.size();
		// Example: with 2 of 9 chosen the button reads the label followed by "(2/9)". With none,
		// it shows the bare label and is disabled.
		sendButton.setText(count == 0 ? text : text + "(" + count + "/" + maxCount + ")");
		sendButton.setEnabled(count > 0);
	}

	public void toSendEdit(View v) {
		// The button is disabled when empty, but this public method can be called directly; an
		// empty choice shows a toast and the screen stays open.
		if (MyAdapter.mSelectedImage.isEmpty()) {
			Toast.makeText(this, R.string.widget_image_none, Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Cleared first, so without rollback a back press always leaves no selection.
		MyAdapter.mSelectedImage.clear();
		if (isBackBtnRollback == 1) {
			MyAdapter.mSelectedImage.addAll(mSelectedBak);
		}
		setResult(RESULT_CANCELED);
		finish();
	}
}
