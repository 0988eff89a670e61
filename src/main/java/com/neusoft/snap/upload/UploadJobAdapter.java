/*
 * List adapter that shows upload tasks with a progress bar, an error message and cancel, retry and
 * delete buttons chosen by each task's state. It works directly on the list passed in and mutates
 * the shared UploadTaskVO objects in place. The update methods are fed upload state changes, while
 * the button listeners change the row at once, write the new state to SnapDBManager and then call
 * UploadManager's static queue methods. Every bind re-tags the buttons with the row's task, which
 * is how the three shared listeners know which task was clicked.
 */
package com.neusoft.snap.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;

import java.util.Iterator;
import java.util.List;

public class UploadJobAdapter extends BaseAdapter {
	private Context context;
	private List<UploadTaskVO> uploadTaskList;

	public UploadJobAdapter(Context context,List<UploadTaskVO> uploadTaskList){
		this.context=context;
		this.uploadTaskList=uploadTaskList;
	}

	/**
	 * Skips null and any task already present by equals, so repeated adds leave one row.
	 */
	public void addJob(UploadTaskVO uploadTaskVO){
		if(null==uploadTaskVO||uploadTaskList.contains(uploadTaskVO)) return;
		uploadTaskList.add(uploadTaskVO);
		notifyDataSetChanged();
	}

	public void deleteJob(String uploadTaskId){
		if(null==uploadTaskId) return;
		// Removal goes through the iterator so the list can change mid-loop; every task with the
		// ID is removed, and the list is redrawn even when none matched.
		Iterator<UploadTaskVO> uploadTaskVOIterator = uploadTaskList.iterator();
		while (uploadTaskVOIterator.hasNext()){
			UploadTaskVO vo = uploadTaskVOIterator.next();
			if(vo.getUploadTaskID().equals(uploadTaskId)) uploadTaskVOIterator.remove();
		}
		notifyDataSetChanged();
	}

	/**
	 * Scans from the end and writes state and progress into each task with the ID. A progress
	 * update redraws and stops at the first match; a failure also stores the message, redraws and
	 * keeps scanning; any other type changes the fields with no redraw.
	 */
	public void updateJob(int uploadMsgType,String uploadTaskID,int uploadProgress,String uploadMsg){
		if(null==uploadTaskID) return;
		for (int i = uploadTaskList.size()-1; i >= 0; i--) {
			if(uploadTaskID.equals(uploadTaskList.get(i).getUploadTaskID())){
				UploadTaskVO uploadTaskVO = uploadTaskList.get(i);
				uploadTaskVO.setUploadState(uploadMsgType);
				uploadTaskVO.setUploadProgress(uploadProgress);
				if(UploadManager.UPLOAD_MSG_TYPE_ING==uploadMsgType){
					notifyDataSetChanged();
					return;
				}else if(UploadManager.UPLOAD_MSG_TYPE_FAILED==uploadMsgType){
					uploadTaskVO.setUploadMsg(uploadMsg);
					notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Cancel updates and redraws the row first, then records state cancelled with progress 0 in
	 * the database, then has UploadManager mark its queued task and cancel its request.
	 */
	View.OnClickListener cancleUploadListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UploadTaskVO uploadTaskVO = (UploadTaskVO) v.getTag();
			if(null==uploadTaskVO) return;
			uploadTaskVO.setUploadState(UploadManager.UPLOAD_MSG_TYPE_CANCLED);
			uploadTaskVO.setUploadProgress(0);
			notifyDataSetChanged();
			SnapDBManager.getInstance(SnapApplication.getApplication())
					.updateUploadState(uploadTaskVO.getUploadTaskID(),UploadManager.UPLOAD_MSG_TYPE_CANCLED,"",0);
			UploadManager.getInstance();
			UploadManager.cancleUploadJob(uploadTaskVO.getUploadTaskID());
		}
	};

	/**
	 * Retry marks the task waiting in the row and database, then UploadManager posts it now if
	 * nothing is running or leaves it for the next free slot.
	 */
	View.OnClickListener reUploadListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UploadTaskVO uploadTaskVO = (UploadTaskVO) v.getTag();
			if(null==uploadTaskVO) return;
			uploadTaskVO.setUploadState(UploadManager.UPLOAD_MSG_TYPE_WAITING);
			SnapDBManager.getInstance(SnapApplication.getApplication())
					.updateUploadState(uploadTaskVO.getUploadTaskID(),UploadManager.UPLOAD_MSG_TYPE_WAITING,"",0);
			UploadManager.getInstance();
			UploadManager.startUploadJob(uploadTaskVO.getUploadTaskID());
			notifyDataSetChanged();
		}
	};

	/**
	 * Delete removes the task from UploadManager's queue, the database and this list, in that
	 * order.
	 */
	View.OnClickListener deleteUploadListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UploadTaskVO uploadTaskVO = (UploadTaskVO) v.getTag();
			if(null==uploadTaskVO) return;
			UploadManager.getInstance();
			UploadManager.deleteUploadTask(uploadTaskVO.getUploadTaskID());
			SnapDBManager.getInstance(SnapApplication.getApplication()).deleteUploadJob(uploadTaskVO.getUploadTaskID());
			UploadJobAdapter.this.deleteJob(uploadTaskVO.getUploadTaskID());
			notifyDataSetChanged();
		}
	};

	@Override
	public int getCount() {
		return uploadTaskList.size();
	}

	@Override
	public Object getItem(int position) {
		return uploadTaskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are positions, not task IDs.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holer=null;
		UploadTaskVO uploadTaskVO=uploadTaskList.get(position);
		if(null==convertView){
			// Inflated with no parent; the holder caches view lookups so recycled rows skip
			// findViewById.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_upload_job, null);
			holer=new ViewHolder();
			holer.fileImg=(ImageView) convertView.findViewById(R.id.iv_fileimage);
			holer.fileName=(TextView) convertView.findViewById(R.id.tv_filename);
			holer.fileProgressBar=(ProgressBar) convertView.findViewById(R.id.progressbar_file_upload);
			holer.fileUploadMsg=(TextView) convertView.findViewById(R.id.tv_upload_msg);
			holer.fileUploadCancle=(TextView) convertView.findViewById(R.id.tv_upload_cancle);
			holer.fileReUpload=(TextView) convertView.findViewById(R.id.tv_re_upload);
			holer.fileDeleteUpload=(TextView) convertView.findViewById(R.id.tv_delete_upload);
			convertView.setTag(holer);
		}else{
			holer=(ViewHolder)convertView.getTag();
		}
		holer.fileName.setText(uploadTaskVO.getUploadFileName());
		holer.fileProgressBar.setProgress(uploadTaskVO.getUploadProgress());
		holer.fileUploadMsg.setText(uploadTaskVO.getUploadMsg());
		// Waiting and uploading both show the progress bar and only the cancel button.
		if(UploadManager.UPLOAD_MSG_TYPE_WAITING==uploadTaskVO.getUploadState()){
			holer.fileProgressBar.setVisibility(View.VISIBLE);
			holer.fileUploadMsg.setVisibility(View.INVISIBLE);
			holer.fileReUpload.setVisibility(View.INVISIBLE);
			holer.fileUploadCancle.setVisibility(View.VISIBLE);
			holer.fileDeleteUpload.setVisibility(View.INVISIBLE);
		}else if(UploadManager.UPLOAD_MSG_TYPE_ING==uploadTaskVO.getUploadState()) {
			holer.fileProgressBar.setVisibility(View.VISIBLE);
			holer.fileUploadMsg.setVisibility(View.INVISIBLE);
			holer.fileReUpload.setVisibility(View.INVISIBLE);
			holer.fileDeleteUpload.setVisibility(View.INVISIBLE);
			holer.fileUploadCancle.setVisibility(View.VISIBLE);
		}else if(1==uploadTaskVO.getUploadState()){
			holer.fileProgressBar.setVisibility(View.VISIBLE);
			holer.fileUploadMsg.setVisibility(View.INVISIBLE);
			holer.fileReUpload.setVisibility(View.VISIBLE);
			holer.fileDeleteUpload.setVisibility(View.VISIBLE);
			holer.fileUploadCancle.setVisibility(View.INVISIBLE);
		}else if(UploadManager.UPLOAD_MSG_TYPE_FAILED==uploadTaskVO.getUploadState()){
			holer.fileProgressBar.setVisibility(View.INVISIBLE);
			holer.fileUploadMsg.setVisibility(View.VISIBLE);
			holer.fileReUpload.setVisibility(View.VISIBLE);
			holer.fileDeleteUpload.setVisibility(View.VISIBLE);
			holer.fileUploadCancle.setVisibility(View.INVISIBLE);
		}else if(UploadManager.UPLOAD_MSG_TYPE_CANCLED==uploadTaskVO.getUploadState()){
			holer.fileProgressBar.setVisibility(View.VISIBLE);
			holer.fileUploadMsg.setVisibility(View.INVISIBLE);
			holer.fileReUpload.setVisibility(View.VISIBLE);
			holer.fileDeleteUpload.setVisibility(View.VISIBLE);
			holer.fileUploadCancle.setVisibility(View.INVISIBLE);
		}
		// Tags and listeners are set on every bind, since a recycled row may now show a different
		// task. Success and other unmatched states keep the visibilities from this view's last
		// bind.
		holer.fileUploadCancle.setTag(uploadTaskVO);
		holer.fileReUpload.setTag(uploadTaskVO);
		holer.fileDeleteUpload.setTag(uploadTaskVO);
		holer.fileUploadCancle.setOnClickListener(cancleUploadListener);
		holer.fileReUpload.setOnClickListener(reUploadListener);
		holer.fileDeleteUpload.setOnClickListener(deleteUploadListener);
		return convertView;
	}

	private final class ViewHolder{
		ImageView fileImg;
		TextView fileName;
		ProgressBar fileProgressBar;
		TextView fileUploadMsg;
		TextView fileUploadCancle;
		TextView fileReUpload;
		TextView fileDeleteUpload;
	}
}
