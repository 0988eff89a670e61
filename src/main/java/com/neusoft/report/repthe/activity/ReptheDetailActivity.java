/*
 * Shows one task's detail screen and lets the user edit, delete or approve it. On start, it reads
 * the task, entry window and button flag from the launching intent, decides which action buttons
 * to show from those values and the authority checks, shows a progress dialog and requests the
 * detail from ReptheLogic. Both ReptheLogic and ReptheInfoLogic report back through launchData and
 * launchDataError, which tell their results apart by action type and fill the views, reload, or
 * finish with a result. Fields such as reptheId, reptheInfoEntity, actionFlag and the image,
 * video, person and clue lists are shared between these callbacks and the click handlers.
 */
package com.neusoft.report.repthe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.clues.activity.ClueDetailActivity;
import com.neusoft.clues.entity.CluesEntity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.adapter.CircleListItemGridImageAdapter;
import com.neusoft.common.adapter.CircleListItemGridVideoAdapter;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.entity.ImageEntity;
import com.neusoft.common.entity.VideoEntity;
import com.neusoft.common.utils.RestViewHeight;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.contact.entity.OrgContactEntity;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.tools.IMFactory;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.im.utils.DensityUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.component.utils.CommonToolsUtil;
import com.neusoft.report.repthe.dto.ReptheDetailDto;
import com.neusoft.report.repthe.entity.ReptheFileEntity;
import com.neusoft.report.repthe.entity.ReptheInfoItemEntity;
import com.neusoft.report.repthe.entity.RepthePersonEntiy;
import com.neusoft.report.repthe.entity.ThumbnailURLEntity;
import com.neusoft.report.repthe.logic.ReptheInfoLogic;
import com.neusoft.report.repthe.logic.ReptheLogic;
import com.neusoft.report.subjectplan.adapter.AddPersonGridAdapter;
import com.neusoft.report.subjectplan.view.UnScrollGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.skinloader.base.StyleFactory;

/**
 * 任务详情
 */
public class ReptheDetailActivity extends KJFragmentActivity implements OnClickListener, IListLaunch {
    private final String TAG = ReptheDetailActivity.class.getName();
    private final boolean DEBUG = true;
    /**
     * Loads and deletes the task; this activity is its delegate, so its results come back through
     * launchData and errors through launchDataError.
     */
    private final ReptheLogic logic = new ReptheLogic();
    /**
     * 被接口人UI
     */
    private UnScrollGridView userGridView;
    private AddPersonGridAdapter addPersonGridAdapter;
    /**
     * The person grid adapter holds this same list, so loadDto refills it in place and then
     * notifies the adapter, rather than creating a new list.
     */
    private ArrayList<OrgContactEntity> w_asSelectGroup = new ArrayList<OrgContactEntity>();
    private LinearLayout max_detail_title = null;
    private TextView reptheMaxDetailTitle = null;
    private LinearLayout max_address_title = null;
    private TextView reptheMaxAddressTitle = null;
    private TextView reptheDetailTitle = null;
    private TextView reptheDetailDate = null;
    private TextView reptheDetailPoper = null;
    private TextView reptheDetailText = null;
    private FrameLayout titleLayout = null;
    private TextView titleText;

    private TextView reptheDetailStatus = null;//状态
    private TextView textStartTime = null;//时间
    private TextView textEndTime = null;
    private TextView textSubmitTime = null;
    private TextView reptheDetailType=null;
    /**
     * Progress dialog shared by loading and approval; each success or error path cancels or
     * dismisses whichever instance was created last.
     */
    private SweetAlertDialog pDialog;
    private TextView reptheDetailStatusTitle=null;
    private TextView reptheDetailApprovalPersonTitle=null;
    private TextView chooseStatusTitle=null;
    private TextView chooseStatusName=null;
    private LinearLayout relativeLayout_ApprovalPerson = null;
    private TextView repthe_detail_approval_person=null;

    private Button approval_pass=null;
    private Button approval_back=null;
    /**
     * Taken from the launching intent and passed on unchanged to the edit screen.
     */
    private String approvalKbn;
    /**
     * Names the window that opened this screen; it picks which authority functions govern the
     * edit, delete and approval buttons.
     */
    private String startWin;
    private TextView chooseAdvice=null;//建议
    private TextView textReleaseName=null;

    private Button modify=null;
    private Button delete=null;

    private GridView imageWrapGrid;
    /**
     * Filled from files of type "2" in loadDto; the image grid adapter holds this list and is sent
     * whole to the edit screen.
     */
    private List<ImageEntity> imageList = new LinkedList<ImageEntity>();
    private CircleListItemGridImageAdapter imageAdapter;

    private List<VideoEntity> videoList = new LinkedList<VideoEntity>();
    private CircleListItemGridVideoAdapter videoAdapter;

    private GridView videoWrapGrid;

    private Activity aty;
    private SweetAlertDialog sADialog;
    /**
     * Holds the id of the task's person; the click handler compares it with the current user, so
     * an empty or own id opens nothing.
     */
    private String poperId="";
    private String approvalId="";
    private TextView interviewTime;
    private TextView interviewAddress;

    private String reptheId;
    private ReptheInfoItemEntity reptheInfoEntity;
    /**
     * Set to "1" for pass or "2" for return before sendData; launchData reads it again to pick the
     * toast text once the approval result comes back.
     */
    private String actionFlag = "";
    /**
     * Stores the result code of the last screen opened from here; onBackClick returns it to this
     * screen's caller.
     */
    private int RESULT_VALUE = 0;
    private String flag;

    /**
     * Clues shown in the clue list; cleared and refilled from the task on each loadDto.
     */
    private ArrayList<CluesEntity> asSelectCluesItem= new ArrayList<CluesEntity>();
    private int selectItem = 0;
    private ListView clueslistView;
    private TextView cluesValue;
    private LinearLayout cluesListLayout;
    private ListViewAdapter cluesAdapter;

    /**
     * Sends approval requests; it is created in onCreate after initViews, and only the approval
     * buttons use it.
     */
    private ReptheInfoLogic reptheInfoLogic=null;

    private RelativeLayout loadFail;
    
    /**
     * Created in loadInit; used to report a successful delete.
     */
    private ToastShow toast;

    @Override
    protected void setContent() {
        // Sets the layout and title bar colours from the current style; the failure panel and back
        // area are wired here and in initViews.
        setContentView(R.layout.repthe_detail_layout);
        loadFail = (RelativeLayout)findViewById(R.id.load_fail);
        loadFail.setOnClickListener(this);
        titleLayout = (FrameLayout)findViewById(R.id.title_layout);
        titleText = (TextView)findViewById(R.id.details_textview_title);
        titleText.setText("任务详情");
        titleLayout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        titleText.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
        RelativeLayout imageviewGohome = (RelativeLayout)findViewById(R.id.imageview_gohome);
        imageviewGohome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews looks views up with findViewById, so the layout must already be set when it
        // runs; it also starts the first detail request through loadInit.
        super.onCreate(savedInstanceState);
        initViews();
        // 加载字体字号的Array
        textSizeArr = getResources().getIntArray(R.array.text_size_listview_title);
        // 获取默认字号（从配置文件中获取字号配置项，默认为“标准字号：1”）
        sizeIndex = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
        setTextSize();
        reptheInfoLogic = new ReptheInfoLogic();
        reptheInfoLogic.setDelegate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Binds all views, attaches adapters to the shared lists, wires the buttons, then calls
     * loadInit as its last step so the request starts only once every view and listener is ready.
     */
    private void initViews() {
        logic.setDelegate(this);
        aty = this;
        max_detail_title = (LinearLayout) findViewById(R.id.max_detail_title);
        reptheMaxDetailTitle = (TextView) findViewById(R.id.reptheMaxDetailTitle);
        max_address_title = (LinearLayout) findViewById(R.id.max_address_title);
        reptheMaxAddressTitle = (TextView) findViewById(R.id.reptheMaxAddressTitle);
        reptheDetailTitle = (TextView) findViewById(R.id.reptheDetailTitle);
        reptheDetailDate = (TextView) findViewById(R.id.reptheDetailDate);
        reptheDetailPoper = (TextView) findViewById(R.id.reptheDetailPoper);
        reptheDetailText = (TextView) findViewById(R.id.reptheDetailText);
        chooseStatusTitle = (TextView)findViewById(R.id.chooseStatusTitle);
        chooseStatusName = (TextView) findViewById(R.id.chooseStatusName);
        chooseAdvice = (TextView) findViewById(R.id.chooseAdvice);

        reptheDetailStatus = (TextView) findViewById(R.id.repthe_detail_status);
        reptheDetailType=(TextView) findViewById(R.id.repthe_detail_Type);
        textStartTime = (TextView) findViewById(R.id.textStartTime);
        textEndTime = (TextView) findViewById(R.id.textEndTime) ;
        textSubmitTime = (TextView) findViewById(R.id.textSubmitTime);
        textReleaseName = (TextView) findViewById(R.id.textReleaseName);
        userGridView = (UnScrollGridView) findViewById(R.id.userGridView);
        // Binds the person grid to w_asSelectGroup, which loadDto later fills from the task's
        // person list.
        addPersonGridAdapter = new AddPersonGridAdapter(aty, w_asSelectGroup, "cy", false);
        userGridView.setAdapter(addPersonGridAdapter);
        userGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the chat view for the tapped person, with an id built as tenant id, "~"
                // and user id; the position indexes w_asSelectGroup, which backs the grid.
                IMFactory.item().getImOperation().showContentActivity(CCPApplication.getTenantId().concat("~").concat(w_asSelectGroup.get(position).getUserId()));
            }

        });
        relativeLayout_ApprovalPerson = (LinearLayout) findViewById(R.id.relativeLayout_ApprovalPerson);
        repthe_detail_approval_person = (TextView)findViewById(R.id.repthe_detail_approval_person);
        reptheDetailStatusTitle=(TextView) findViewById(R.id.reptheDetailStatusTitle);
        reptheDetailApprovalPersonTitle= (TextView) findViewById(R.id.reptheDetailApprovalPersonTitle);
        approval_pass = (Button) findViewById(R.id.approval_pass);
        approval_back = (Button) findViewById(R.id.approval_back);

        imageWrapGrid = (GridView) findViewById(R.id.imageWrapGrid);
        videoWrapGrid = (GridView) findViewById(R.id.videoWrapGrid);
        interviewTime = (TextView) findViewById(R.id.interviewTime);
        interviewAddress = (TextView) findViewById(R.id.interviewAddress);

        imageAdapter = new CircleListItemGridImageAdapter(this, imageList, R.layout.circle_list_item_grid_item2, true);
        videoAdapter = new CircleListItemGridVideoAdapter(this, true, videoList, R.layout.circle_list_item_grid_video_item2);

        imageWrapGrid.setAdapter(imageAdapter);
        videoWrapGrid.setAdapter(videoAdapter);
        modify = (Button) findViewById(R.id.repthe_modify);
        // Opens the edit screen with the loaded entity, the displayed title, date, person and
        // content text, the key fields and both media lists; it relies on reptheInfoEntity having
        // been set by loadDto.
        modify.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ReptheDetailActivity.this, ReptheEditActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("item", reptheInfoEntity);
                bundle.putString("reptheId", reptheId);
                bundle.putString("reptheDetailTitle", reptheDetailTitle.getText().toString());
                bundle.putString("reptheDetailDate", reptheDetailDate.getText().toString());
                bundle.putString("reptheDetailPoper", reptheDetailPoper.getText().toString());
                bundle.putString("reptheDetailText", reptheDetailText.getText().toString());
                bundle.putString("reptheStatus", reptheInfoEntity.getReptheStatus());
                bundle.putString("topicLibName", reptheInfoEntity.getTopicLibName());
                bundle.putString("topicLibId", reptheInfoEntity.getTopicLibId());
                bundle.putString("approvalKbn", approvalKbn);
                bundle.putString("startWin", startWin);
                bundle.putString("chooseAdvice", reptheInfoEntity.getChooseAdvice());
                bundle.putString("reptheType", reptheInfoEntity.getReptheType());
                intent.putExtras(bundle);

                // The cast works because imageList and videoList are LinkedList instances, which
                // are Serializable.
                intent.putExtra("imageList", (Serializable) imageList);
                intent.putExtra("videoList", (Serializable) videoList);

                // Request code 1; onActivityResult reloads the detail when the edit screen returns
                // RESULT_OK with data.
                startActivityForResult(intent, 1);
            }
        });

       // Tapping the failure panel asks for the detail again with the current reptheId; the
       // response comes back through launchData as LOAD_DETAIL.
       loadFail.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
              HashMap<String, Object> params = new HashMap<String, Object>();
              params.put("reptheId", reptheId);
              logic.getDetail(params, reptheId);
            }
        });

        delete = (Button) findViewById(R.id.repthe_delete);
        // Asks for confirmation first; the delete request is sent only from the confirm button,
        // and its success arrives in launchData as DELETE.
        delete.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SweetAlertDialog sweetAlertDialog =new SweetAlertDialog(ReptheDetailActivity.this,6);
                sweetAlertDialog.setTitleText(getResources().getString(R.string.dialog_up_approval_delete_confirm))
                    .setContentText("\n")
                    .setConfirmText(getResources().getString(R.string.dialog_up_approval_delete_confirm_ok))
                    .setCancelText(getResources().getString(R.string.dialog_report_add_cancel))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // The dialog is cancelled right after the request is sent; nothing
                            // here waits for the server's answer.
                            logic.doDelete(reptheId);
                            sDialog.cancel();
                        }
                    }).show();
                sweetAlertDialog.setCanceledOnTouchOutside(true);
            }
        });

        // Both approval buttons store their code in actionFlag before sending, so launchData can
        // choose the matching toast.
        approval_pass.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                actionFlag = "1";
                sendData(actionFlag);
            }
        });

        approval_back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                actionFlag = "2";
                sendData(actionFlag);
            }
        });
        loadInit();
    }

    /**
     * Runs on first start, on retry and after a successful edit: it shows the loading dialog,
     * re-reads the intent extras, sets button visibility and requests the detail. The dialog
     * cannot be cancelled, so it stays up until launchData or launchDataError closes it.
     */
    private void loadInit() {
        toast = new ToastShow(aty);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setCircleRadius(90);
        pDialog.setTitleText(getResources().getString(R.string.dialog_report_loading_data_message));
        pDialog.setCancelable(false);
        pDialog.show();
        // When the caller passed no entity, the edit and delete buttons are hidden whatever the
        // flag is.
        ReptheInfoItemEntity WMReptheInfoEntity=(ReptheInfoItemEntity)getIntent().getSerializableExtra("ReptheInfoEntity");
        reptheId = getIntent().getStringExtra("reptheId");
        startWin = getIntent().getStringExtra("startWin");
        flag= getIntent().getStringExtra("flag");
        approvalKbn = getIntent().getStringExtra("approvalKbn");
        Constant.AUTHORITY_FUCTION xgFunction;
        Constant.AUTHORITY_FUCTION scFunction;
        // Maps the entry window to an edit/delete pair of authority functions; any unmatched or
        // null window falls back to the BT pair.
        if(Constant.REPTHE_WIN.ST.getName().equals(startWin)){
            xgFunction = Constant.AUTHORITY_FUCTION.ST_XG;
            scFunction = Constant.AUTHORITY_FUCTION.ST_SC;
        }else if(Constant.REPTHE_WIN.XT.getName().equals(startWin)){
            scFunction = Constant.AUTHORITY_FUCTION.XT_SC;
            xgFunction = Constant.AUTHORITY_FUCTION.XT_XG;
        }else if(Constant.REPTHE_WIN.SCJY.getName().equals(startWin)){
            scFunction = Constant.AUTHORITY_FUCTION.JY_SC;
            xgFunction = Constant.AUTHORITY_FUCTION.JY_XG;
        }else{
            xgFunction = Constant.AUTHORITY_FUCTION.BT_XG;
            scFunction = Constant.AUTHORITY_FUCTION.BT_SC;
        }
        if(WMReptheInfoEntity == null){
            modify.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }else{
            // The flag chooses which buttons may appear, and each allowed button is shown only if
            // the authority check for the task's topic library passes. For example,
            // SHOW_EDIT_BUTTON with a passing edit check shows modify and leaves delete as the
            // layout set it.
            if(Constant.REPTHE_FLAG.SHOW_ALL_BUTTON.getName().equals(flag)){
                if(CCPApplication.getInstance().getAuthorityDao().getFunctionByAuthority(xgFunction, WMReptheInfoEntity.getTopicLibId()))
                    modify.setVisibility(View.VISIBLE);
                else
                    modify.setVisibility(View.GONE);

                if(CCPApplication.getInstance().getAuthorityDao().getFunctionByAuthority(scFunction, WMReptheInfoEntity.getTopicLibId()))
                    delete.setVisibility(View.VISIBLE);
                else
                    delete.setVisibility(View.GONE);
            }else if(Constant.REPTHE_FLAG.SHOW_EDIT_BUTTON.getName().equals(flag)){
                if(CCPApplication.getInstance().getAuthorityDao().getFunctionByAuthority(xgFunction, WMReptheInfoEntity.getTopicLibId()))
                    modify.setVisibility(View.VISIBLE);
                else
                    modify.setVisibility(View.GONE);
            }else if(Constant.REPTHE_FLAG.SHOW_DEL_BUTTON.getName().equals(flag)){
                if(CCPApplication.getInstance().getAuthorityDao().getFunctionByAuthority(scFunction, WMReptheInfoEntity.getTopicLibId()))
                    delete.setVisibility(View.VISIBLE);
                else
                    delete.setVisibility(View.GONE);
            }else{
                modify.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
            }
        }
        if(CCPApplication.getInstance().getAuthorityDao().getFunctionByAuthority(Constant.AUTHORITY_FUCTION.ST) &&
            CCPApplication.getInstance().getAuthorityDao().getFunctionByAuthority(Constant.AUTHORITY_FUCTION.ST_QX_TG)){
            if(!"0".equals(approvalKbn)){
                Constant.REPTHE_WIN.ST.getName().equals(startWin);
            }
        }

        // For the ZTCH window, the flag alone sets both buttons and overrides the authority result
        // above; any other flag keeps that result.
        if(Constant.REPTHE_WIN.ZTCH.getName().equals(startWin)){
            if(Constant.REPTHE_FLAG.SHOW_ALL_BUTTON.getName().equals(flag)){
                modify.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
            }else if(Constant.REPTHE_FLAG.SHOW_EDIT_BUTTON.getName().equals(flag)){
                modify.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
            }else if(Constant.REPTHE_FLAG.SHOW_DEL_BUTTON.getName().equals(flag)){
                modify.setVisibility(View.GONE);
                delete.setVisibility(View.VISIBLE);
            }
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("reptheId", reptheId);
        logic.getDetail(params, reptheId);
    }

    /**
     * Every result code is stored for onBackClick, but only RESULT_OK with non-null data reloads;
     * a reload re-runs loadInit, which shows a new progress dialog and repeats the permission
     * checks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        RESULT_VALUE = resultCode;
        if (data != null) {
            if (resultCode == RESULT_OK) {
                loadInit();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void log(String msg) {
        if (DEBUG) {
            Log.d("debug.out", msg);
        }
    }

    /**
     * The back key finishes without setting RESULT_VALUE; only the title bar's back area returns
     * it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Returns the last result code from a child screen, which is 0 if none has returned yet, along
     * with an empty intent.
     */
    public void onBackClick(View v) {
        setResult(RESULT_VALUE, new Intent());
        finish();
    }

    /**
     * Sends an approval for the loaded task: data_ is "1" to pass or "2" to return, the task id is
     * wrapped in a one-element list, and the device id and current user are added. The result
     * comes back in launchData as DATA_APPROVE.
     */
    private void sendData(String data_){
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setCircleRadius(90);
        pDialog.setTitleText(aty.getResources().getString(R.string.dialog_report_send_approval_send_loading));
        pDialog.setCancelable(false);
        pDialog.show();
        loadFail.setVisibility(View.GONE);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
        params.put("approveKbn",data_);
        ArrayList<String> allId = new ArrayList<String>();
        allId.add(reptheInfoEntity.getReptheId());
        params.put("reptheId",allId);
        params.put("userId",CCPApplication.getUserIdWithoutTenant());
        params.put("userName",CCPApplication.getSnapUserName());
        reptheInfoLogic.doReptheApproval(params);
    }

    /**
     * Handles both logic objects. An approval result finishes the screen; any other action type is
     * cast to ReptheLogic's action enum and either fills the view from the detail or closes after
     * a delete.
     */
    @Override
    public void launchData(Object result, Object actionType, Object extra) {
        loadFail.setVisibility(View.GONE);
        if (actionType == ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.DATA_APPROVE) {
            if (pDialog != null)
                pDialog.dismiss();
            // A result of "0" only adds a toast; the screen sets RESULT_OK and finishes whatever
            // the result was.
            if("0".equals(String.valueOf(result))){
                if("1".equals(actionFlag)){
                    Toast.makeText(this,aty.getResources().getString(R.string.approval_message_pass_hint),Toast.LENGTH_SHORT).show();
                } else if(("2".equals(actionFlag))){ //退回
                    Toast.makeText(this,aty.getResources().getString(R.string.approval_message_back_hint),Toast.LENGTH_SHORT).show();
                }
            }
            setResult(RESULT_OK, null);
            finish();
        } else {
            ReptheLogic.REPTHE_MAIN_ACTION action = (ReptheLogic.REPTHE_MAIN_ACTION) actionType;
            switch (action) {
                case LOAD_DETAIL:
                    // A null result, or a DTO without data, cancels the dialog and shows the
                    // failure panel so the user can retry.
                    if (result != null) {
                        ReptheDetailDto dto = (ReptheDetailDto) result;
                        if(dto != null && dto.getData() != null){
                            loadDto(dto);
                            Log.d("debug.out", "load");
                        }else{
                            log("dto is empty!!!");
                            pDialog.cancel();
                            loadFail.setVisibility(View.VISIBLE);
                        }
                    } else {
                        log("result is empty!!!");
                        pDialog.cancel();
                        loadFail.setVisibility(View.VISIBLE);
                    }
                    break;
                // After a successful delete the screen returns RESULT_OK, so the caller can
                // refresh.
                case DELETE:
                    toast.toastShow(getResources().getString(R.string.repthe_up_approval_delete_success));
                    setResult(RESULT_OK, new Intent());
                    finish();
                break;
                default:
                    break;
            }

        }
    }
    
    /**
     * Shows the clue count and toggles between the divider, when there are no clues, and the list;
     * with clues, the ListView is resized to fit all rows so it can sit inside the scrolling page.
     */
    private void showClues(){
        int size = asSelectCluesItem.size();
        cluesValue.setText(String.valueOf(size));
        if(size == 0){
            cluesListLayout.setVisibility(View.GONE);
            findViewById(R.id.cluesLine).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.cluesLine).setVisibility(View.GONE);
            cluesListLayout.setVisibility(View.VISIBLE);
            cluesAdapter.notifyDataSetChanged();
            RestViewHeight.restListViewHeight(clueslistView,size);
        }
    }

    /**
     * Fills every view from the loaded entity: group sections by task type, clues, approval
     * buttons, title and address layouts, dates, people, status, approver and media grids. It
     * closes the progress dialog at the end, so the dialog stays up if a step before that throws.
     */
    private void loadDto(ReptheDetailDto dto) {
        log("loadDto");
        reptheInfoEntity = dto.getData();
        if(reptheInfoEntity != null){
            // Team tasks hide the group member rows; every other type shows them.
            if(Constant.REPTHE_TYPE.TEAM.getType().equalsIgnoreCase(reptheInfoEntity.getReptheType())){
                findViewById(R.id.onclickGroupUser).setVisibility(View.GONE);
                findViewById(R.id.onclickGroupLayout).setVisibility(View.GONE);
            }else{
                findViewById(R.id.onclickGroupUser).setVisibility(View.VISIBLE);
                findViewById(R.id.onclickGroupLayout).setVisibility(View.VISIBLE);
            }

            // Looks up the clue views and builds a new adapter on each load before showing the
            // list.
            asSelectCluesItem.clear();
            asSelectCluesItem.addAll(reptheInfoEntity.getClueBean());
            cluesValue = (TextView) findViewById(R.id.cluesValue);
            cluesListLayout = (LinearLayout) findViewById(R.id.cluesListLayout);
            clueslistView = (ListView) findViewById(R.id.clueslistView);
            cluesAdapter = new ListViewAdapter(this, asSelectCluesItem);
            clueslistView.setAdapter(cluesAdapter);
            showClues();

            // Approval buttons are adjusted only when the choose status is not "1", and only if
            // the window's approval authority passes for the task's topic library; unknown windows
            // leave approvalFlag false.
            if (!"1".equals(reptheInfoEntity.getChooseStatus())){
                boolean approvalFlag = false;
                if(Constant.REPTHE_WIN.ST.getName().equals(startWin)){
                    approvalFlag = CCPApplication.getInstance().getAuthorityDao().getFunctionByAuthority(Constant.AUTHORITY_FUCTION.ST_QX_TG,reptheInfoEntity.getTopicLibId());
                }else if(Constant.REPTHE_WIN.XT.getName().equals(startWin)){
                    approvalFlag = CCPApplication.getInstance().getAuthorityDao().getFunctionByAuthority(Constant.AUTHORITY_FUCTION.XT_QX,reptheInfoEntity.getTopicLibId());
                }else if(Constant.REPTHE_WIN.SCJY.getName().equals(startWin)){
                    approvalFlag = CCPApplication.getInstance().getAuthorityDao().getFunctionByAuthority(Constant.AUTHORITY_FUCTION.JY_QX,reptheInfoEntity.getTopicLibId());
                }

                // Status "3" hides the pass button and status "9" hides the return button, each
                // only when it is currently visible.
                if (approvalFlag){
                    if ("3".equalsIgnoreCase(reptheInfoEntity.getReptheStatus()) && approval_pass.getVisibility() == View.VISIBLE) {
                        approval_pass.setVisibility(View.GONE);
                    } else if ("9".equalsIgnoreCase(reptheInfoEntity.getReptheStatus()) && approval_back.getVisibility() == View.VISIBLE) {
                        approval_back.setVisibility(View.GONE);
                    }
                }
            }
            // When the title's measured text width reaches the view width, the wider title block
            // is used instead of the one-line view. Before layout, getWidth() is 0, so any title
            // takes the wide block.
            if(reptheDetailTitle.getWidth() <= reptheDetailTitle.getPaint().measureText(reptheInfoEntity.getReptheName())){
                max_detail_title.setVisibility(View.VISIBLE);
                reptheMaxDetailTitle.setVisibility(View.VISIBLE);
                reptheMaxDetailTitle.setText(reptheInfoEntity.getReptheName());
                reptheDetailTitle.setVisibility(View.GONE);
            }else{
                reptheDetailTitle.setVisibility(View.VISIBLE);
                reptheDetailTitle.setText(reptheInfoEntity.getReptheName());
                max_detail_title.setVisibility(View.GONE);
                reptheMaxDetailTitle.setVisibility(View.GONE);
            }
            // Only values above 10^12 are formatted, so 0 or other small values leave the text as
            // the layout set it.
            if (reptheInfoEntity.getInterviewTime() > 1000000000000L) {
                interviewTime.setText(DateUtil.getStringDateTimeFromLong(reptheInfoEntity.getInterviewTime(), "yyyy-MM-dd HH:mm"));
            }
            if (reptheInfoEntity.getDeliveryTime() > 1000000000000L) {
                textSubmitTime.setText(DateUtil.getStringDateTimeFromLong(reptheInfoEntity.getDeliveryTime(), "yyyy-MM-dd"));
            }

            // Uses the same width test as the title; a null address is measured as an empty
            // string.
            if(interviewAddress.getWidth() <= interviewAddress.getPaint().measureText(reptheInfoEntity.getInterviewAddress() == null ? "":reptheInfoEntity.getInterviewAddress())){
                max_address_title.setVisibility(View.VISIBLE);
                reptheMaxAddressTitle.setVisibility(View.VISIBLE);
                reptheMaxAddressTitle.setText(reptheInfoEntity.getInterviewAddress());
                interviewAddress.setVisibility(View.GONE);
            }else{
                interviewAddress.setVisibility(View.VISIBLE);
                interviewAddress.setText(reptheInfoEntity.getInterviewAddress());
                max_address_title.setVisibility(View.GONE);
                reptheMaxAddressTitle.setVisibility(View.GONE);
            }
            
            reptheDetailDate.setText(CommonToolsUtil.longToDateString("yyyy-MM-dd", reptheInfoEntity.getCreateTime()));
            textStartTime.setText(CommonToolsUtil.longToDateString("yyyy-MM-dd", reptheInfoEntity.getReptheTime()));
            textEndTime.setText(CommonToolsUtil.longToDateString("yyyy-MM-dd", reptheInfoEntity.getReptheTimeEnd()));

            reptheDetailDate.setText(CommonToolsUtil.longToDateString("yyyy-MM-dd", reptheInfoEntity.getCreateTime()));

            textReleaseName.setText(reptheInfoEntity.getPlatformType());
            reptheDetailText.setText(reptheInfoEntity.getReptheContent());
            chooseStatusName.setText(reptheInfoEntity.getChooseStatusName());
            chooseAdvice.setText(reptheInfoEntity.getChooseAdvice());

            reptheDetailPoper.setText(reptheInfoEntity.getRepthePersonName());
            poperId = reptheInfoEntity.getRepthePerson();
            // The person button and click are enabled only when a person id exists and differs
            // from the current user; team tasks get no click handler.
            if (poperId!=null && !poperId.equals(CCPApplication.getUserIdWithoutTenant())){
                findViewById(R.id.poper_btn).setVisibility(View.VISIBLE);
                if(!Constant.REPTHE_TYPE.TEAM.getType().equalsIgnoreCase(reptheInfoEntity.getReptheType())){
                    findViewById(R.id.onclickUser).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!"".equals(poperId)&&!CCPApplication.getUserIdWithoutTenant().equals(poperId)){
                                IMFactory.item().getImOperation().showContentActivity(CCPApplication.getTenantId().concat("~").concat(poperId));
                            }
                        }
                    });
                }
            }

            // The person list is replaced only when the task has at least one person; with an
            // empty or null list, the previous entries stay.
            if(reptheInfoEntity.getRepthePersonList() != null && reptheInfoEntity.getRepthePersonList().size() > 0){
                w_asSelectGroup.clear();
                for(RepthePersonEntiy entity : reptheInfoEntity.getRepthePersonList()){
                    OrgContactEntity entity1 = new OrgContactEntity(entity.getUserId(), entity.getTrueName(),null,null,null);
                    w_asSelectGroup.add(entity1);
                }
                addPersonGridAdapter.notifyDataSetChanged();
            }
            reptheDetailStatus.setText(reptheInfoEntity.getReptheStatusName());

            // A null or empty approver name hides the approver row and its divider; otherwise the
            // row shows, and a tap opens chat only for an approver other than the current user.
            if(reptheInfoEntity.getApprovalPersonName()==null || "".equals(reptheInfoEntity.getApprovalPersonName())){
                findViewById(R.id.approvalPerson_line).setVisibility(View.GONE);
                relativeLayout_ApprovalPerson.setVisibility(View.GONE);
            }else{
                relativeLayout_ApprovalPerson.setVisibility(View.VISIBLE);
                approvalId = reptheInfoEntity.getApprovalPerson();
                if (approvalId!=null && !approvalId.equals(CCPApplication.getUserIdWithoutTenant())){
                    findViewById(R.id.approval_person_btn).setVisibility(View.VISIBLE);
                    findViewById(R.id.relativeLayout_ApprovalPerson).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!"".equals(approvalId)&&!CCPApplication.getUserIdWithoutTenant().equals(approvalId)){
                                IMFactory.item().getImOperation().showContentActivity(CCPApplication.getTenantId().concat("~").concat(approvalId));
                            }
                        }
                    });
                }
                repthe_detail_approval_person.setText(reptheInfoEntity.getApprovalPersonName());
            }
        }
        reptheDetailType.setText(reptheInfoEntity.getTopicLibName());

        // Splits attachments by file type: "2" goes to images and "4" to videos, and other types
        // are dropped. Both lists are cleared first so a reload does not duplicate entries.
        List<ReptheFileEntity> fileEntities = dto.getData().getReptheFileList();

        imageList.clear();
        videoList.clear();

        for (int i = 0; i < fileEntities.size(); i++) {
            ReptheFileEntity entity = fileEntities.get(i);
            if ("2".equals(entity.getFileType())) {
                imageList.add(new ImageEntity(fileEntities.get(i).getFileThumbnail(),
                    fileEntities.get(i).getFileUrl(), fileEntities.get(i).getFileId(), "net"));
            } if ("4".equals(entity.getFileType())) {
                videoList.add(new VideoEntity(fileEntities.get(i).getFileThumbnail(),
                    fileEntities.get(i).getFileUrl(), fileEntities.get(i).getFileId(), "net"));
            }
        }
        // Grid height assumes four square cells per row across the screen width minus 32dp. For
        // example, with a width of 1080px and dip2px(32) giving 96, columnWidth is 984 and each
        // cell is 246, so more than 8 images get 3 rows: 738 plus dip2px(20).
        int columnWidth = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(32.0F);
        if (imageList.size() > 8) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                columnWidth / 4 * 3 + DensityUtil.dip2px(20.0F));
            imageWrapGrid.setLayoutParams(params);
            imageWrapGrid.setVisibility(View.VISIBLE);
        } else if (imageList.size() > 4) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                columnWidth / 4 * 2 + DensityUtil.dip2px(10.0F));
            imageWrapGrid.setLayoutParams(params);
            imageWrapGrid.setVisibility(View.VISIBLE);
        } else if (imageList.size() > 0) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            imageWrapGrid.setLayoutParams(params);
            imageWrapGrid.setVisibility(View.VISIBLE);
        }

        if (videoList.size() > 0) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            videoWrapGrid.setLayoutParams(params);
            videoWrapGrid.setVisibility(View.VISIBLE);
        }

        // The divider between images and videos appears only when both lists are non-empty.
        if (imageList.size() > 0  && videoList.size() > 0) {
            findViewById(R.id.imageVideo).setVisibility(View.VISIBLE);
        }
        
        imageAdapter.notifyDataSetChanged();
        videoAdapter.notifyDataSetChanged();

        // When the IM layer reports outer users, the group and clue sections are hidden,
        // overriding the visibility set above.
        if(IMFactory.item().getImOperation().getHasOuters()){
            findViewById(R.id.onclickGroupLayout).setVisibility(View.GONE);
            findViewById(R.id.onclickGroupUser).setVisibility(View.GONE);
            findViewById(R.id.cluesLayout).setVisibility(View.GONE);
            findViewById(R.id.cluesListLayout).setVisibility(View.GONE);
        }
        
        pDialog.cancel();
    }

    /**
     * Collects the URL of each thumbnail in order; a null input gives an empty list.
     */
    private ArrayList<String> thumbnailUrlToArrayList(ArrayList<ThumbnailURLEntity> thumbnailURLs) {
        ArrayList<String> arrayList = new ArrayList<String>();
        if (thumbnailURLs != null) {
            for (ThumbnailURLEntity entity : thumbnailURLs) {
                arrayList.add(entity.getUrl());
            }
        }
        return arrayList;
    }

    /**
     * An error code of -1 shows the common network failure text; any other code shows the server
     * message. Either way the dialog closes and the failure panel appears for a retry.
     */
    @Override
    public void launchDataError(ErrorInfo error) {
        String msg = "";
        if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
            msg = getResources().getString(R.string.common_msg_network_fail);
        } else {
            msg = String.valueOf(error.getErrorMsg());
        }
        pDialog.cancel();
        loadFail.setVisibility(View.VISIBLE);
        CommonToolsUtil.showInfo(this, msg);
    }

    /**
     * Activity-level click handler; tapping the failure panel reloads through loadInit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.load_fail:
            loadInit();
            break;
        default:
            break;
        }
    }

    /************************* 字体大小处理 *****************************/
    private int sizeIndex;// 字体配置索引
    private int[] textSizeArr; // 字体大小数组

    private void setTextSize() {
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    /**
     * Adapter for the task's clue list; it reads the list passed to it, which is asSelectCluesItem
     * itself, so changes to that list show after notifyDataSetChanged.
     */
    class ListViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context mContext;
        private List<CluesEntity> clueList;

        public ListViewAdapter(Context mContext, List<CluesEntity> data) {
            inflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
            this.clueList = data;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows.
            return clueList == null ? 0 : clueList.size();
        }

        @Override
        public Object getItem(int position) {
            return clueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call; convertView is not reused.
            View titleView = inflater.inflate(R.layout.clues_item, null);
            CluesEntity item = (CluesEntity) getItem(position);
            ((RelativeLayout) titleView.findViewById(R.id.clues_layout)).setOnClickListener(new
                OnClickListener() {
                @Override
                public void onClick(View v) {
                  //线索item的点击事件 跳转到线索的详情页面
                  Intent intent = new Intent(getApplication(), ClueDetailActivity.class);
                  // The clue detail screen receives the clue id and origin name as its title.
                  intent.putExtra("id", item.getClueId());
                  intent.putExtra("title",item.getClueOriginName());
                  startActivity(intent);
                }
              });

            TextView textTitle = (TextView)titleView.findViewById(R.id.clues_title_text);
            TextView cluesNum = (TextView)titleView.findViewById(R.id.clues_type_text);
            final ImageView deleteImg = (ImageView)titleView.findViewById(R.id.deleteBtn);
            textTitle.setText(item.getClueTitle());
            cluesNum.setText(item.getClueOriginName());
            deleteImg.setVisibility(View.GONE);
            deleteImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the clue from the shared list and refreshes the count, the list and
                    // its height through showClues.
                    clueList.remove(item);
                    showClues();
                }
            });
            return titleView;
        }
    }

    /**
     * Keeps a single Toast so that quick repeated messages replace the text in place instead of
     * queueing.
     */
    class ToastShow{
        private Toast toast = null;
        private Context context;
    
        public ToastShow(Context context){
            this.context = context;
        }
    
        /**
         * The first call creates the toast; later calls reuse it and only change its text before
         * showing it.
         */
        public void toastShow(String title){
            if (toast == null){
                toast = Toast.makeText(context,title ,Toast.LENGTH_SHORT);
            }else{
                toast.setText(title);
            }
            toast.show();
        }
    }
}
