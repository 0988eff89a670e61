/*
 * A forwarding dialog: the user picks a department, then a receiver within it, then confirms. Each
 * pick launches an activity for result from the host Activity (codes 9999 and 8888). The host must
 * pass the results back through setDepartment and setTransmitPeople, which update the dialog's
 * state and text views. Confirming dismisses the dialog and hands the receiver's username, the
 * name and the department name to the listener. The title and button texts must be set before the
 * first show because onCreate reads them only once.
 */
package com.neusoft.report.subjectplan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.report.repthe.entity.UsersEntity;
import com.neusoft.report.subjectplan.activity.SelectDepartmentActivity;
import com.neusoft.report.subjectplan.activity.SelectMemberActivity;
import com.neusoft.report.subjectplan.entity.DeptTreeBean;
/**
 * 转发对话框：选部门(9999)、选转发人(8888)，确定后回调 (用户名, 姓名, 部门名)
 */
public class TransmitDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be an Activity, because clicks cast it to start activities for result.
     */
    private Context mContext;
    private OnBtnClickListener mListener;
    private String title, negtiveText, positiveText;
    private TextView tvDepartment, tvPeople;
    /**
     * deptId gates picking a member and receiverId gates confirming; both stay null until the host
     * reports a choice.
     */
    private String deptId, deptName, receiverId, receiverName;

    public TransmitDialog(Context context, OnBtnClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the title and button texts are applied to the views
        // only then; the text views become non-null only from this point.
        setContentView(R.layout.dialog_transmit);
        ((TextView) findViewById(R.id.transmit_title)).setText(title);
        tvDepartment = (TextView) findViewById(R.id.transmit_department);
        tvPeople = (TextView) findViewById(R.id.transmit_people);
        Button negtive = (Button) findViewById(R.id.transmit_negtive);
        Button positive = (Button) findViewById(R.id.transmit_positive);
        negtive.setText(negtiveText);
        positive.setText(positiveText);
        tvDepartment.setOnClickListener(this);
        tvPeople.setOnClickListener(this);
        negtive.setOnClickListener(this);
        positive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The department result goes to the host Activity's onActivityResult with code 9999, not
        // to this dialog.
        if (id == R.id.transmit_department) {
            ((Activity) mContext).startActivityForResult(new Intent(mContext, SelectDepartmentActivity.class), 9999);
        } else if (id == R.id.transmit_people) {
            // Members are listed per department, so a department is required first; its id is sent
            // as extra "id", and the result comes back to the host with code 8888.
            if (TextUtils.isEmpty(deptId)) {
                Toast.makeText(mContext, "请先选择部门", Toast.LENGTH_SHORT).show();
                return;
            }
            ((Activity) mContext).startActivityForResult(new Intent(mContext, SelectMemberActivity.class).putExtra("id", deptId), 8888);
        } else if (id == R.id.transmit_negtive) {
            // Dismissing before the callback means the listener always sees a closed dialog.
            dismiss();
            if (mListener != null) {
                mListener.onNegtiveClicked(this);
            }
        } else if (id == R.id.transmit_positive) {
            // Confirm is refused with a toast until setTransmitPeople has supplied a receiver.
            if (TextUtils.isEmpty(receiverId)) {
                Toast.makeText(mContext, "请选择转发人", Toast.LENGTH_SHORT).show();
                return;
            }
            dismiss();
            if (mListener != null) {
                mListener.onPositiveClicked(this, receiverId, receiverName, deptName);
            }
        }
    }

    /**
     * Returns this so the title and button texts can be chained before show.
     */
    public TransmitDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TransmitDialog setNegtiveText(String negtiveText) {
        this.negtiveText = negtiveText;
        return this;
    }

    public TransmitDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    // 换部门后需重选转发人
    public void setDepartment(DeptTreeBean bean) {
        // Appending "" turns the id into a String whatever its type; this method uses the text
        // views, so it must run after the dialog has been shown.
        deptId = bean.getId() + "";
        deptName = bean.getName();
        tvDepartment.setText(bean.getName());
        // Clearing the receiver here also re-blocks confirm until a member is picked again.
        receiverId = null;
        receiverName = null;
        tvPeople.setText("");
    }

    public void setTransmitPeople(UsersEntity.UsersBean bean) {
        // The username becomes the receiver id reported on confirm, while the display name is
        // shown and reported as receiverName.
        receiverId = bean.getUsername();
        receiverName = bean.getName();
        tvPeople.setText(bean.getName());
    }

    public interface OnBtnClickListener {
        void onNegtiveClicked(TransmitDialog dialog);

        /**
         * remark receives the department name chosen in the dialog.
         */
        void onPositiveClicked(TransmitDialog dialog, String receiverId, String receiverName, String remark);
    }
}
