/*
 * Shows a group or chat shared-disk folder listing, where each FileVO is a folder ("dir") or a
 * file, and runs the per-entry actions. getView binds each entry to a recycled row: folders open a
 * nested folder screen, image files load a thumbnail and open a pager, and other files open a
 * detail screen. The more button stores its row in selectPosition and then shows a folder or file
 * action dialog. Those dialogs, getConfirmDeleteFileDialog and deleteFileFromPan all read the
 * entry through getSelectedFile, so selectPosition must be set before any of them runs. A
 * confirmed delete sends a request and, on errcode "0", removes the entry from the shared list and
 * redraws.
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
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;
import com.neusoft.snap.activities.onlinedisk.MoveFolderOrFileActivity;
import com.neusoft.snap.activities.onlinedisk.RenameFileActivity;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.onlinedisk.detail.FileDetailActivity;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.vo.FileVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群分享文件夹适配器
 */
public class GroupFileAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference rather than copied, so a successful delete removes the entry from the
	 * caller's list as well.
	 */
	private List<FileVO> mFileVOs = null;
	private SnapConfirmDialog confirmDeleteFileDialog = null;
	/**
	 * Relative endpoints for SnapHttpClient.getPanGroup: file deletes send "id" set to the uid,
	 * and folder deletes send "pathId" set to the id.
	 */
	private String deleteFileUrl = "delete?";
	private String deleteDirUrl = "deletedir?";
	private String downloadFileUrl = "filelist";
	private int mType = 0;
	/**
	 * Index of the row whose more button was pressed last, starting at 0; the dialogs and
	 * getSelectedFile read it when they run, not when they are built.
	 */
	private int selectPosition = 0;
	/**
	 * Compared with the current user to decide whether the more button is shown, and passed on
	 * when a subfolder is opened.
	 */
	private String creatorId;
	/**
	 * Folder clicks call equals on this, so it must be non-null: "group" adds the group id, "user"
	 * adds the personal and target ids, and any other value adds neither.
	 */
	private String chatType;
	private String personalId;
	private String targetUserId;
	private String groupId;
	/**
	 * The constructor replaces this default with the caller's list, which may be null; getView
	 * checks for null before calling contains.
	 */
	private List<String> adminsList = new ArrayList<>();
	/**
	 * The text to highlight in names, used only while mSearchMode is true.
	 */
	private String mSearchStr;
	private boolean mSearchMode = false;
	private ImageLoader imageLoader;
	/**
	 * An empty URI or a failed load shows snap_pop; images are cached on disk and decoded as
	 * RGB_565, which uses two bytes per pixel.
	 */
	private DisplayImageOptions options;// 图片加载设置

	/**
	 * Stores the listing and the chat context that the click handlers forward to other screens,
	 * and builds the thumbnail options once for all rows.
	 */
	public GroupFileAdapter(Context context, List<FileVO> fileVOs,
							String chatType, String personalId, String targetUserId,
							String groupId, String creatorId, List<String> adminsList) {
		mContext = context;
		mFileVOs = fileVOs;
		imageLoader = ImageLoader.getInstance();
		this.chatType = chatType;
		this.creatorId = creatorId;
		this.personalId = personalId;
		this.targetUserId = targetUserId;
		this.groupId = groupId;
		this.adminsList = adminsList;
		options = new DisplayImageOptions.Builder().showStubImage(0)
				.showImageForEmptyUri(R.drawable.snap_pop)
				.showImageOnFail(R.drawable.snap_pop).cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Also turns search mode on, so the caller does not need a separate setSearchMode(true) call.
	 */
	public void setSearchStr(String searchStr) {
		mSearchMode = true;
		mSearchStr = searchStr;
	}

	/**
	 * Turning the mode off restores plain names but keeps the last search string.
	 */
	public void setSearchMode(boolean mode) {
		mSearchMode = mode;
	}

	@Override
	public int getCount() {
		return mFileVOs.size();
	}

	@Override
	public Object getItem(int position) {

		return mFileVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids move when an entry is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final FileVO currentFile = mFileVOs.get(position);
		// A new row inflates the layout and caches its views in a ViewHolder tag; a recycled row
		// reuses that holder, so every field below must be reset for each position.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_category, parent, false);
			viewHolder.fileImg = (ImageView) convertView
					.findViewById(R.id.iv_fileimage);
			viewHolder.folderName = (TextView) convertView
					.findViewById(R.id.tv_foldername);
			viewHolder.fileName = (TextView) convertView
					.findViewById(R.id.tv_filename);
			viewHolder.fileTime = (TextView) convertView
					.findViewById(R.id.tv_filedate);
			viewHolder.fileSize = (TextView) convertView
					.findViewById(R.id.tv_filesize);
			viewHolder.fileCreator = (TextView) convertView
					.findViewById(R.id.tv_filecreator);
			viewHolder.more = (ImageView) convertView
					.findViewById(R.id.iv_filemore);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every row, but both type branches below hide it and show fileName instead.
		viewHolder.folderName.setText(currentFile.getName());

		if (mSearchMode) {
			try {
				// The match ignores case, and the span covers the search string's length in the
				// original name; for example, "Report.PDF" with search "pdf" gives start 7, so
				// characters 7 to 10 turn green.
				int start = currentFile.getName().toLowerCase()
						.indexOf(mSearchStr.toLowerCase());
				if (start > -1) {
					SpannableStringBuilder builder = new SpannableStringBuilder(
							currentFile.getName());
					ForegroundColorSpan redSpan = new ForegroundColorSpan(
							ContextCompat.getColor(mContext, R.color.common_text_color_green));
					builder.setSpan(redSpan, start, start + mSearchStr.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.fileName.setText(builder);
				} else {
					viewHolder.fileName.setText(currentFile.getName());
				}
			} catch (Exception e) {
				viewHolder.fileName.setText(currentFile.getName());
				e.printStackTrace();
			}
		} else {
			viewHolder.fileName.setText(currentFile.getName());
		}

		viewHolder.fileTime.setText(currentFile.getUploadTime());
		viewHolder.fileCreator.setText(currentFile.getCreatorName());

		if (currentFile.getSizeInBytes() != null) {
			// The size is stored as a string of bytes and must parse as a long; a null size leaves
			// the label empty.
			String sizeInKB = Utils.bytes2kb(Long.parseLong(currentFile
					.getSizeInBytes()));
			viewHolder.fileSize.setText(sizeInKB);
		} else {
			viewHolder.fileSize.setText("");
		}

		if ("dir".equals(currentFile.getFileType())) {// 是文件夹，则数据项中仅显示文件夹名和创建人名称
			// Cancels a thumbnail load started while this recycled view showed an image file, so a
			// late image cannot replace the folder icon.
			imageLoader.cancelDisplayTask(viewHolder.fileImg);
			viewHolder.fileImg.setImageResource(R.drawable.pan_dir_icon);
			viewHolder.folderName.setVisibility(View.GONE);
			viewHolder.fileName.setVisibility(View.VISIBLE);
			viewHolder.fileSize.setVisibility(View.INVISIBLE);
			viewHolder.fileTime.setVisibility(View.INVISIBLE);
			viewHolder.fileCreator.setVisibility(View.VISIBLE);
			// Reads the entry again by position at click time instead of using currentFile.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, GroupFileActivity.class);
					intent.putExtra(PanUtils.CREATOR_ID, creatorId);
					intent.putExtra(PanUtils.CURRENT_PATH_ID, mFileVOs.get(position)
							.getId());
					intent.putExtra(PanUtils.CURRENT_PATH_NAME, mFileVOs
							.get(position).getName());
					intent.putExtra(PanUtils.MESSAGE_TYPE, chatType);
					if (chatType.equals("group")) {
						intent.putExtra(PanUtils.GROUP_ID, groupId);
					} else if (chatType.equals("user")) {
						intent.putExtra(PanUtils.PERSONAL_ID, personalId);
						intent.putExtra(PanUtils.TARGETUSER_ID, targetUserId);
					}
					mContext.startActivity(intent);
				}
			});
		}

		// 该文件不是一个文件夹，显示该文件的名称、大小、上传时间
		if ("file".equals(currentFile.getFileType())) {

			viewHolder.folderName.setVisibility(View.GONE);
			viewHolder.fileName.setVisibility(View.VISIBLE);
			viewHolder.fileSize.setVisibility(View.VISIBLE);
			viewHolder.fileTime.setVisibility(View.VISIBLE);
			// File rows show size and upload time but hide the creator; folder rows do the
			// reverse.
			viewHolder.fileCreator.setVisibility(View.GONE);
			// Whether an entry is an image is judged by its type extension. Image rows get a
			// network thumbnail, and other files get a static icon.
			if (MyImageUtils.isImageMessageByExt(currentFile.getType())) {
				String url = UrlConstant.getPanGroupImageUrl(mFileVOs.get(position)
						.getUid());
				imageLoader.displayImage(url, viewHolder.fileImg, options);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						List<String> listContent = new ArrayList<String>();
						// The pager receives a one-element array holding the full-size image URL,
						// which differs from the thumbnail URL, and opens at index 0.
						listContent.add(UrlConstant.getPanGroupActualImageUrl(mFileVOs.get(position).getUid()).toString());
						String[] content = listContent
								.toArray(new String[listContent.size()]);
						Intent intent = new Intent(mContext, ImagePagerActivity.class);
						intent.putExtra("image_urls", content);
						intent.putExtra("position", 0);
						mContext.startActivity(intent);
					}
				});
			} else {
				// Stops any pending thumbnail load on this recycled view before setting the static
				// type icon.
				imageLoader.cancelDisplayTask(viewHolder.fileImg);
				viewHolder.fileImg.setImageResource(OnlineDiskUtil.getFileIconId(currentFile
						.getType()));
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FileVO fileVO = mFileVOs.get(position);
						// Opens the detail screen with the "onlineDiskGroup" source tag and an
						// empty extra argument.
						FileDetailActivity.actionStartActivity("onlineDiskGroup", mContext, fileVO, "");
					}
				});
			}
		}
		// The more button shows when the current user is the entry's creator, publisher or owner,
		// is the creatorId given to the adapter, or appears in adminsList; otherwise INVISIBLE
		// keeps its layout space.
		String ownerId = UserProfileManager.getInstance().getCurrentUserId();
		if (NMafStringUtils.equals(currentFile.getCreator(), ownerId)
				|| (NMafStringUtils.equals(currentFile.getPublisherName(), ownerId))
				|| (NMafStringUtils.equals(currentFile.getOwner(), ownerId))
				|| (NMafStringUtils.equals(creatorId, ownerId))) {
			viewHolder.more.setVisibility(View.VISIBLE);
		} else {
			if (adminsList != null && adminsList.size() > 0
					&& adminsList.contains(ownerId)) {
				viewHolder.more.setVisibility(View.VISIBLE);
			} else {
				viewHolder.more.setVisibility(View.INVISIBLE);
			}
		}
		// Set on every row, but an invisible button gets no clicks; entries that are neither
		// "file" nor "dir" open no dialog.
		viewHolder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before the dialog opens, because every later action on the entry reads
				// selectPosition.
				selectPosition = position;
				if (mFileVOs.get(selectPosition).getFileType().equals("file")) {
					showFileOperateDialog();
				} else if (mFileVOs.get(selectPosition).getFileType()
						.equals("dir")) {
					showDirOperateDialog();
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's views in its tag, so a recycled row skips findViewById.
	 */
	private final class ViewHolder {
		ImageView fileImg;// 文件图像
		TextView folderName;// 文件夹名称
		TextView fileName;// 文件名称
		TextView fileSize;// 文件大小
		TextView fileTime;// 文件上传时间
		TextView fileCreator;// 文件创建人
		ImageView more;// 操作按钮
	}

	/**
	 * Uses the same layout as the file dialog but hides send and mail; the sck row keeps whatever
	 * visibility the layout gives it.
	 */
	private void showDirOperateDialog() {
		final Dialog mDialog = new Dialog(mContext, R.style.TipDialog);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_pan_file_operate);
		TextView title = (TextView) mDialog.findViewById(R.id.pan_operate_title);
		RelativeLayout delete = (RelativeLayout) mDialog
				.findViewById(R.id.pan_operate_delete);
		RelativeLayout send = (RelativeLayout) mDialog
				.findViewById(R.id.pan_operate_send);
		RelativeLayout mail = (RelativeLayout) mDialog
				.findViewById(R.id.pan_operate_mail);
		RelativeLayout rename = (RelativeLayout) mDialog
				.findViewById(R.id.pan_operate_rename);
		RelativeLayout move = (RelativeLayout) mDialog
				.findViewById(R.id.pan_operate_move);
		RelativeLayout cancle = (RelativeLayout) mDialog
				.findViewById(R.id.pan_operate_cancle);
		send.setVisibility(View.GONE);
		mail.setVisibility(View.GONE);
		title.setText(mFileVOs.get(selectPosition).getName());

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// Delete goes through the shared confirmation dialog, and only its OK button sends
				// the request.
				getConfirmDeleteFileDialog().show();
			}
		});

		rename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent intent = new Intent(mContext, RenameFileActivity.class);
				Bundle bundle = new Bundle();
				// The entry is passed as a Serializable extra together with the group-pan type, so
				// the rename screen knows which disk to update.
				bundle.putSerializable("fileVO", getSelectedFile());
				intent.putExtras(bundle);
				intent.putExtra(PanUtils.PAN_TYPE, PanUtils.GROUP_PAN);
				mContext.startActivity(intent);
			}
		});

		move.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				List<FileVO> moveList = new ArrayList<FileVO>();
				moveList.add(getSelectedFile());
				Intent intent = new Intent(mContext, MoveFolderOrFileActivity.class);
				// The move target picker starts at the root path "0", titled with the
				// share_group_file string, and carries only the selected entry with multi-select
				// off.
				intent.putExtra(PanUtils.CURRENT_PATH_ID, "0");
				intent.putExtra(PanUtils.CURRENT_PATH_NAME,
						mContext.getString(R.string.share_group_file));
				intent.putExtra(PanUtils.PAN_TYPE, PanUtils.GROUP_PAN);
				intent.putExtra(PanUtils.MOVE_FILE_LIST, (Serializable) moveList);
				intent.putExtra(PanUtils.MESSAGE_TYPE, chatType);
				intent.putExtra(PanUtils.GROUP_ID, groupId);
				intent.putExtra(PanUtils.PERSONAL_ID, personalId);
				intent.putExtra(PanUtils.TARGETUSER_ID, targetUserId);
				intent.putExtra(PanUtils.MULTI_MODE, false);
				mContext.startActivity(intent);
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		mDialog.show();
	}

	/**
	 * Builds the same action layout as the folder dialog but with send shown; each action reads
	 * the entry at selectPosition when clicked.
	 */
	private void showFileOperateDialog() {
		final Dialog mDialog = new Dialog(mContext, R.style.TipDialog);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_pan_file_operate);
		TextView title = (TextView) mDialog.findViewById(R.id.pan_operate_title);
		RelativeLayout delete = (RelativeLayout) mDialog
				.findViewById(R.id.pan_operate_delete);
		RelativeLayout cancle = (RelativeLayout) mDialog
				.findViewById(R.id.pan_operate_cancle);
		RelativeLayout sck = (RelativeLayout) mDialog
				.findViewById(R.id.pan_operate_sck);
		RelativeLayout send = (RelativeLayout) mDialog
				.findViewById(R.id.pan_operate_send);
		RelativeLayout mail = (RelativeLayout) mDialog
				.findViewById(R.id.pan_operate_mail);
		RelativeLayout rename = (RelativeLayout) mDialog
				.findViewById(R.id.pan_operate_rename);
		RelativeLayout move = (RelativeLayout) mDialog
				.findViewById(R.id.pan_operate_move);

		send.setVisibility(View.VISIBLE);
		mail.setVisibility(View.GONE);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				FileVO file = mFileVOs.get(selectPosition);
				if (file == null) {
					return;
				}
				// Builds a pan-file chat message aimed at targetUserId and opens the member picker
				// to forward it.
				ReceivedMessageBodyBean messageBody = SnapChatManager
						.getInstance().createSendMsgOfPanFile(targetUserId, "",
								"", file);
				ContactUtils.goToSelectForwardMembers(
						mContext, null, null, messageBody);
			}
		});
		title.setText(mFileVOs.get(selectPosition).getName());

		sck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check runs before dismiss, so a null entry leaves the dialog open.
				FileVO fileVO = mFileVOs.get(selectPosition);
				if (fileVO == null) {
					return;
				}
				mDialog.dismiss();
				IntentUtil.goToSCKActivity(mContext, "", fileVO.getUid(), "group");

			}
		});

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				getConfirmDeleteFileDialog().show();
			}
		});

		rename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent intent = new Intent(mContext, RenameFileActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("fileVO", getSelectedFile());
				intent.putExtras(bundle);
				intent.putExtra(PanUtils.PAN_TYPE, PanUtils.GROUP_PAN);
				mContext.startActivity(intent);
			}
		});

		move.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				List<FileVO> moveList = new ArrayList<FileVO>();
				moveList.add(getSelectedFile());
				Intent intent = new Intent(mContext, MoveFolderOrFileActivity.class);
				intent.putExtra(PanUtils.CURRENT_PATH_ID, "0");
				intent.putExtra(PanUtils.CURRENT_PATH_NAME,
						mContext.getString(R.string.share_group_file));
				intent.putExtra(PanUtils.PAN_TYPE, PanUtils.GROUP_PAN);
				intent.putExtra(PanUtils.MOVE_FILE_LIST, (Serializable) moveList);
				intent.putExtra(PanUtils.MESSAGE_TYPE, chatType);
				intent.putExtra(PanUtils.GROUP_ID, groupId);
				intent.putExtra(PanUtils.PERSONAL_ID, personalId);
				intent.putExtra(PanUtils.TARGETUSER_ID, targetUserId);
				intent.putExtra(PanUtils.MULTI_MODE, false);
				mContext.startActivity(intent);

			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		mDialog.show();
	}

	/**
	 * 从网盘删除文件
	 */
	private void deleteFileFromPan() {
		// Reached only from the confirmation dialog's OK button, and it acts on the entry selected
		// at that moment.
		final FileVO fileVO = getSelectedFile();
		if (fileVO == null) {
			return;
		}
		if (!CheckNetUtil.isNetworkAvailable()) {
			// The duration argument 0 equals Toast.LENGTH_SHORT; no request is sent while the
			// network is unavailable.
			Toast.makeText(
					mContext,
					mContext.getResources().getString(R.string.network_error), 0)
					.show();
			return;
		}
		RequestParams params = new RequestParams();
		String url = null;
		// The entry type chooses both the endpoint and the parameter: a file is deleted by its
		// uid, and a folder by its path id.
		if (fileVO.getFileType().equals("file")) {
			url = deleteFileUrl;
			params.put("id", fileVO.getUid());
		} else if (fileVO.getFileType().equals("dir")) {
			url = deleteDirUrl;
			params.put("pathId", fileVO.getId());
		}
		SnapHttpClient.getPanGroup(url, params, new JsonHttpResponseHandler() {// 执行删除

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						try {
							// If errcode or errmsg is missing, getString throws, and the catch
							// only logs it, so the user sees nothing.
							String errorCode = response.getString("errcode");
							String errMsg = response.getString("errmsg");
							if ("0".equals(errorCode)) {
								// The row is removed by the item that was selected when the
								// request was sent, not by its position.
								mFileVOs.remove(fileVO);
								GroupFileAdapter.this.notifyDataSetChanged();
							} else {
								// A nonzero errcode shows the server's errmsg and leaves the list
								// unchanged.
								Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A transport failure shows a generic delete-failed message, and the list
						// stays unchanged.
						Toast.makeText(
								mContext,
								mContext.getString(R.string.deletetaskunsuccess),
								0).show();
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * Creates the dialog once and reuses it. Each call resets its text from the currently selected
	 * entry's type, while the OK listener, set only once, calls deleteFileFromPan, which reads the
	 * selection at click time.
	 */
	public SnapConfirmDialog getConfirmDeleteFileDialog() {
		if (confirmDeleteFileDialog == null) {
			confirmDeleteFileDialog = new SnapConfirmDialog(mContext);
			if (getSelectedFile().getFileType().equals("file")) {
				confirmDeleteFileDialog
						.setContent(R.string.confirm_delete_from_group_pan);
			} else if (getSelectedFile().getFileType().equals("dir")) {
				confirmDeleteFileDialog
						.setContent(R.string.confirm_delete_dir_from_pan);
			}
			confirmDeleteFileDialog.setTitle(mContext
					.getString(R.string.confirm_tip));
			confirmDeleteFileDialog
					.setOkButtonClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteFileFromPan();
						}
					});
		} else {
			if (getSelectedFile().getFileType().equals("file")) {
				confirmDeleteFileDialog
						.setContent(R.string.confirm_delete_from_group_pan);
			} else if (getSelectedFile().getFileType().equals("dir")) {
				confirmDeleteFileDialog
						.setContent(R.string.confirm_delete_dir_from_pan);
			}
		}
		return confirmDeleteFileDialog;
	}

	/**
	 * Returns a new blank FileVO when the list is empty; otherwise it returns the entry at
	 * selectPosition.
	 */
	public FileVO getSelectedFile() {
		FileVO file = new FileVO();
		if (mFileVOs.size() == 0 || mFileVOs == null) {
			return file;
		} else {
			file = mFileVOs.get(selectPosition);
			return file;
		}
	}
}
