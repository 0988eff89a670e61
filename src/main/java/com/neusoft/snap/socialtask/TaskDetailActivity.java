/*
 * Opens a task's web detail page and, once the task is loaded from the server, may offer to add a
 * calendar reminder for it. Other screens start it through actionStartActivity, which puts the
 * task id and the page address into the intent. onCreate then calls initData, which requests the
 * task info with that id. On a zero result code, the "task" object is parsed into a TaskVO and
 * passed to confirmAddCalendatDlgShow. That method removes the calendar event of a finished task,
 * and shows the reminder dialog only while the task is open and its reminder time has not passed.
 */
package com.neusoft.snap.socialtask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.meetinggroup.MeetingUtils;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.unistrong.yang.zb_permission.Permission;
import com.unistrong.yang.zb_permission.ZbPermission;

import org.json.JSONObject;

public class TaskDetailActivity  extends H5AppActivity {

    /** 任务的ID */
    String mTaskId;

    /**
     * Compared with TaskVO.status, where 1 marks a finished task; a finished task has its calendar
     * event deleted and never triggers the reminder prompt.
     */
    public static final int TASK_FINISH = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the intent extras and the parent page setup are already in
        // place when the task request is sent.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Set by actionStartActivity; the same id is sent as the "taskId" request parameter.
        mTaskId = intent.getStringExtra("taskId");
        RequestParams params = new RequestParams();
        params.put("taskId", mTaskId);
        SnapHttpClient.getDirect(UrlConstant.getTaskInfoUrl(), params,
            new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(JSONObject json) {
                    super.onSuccess(json);
                    // The default of -1 means a response without "code" is treated as a failure,
                    // and nothing is shown.
                    int code = MyJsonUtils.getInt(json, "code", -1);
                    if (code == 0) {
                        try {
                            // Any exception while reading or converting the "task" object is
                            // printed, and the calendar prompt is skipped.
                            TaskVO task = MyJsonUtils.fromJson(MyJsonUtils.getJSONObject(json, "task").toString(), TaskVO.class);
                            // 判断是否需要添加日历提醒
                            confirmAddCalendatDlgShow(task);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                }
        });
    }

    /**
     * 用于其他Activity跳转到任务详情Activity
     * @param activity activity
     * @param taskId 任务Id
     */
    public static void actionStartActivity(Context activity, String taskId) {
        // A null context returns without starting anything.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TaskDetailActivity.class);
        intent.putExtra("taskId", taskId);
        // The page address is built from the same taskId, so the web page and the native lookup in
        // initData refer to one task.
        intent.putExtra("H5_URL", UrlConstant.getTaskInfoH5Url(taskId));
        intent.putExtra("H5_COOKIECO_FLAG", true);
        activity.startActivity(intent);
    }

    /**
     * 信息弹框的提示
     */
    public void confirmAddCalendatDlgShow(final TaskVO task) {
        if (task == null)
            return;
        // 删除日历事件
        if (TASK_FINISH == task.status) {
            // The calendar event to remove is matched by the task name, not by its id.
            MeetingUtils.deleteCalendarEvent(getActivity(), task.name);
        }
        // 没有添加过并且不是已完成则弹框提示
        if (!SharePreUtil.getInstance().getCalenderAddFlag(task.id)
                && TASK_FINISH != task.status
                && TextUtils.equals(UserProfileManager.getInstance().getCurrentUserId(), task.executorId)
                && MeetingUtils.getTaskReminderTime(task.deadline) >= System.currentTimeMillis()) {
            // The dialog appears only when all four checks pass: the user has not dismissed it for
            // this task id, the task is not finished, the current user is the executor, and the
            // reminder time derived from the deadline is still at or after now. A reminder time
            // one minute in the past skips the dialog.
            SnapConfirmDialog snapAlert = new SnapConfirmDialog(getActivity());
            snapAlert.setContent(R.string.party_lecture_detail_add_to_calendar);
            snapAlert.setOkButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The OK button asks for the calendar permission; if it is refused, an
                    // explanation dialog is shown.
                    ZbPermission.with(getActivity())
                            .permissions(Permission.CALENDAR)
                            .request(new ZbPermission.ZbPermissionCallback() {
                                @Override
                                public void permissionSuccess(int requestCode) {
                                }

                                @Override
                                public void permissionFail(int requestCode) {
                                    // 通知权限提示信息
                                    showPermissionDeniedDlg(getString(R.string.permission_calender_des), false);
                                }
                            });
                }
            });
            snapAlert.setCancelButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the cancel button stores this per-task flag, so
                    // getCalenderAddFlag(task.id) returns true afterwards and the prompt is not
                    // offered again for that task.
                    SharePreUtil.getInstance().setCalenderAddFlag(task.id);
                }
            });
            snapAlert.show();
        }
    }
}
