/*
 * Lets the user pick a target group and users within it, then sends a WeChat preview of a story to
 * those users' WeChat IDs and shows the per-recipient results. onCreate reads the story and
 * library ids and asks StoryLogic for the deliver group list. Every StoryLogic response comes back
 * through launchData or launchDataError, and both of these close the progress dialog. The group
 * picker uses request code 21 and the user picker uses 30; onActivityResult writes their results
 * into targetGroup and the shared selection list shown by the grid. Leaving by the back button or
 * the back key posts an unlock for the story when both ids are set.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.business.entity.BusinessWeiXinUserEntity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.sxzm.draft.adapter.BusinessGroupUserWeiXinGridAdapter;
import com.neusoft.sxzm.draft.dto.BusinessWeiXinPreviewDto;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessGroupsEntity;
import com.neusoft.sxzm.draft.obj.BusinessSubmitGroupEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class StoryWeixinPreviewActivity extends KJFragmentActivity implements IListLaunch {
    
    private String TAG = StoryWeixinPreviewActivity.class.getName();
	private GridView user_gridview;
	private BusinessGroupUserWeiXinGridAdapter mGroupUserGridAdapter;
	/**
	 * Users chosen in the user selector. The grid adapter receives this list in initData, and
	 * afterwards it is only cleared and refilled, never reassigned, so the notifyDataSetChanged
	 * calls can pick up the changes.
	 */
	private ArrayList<BusinessWeiXinUserEntity> selectBusinessGroupUserEntity=new ArrayList<BusinessWeiXinUserEntity>();
	private LinearLayout user_select_layout;
	private LinearLayout group_select_layout;
	private RelativeLayout backBtn;
	private TextView user_text;
	private TextView topbar_submit;
	private TextView group_text;
	private TextView group_text_hint;
	private TextView user_text_hint;
	/**
	 * Id of the group picked through request 21. It stays null until a group is picked, and while
	 * it is null both user selection and submit are refused.
	 */
	private String targetGroup;
	/**
	 * Groups from the deliver group list response, handed to the tree picker. If the response has
	 * not arrived yet, the picker gets an empty list.
	 */
	private ArrayList<BusinessGroupsEntity> moreData = new ArrayList<BusinessGroupsEntity>();
    private ArrayList<BusinessSubmitGroupEntity> asMauDatabase;
	private StoryLogic mStoryLogic= null;
	private String storeId;
	 private String libraryId;
	 private SweetAlertDialog mDialog=null;
	 /**
	  * Holds the latest preview response; showInfo reads it to build the result toast.
	  */
	 private BusinessWeiXinPreviewDto businessWeiXinPreviewDto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (null != intent) {
		    if(intent.hasExtra(Constant.STORY_ID)) {
	            storeId=intent.getStringExtra(Constant.STORY_ID);
	        }
		    if(intent.hasExtra(Constant.LIBRARY_ID)) {
                libraryId=intent.getStringExtra(Constant.LIBRARY_ID);
            }

		}
		mStoryLogic=new StoryLogic();
		// Registering this activity as delegate is what routes StoryLogic results into launchData
		// and launchDataError.
		mStoryLogic.setDelegate(this);
		// Groups are requested only when both ids came in the intent; otherwise moreData stays
		// empty. The dialog opened here is closed by whichever callback answers.
		if(storeId!=null && libraryId!=null) {
            startProgressDialog(getString(R.string.progress_text_1));
	        mStoryLogic.getDeliverGroupsList(libraryId,storeId);
		}
	}

	

	@Override
	protected void setContent() {
		// Every clickable view found here uses this activity as its listener, so all clicks go
		// through onClick to widgetClick.
		setContentView(R.layout.activity_story_weixin_preview_layout);
		backBtn=(RelativeLayout)this.findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		
		group_select_layout=(LinearLayout)this.findViewById(R.id.group_select_layout);	
		
		group_select_layout.setOnClickListener(this);
		user_select_layout=(LinearLayout)this.findViewById(R.id.user_select_layout);	
		user_select_layout.setOnClickListener(this);
		group_text=(TextView)this.findViewById(R.id.group_text);
		group_text_hint=(TextView)this.findViewById(R.id.group_text_hint);
		group_text.setOnClickListener(this);
		user_text=(TextView)this.findViewById(R.id.user_text);
		user_text_hint=(TextView)this.findViewById(R.id.user_text_hint);
		user_text.setOnClickListener(this);
		topbar_submit=(TextView)this.findViewById(R.id.topbar_submit);
		topbar_submit.setOnClickListener(this);
		
		user_gridview=(GridView)this.findViewById(R.id.user_gridview);
	
	}
	@Override
    protected void initWidget() {
        super.initWidget();
    }

	@Override
	protected void initData() {
		super.initData();
		// Uses views assigned in setContent, so those fields must be set before this runs.
		backBtn.setVisibility(View.VISIBLE);
		group_select_layout.setVisibility(View.VISIBLE);
		user_select_layout.setVisibility(View.VISIBLE);
		topbar_submit.setVisibility(View.VISIBLE);
		mGroupUserGridAdapter = new BusinessGroupUserWeiXinGridAdapter(this,selectBusinessGroupUserEntity);
		user_gridview.setAdapter(mGroupUserGridAdapter);
		
	}
	@Override
    public void onClick(View view) {
        widgetClick(view);
    }

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		int id = v.getId();
		if (id == R.id.back) {// 返回按钮
			 // The unlock request is posted without waiting for a reply, and the activity finishes
			 // right after.
			 if(!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storeId)){
	                //解锁
	                HashMap<String, Object> unLock = new HashMap<String, Object>();
	                unLock.put(Constant.LIBRARY_ID, libraryId);
	                unLock.put(Constant.OBJECT_ID, storeId);
	                mStoryLogic.postStoryUnlock(unLock);
	            }
			 hideSoftInput(v);
			finish();
		} else if (id == R.id.group_select_layout || id == R.id.group_text) {// 目标群组点击事件
			Intent group_intent=new Intent();
			Bundle group_bundle=new Bundle();;
			group_bundle.putString("titleName", this.getResources().getString(R.string.business_group_select_text));
			// The groups go through the bundle as a Serializable, under the keys the tree picker
			// reads.
			group_bundle.putSerializable("treeData", moreData);
			group_bundle.putInt("treeType", BusinessTreeActivity.DELIVER_USER);
			group_intent.setClass(StoryWeixinPreviewActivity.this, BusinessTreeActivity.class);
			group_intent.putExtras(group_bundle);
			// Request code 21 is matched in onActivityResult to read back the chosen group title
			// and key.
			startActivityForResult(group_intent, 21);
		} else if (id == R.id.user_select_layout || id == R.id.user_text) {// 目标用户点击事件
			
			if(targetGroup!=null){
				Intent user_intent=new Intent();
				Bundle defaultbundle=new Bundle();
				defaultbundle.putString("groupId", targetGroup);
				 // The uuids of users already selected are passed along so the selector can show
				 // them as selected.
				 ArrayList<BusinessWeiXinUserEntity> queryUser = selectBusinessGroupUserEntity;
		            if (queryUser != null && queryUser.size() > 0) {
		                ArrayList<String> queryUserId = new ArrayList<String>();
		                for(BusinessWeiXinUserEntity b : selectBusinessGroupUserEntity){
		                    queryUserId.add(b.getUuid());  
		                    defaultbundle.putStringArrayList("selectItemId", queryUserId);
		                    } 
		                }
			
				defaultbundle.putString(Constant.ACTION_TYPE,  "story-deliver-user");
				user_intent.setClass(StoryWeixinPreviewActivity.this,BusinessWeixinPreviewGroupUserSelectActivity.class);
				user_intent.putExtras(defaultbundle);
				// Request code 30 is matched in onActivityResult to replace the selection.
				startActivityForResult(user_intent, 30);
			}else{
				showMsg(this.getResources().getString(R.string.business_manuscript_target_select_group_hint));
			}
			
		} else if (id == R.id.topbar_submit) {// 提交点击事件
			doSubmit();
			hideSoftInput(v);
		}

	}
	/**
	 * Checks run in a fixed order: a group must be chosen, at least one user must be selected, and
	 * every selected user must have a WeChat ID. Only then is the preview posted. Example: if
	 * users A and B both lack an ID, not_hava becomes "A,B," and is trimmed to "A,B" for the
	 * message, and nothing is sent.
	 */
	private void doSubmit(){
		
		if(!StringUtils.isEmpty(targetGroup)){//判断目标群组
			
				if(selectBusinessGroupUserEntity==null||selectBusinessGroupUserEntity.size()==0){//判断目标用户
					showMsg(aty.getResources().getString(R.string.business_manuscript_target_uuid_hint));
					return ;
				}
				if (selectBusinessGroupUserEntity != null && selectBusinessGroupUserEntity.size() > 0) {
				  String not_hava="";
	                for (BusinessWeiXinUserEntity b : selectBusinessGroupUserEntity) {
	                    if(TextUtils.isEmpty(b.getWechatId())){
	                        not_hava+=b.getName()+",";
	                    }
	                }
	                if(!TextUtils.isEmpty(not_hava)){
	                    // Drops the trailing comma left by the loop.
	                    not_hava=not_hava.substring(0,not_hava.length()-1);
	                    showMsg(getString(R.string.story_weixin_preview_hint1,not_hava));
	                    return;
	                }
                }
				try {
				    if(selectBusinessGroupUserEntity!=null &&  selectBusinessGroupUserEntity.size()>0) {
				       
				        // This dialog is closed in launchData or launchDataError when the preview
				        // call answers.
				        startProgressDialog(aty.getResources().getString(R.string.story_weixin_progress_text_1));
				        ArrayList<String> wechatId = new ArrayList<String>();
	                    
	                    for(BusinessWeiXinUserEntity b : selectBusinessGroupUserEntity){
	                        wechatId.add(b.getWechatId());  
	                    }
	                    HashMap<String,Object> param=new HashMap<String,Object>();
	                    // The check above guarantees every id here is non-empty. The ids go into a
	                    // String array and are serialised as a JSON array, for example
	                    // ["w1","w2"].
	                    Object[] array = wechatId.toArray();
	                     String[] uuids = new String[array.length];  
	                     for (int i = 0; i < array.length; i++) {  
	                         uuids[i] = array[i].toString();  
	                     }  
	                     String uuidsJson= new JSONArray(uuids).toString();
	                    mStoryLogic.postWeixinPreviewInfo(param,libraryId,storeId,uuidsJson);
				    } else {
				        return;
				    }
                } catch (Exception e) {
                }
		
			
		}else{
			showMsg(aty.getResources().getString(R.string.business_manuscript_target_select_group_hint));
			return ;
		}
		
	}
	
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch(requestCode){
	    // A returned title only updates the hint. The selected users are cleared only when the
	    // returned group key differs from targetGroup, so picking the same group again keeps them.
	    case 21:
	        if (data != null) {
	            if (data.hasExtra("selectItmeTitle")) {
	                String str = data.getStringExtra("selectItmeTitle");
	                group_text_hint.setText(str);
	            }
	            if (data.hasExtra("selectItmeKey")) {
	                String groupId = data.getStringExtra("selectItmeKey");
	                if (!groupId.equals(targetGroup)) {
	                    targetGroup=groupId;
	                    selectBusinessGroupUserEntity.clear();
	                    user_text_hint.setText(R.string.business_user_select_text_hint);
	                    mGroupUserGridAdapter.notifyDataSetChanged();
	                }
	            }
	        }
	        break;
	    case 30:
	        
	        // Only RESULT_OK is handled, so cancelling the selector leaves the selection as it
	        // was. A null or empty result list clears the selection.
	        if (resultCode == Activity.RESULT_OK) {
	            ArrayList<BusinessWeiXinUserEntity> list=(ArrayList<BusinessWeiXinUserEntity>)data.getExtras().getSerializable("selectUserData");
	            selectBusinessGroupUserEntity.clear();
	            if(list!=null&&list.size()>0){
	                selectBusinessGroupUserEntity.addAll(list);  
	            }
	           
                mGroupUserGridAdapter.notifyDataSetChanged();   
                
	        }
	        
	        break;
	    }
	    
	}
	
	private void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void launchData(Object data, Object DataFlag, Object type) {
	
		// The progress dialog is closed first, whatever kind of response arrived.
		stopProgressDialog();
		if(DataFlag==StoryLogic.MANUSCRIPT_GROUP.GET_DELIVER_GROUP_LIST){//判断目标群组
			if (data == null) {
                Log.w(TAG, "result is empty.");
            } else {
            	moreData.clear();
            	// The group list is replaced by the list in the response.
            	moreData = (ArrayList<BusinessGroupsEntity>) data;
            }
		} else  if(DataFlag==StoryLogic.MANUSCRIPT_GROUP.GET_MANUSCRIPT_DATABASE_LIST){//判断目标库
			if (data == null) {
                Log.w(TAG, "result is empty.");
            } else {
            	asMauDatabase = (ArrayList<BusinessSubmitGroupEntity>) data;
            }
		}else if (DataFlag == StoryLogic.MANUSCRIPT_RATIFY.POST_DILIVER_USER) { // 判断用户
			
			// After a successful delivery the activity reports RESULT_OK to its caller and closes.
			showMsg(aty.getResources().getString(R.string.business_manuscript_deliver_success_hint));
		
			setResult(Activity.RESULT_OK);
		    finish();
		}else if(DataFlag==StoryLogic.WEIXIN_PREVIEW.DO_PROCESS){//预览
		    if (data == null) {
                Log.w(TAG, "result is empty.");
            } else {
                businessWeiXinPreviewDto=(BusinessWeiXinPreviewDto)data;
                showInfo();
            }
        }

	}
	
	/**
	 * Builds one line per result entry, each formatted by formatStr and followed by a newline, and
	 * shows them all in one long toast.
	 */
	private void showInfo(){
	    String msg="";
	    if(businessWeiXinPreviewDto!=null && businessWeiXinPreviewDto.getData()!=null && businessWeiXinPreviewDto.getData().size()>0) {
	        for(String s:businessWeiXinPreviewDto.getData()) {
	            msg+=formatStr(s)+"\n";
	        }
	    }
	    if(!TextUtils.isEmpty(msg)) {
	        showMsg(msg);
       }
	    
	}
	
	/**
	 * Returns the name of the last selected user whose WeChat ID equals wechatId. It returns ""
	 * when the id is empty, the selection is empty, or no user matches.
	 */
	private String getUserNameByWechatId(String wechatId) {
        String name="";
        if(!TextUtils.isEmpty(wechatId) && selectBusinessGroupUserEntity!=null && selectBusinessGroupUserEntity.size()>0) {
            for(BusinessWeiXinUserEntity b:selectBusinessGroupUserEntity) {
                if(wechatId.equals(b.getWechatId())) {
                    name=b.getName();
                    
                }
            }
        } else {
         return "";
        }
        return name;
	}
	
	/**
	 * Splits an entry on ':' and accepts it only when there are exactly two parts. Example:
	 * "wx1:ok" gives the hint text filled with the matched name and wx1, followed by " ok".
	 * "a:b:c", input without a colon, and an empty first part all give "".
	 */
	private String formatStr(String strMsg) {
	    String msg="";
	    if(!TextUtils.isEmpty(strMsg)) {
	        String array[]=strMsg.split(":");
	        if(array!=null && array.length==2) {
	            String wechatId=array[0];
	            String body=array[1];
	            if(!TextUtils.isEmpty(wechatId)) {
	                String name=getUserNameByWechatId(wechatId);
	              msg=getString(R.string.story_weixin_preview_do_hint1,name,wechatId);
	            } else {
	                return "";
	            }
	            msg+=" "+body;
	        } else {
	          return "";
	        }
	    }
	    return msg;
	    
	}

	/**
	 * The message starts as the network-failure text when the error code is -1, or otherwise as
	 * the error message. A non-empty error message that is not "null" overrides that choice.
	 * Example: code 500 with a null message gives String.valueOf(null), which is "null", so the
	 * network-failure text is shown.
	 */
	@Override
	public void launchDataError(ErrorInfo errorInfo) {
	
		stopProgressDialog();
    	String msg="";
    	if(Integer.parseInt(String.valueOf(errorInfo.getErrorCode()))==-1){
    		msg=aty.getResources().getString(R.string.common_msg_network_fail);
    	}else{
    		msg=String.valueOf(errorInfo.getErrorMsg());
    	}
    	if (errorInfo.getErrorMsg() != null && !"".equals(errorInfo.getErrorMsg())
                && !"null".equals(errorInfo.getErrorMsg().toLowerCase())) {
    		msg=String.valueOf(errorInfo.getErrorMsg());
    	}
    	if(msg==null||"".equals(msg)||"null".equals(msg.toLowerCase())){
    		msg=aty.getResources().getString(R.string.common_msg_network_fail);
    	}
    	
    	Toast.makeText(aty,msg, Toast.LENGTH_LONG).show();

	}
	@Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
	/**
	 * Builds a new, non-cancelable dialog on each call and keeps only the newest one in mDialog.
	 * stopProgressDialog dismisses only that one.
	 */
	private void startProgressDialog(String title){
		mDialog= new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);			
		mDialog.getProgressHelper().setCircleRadius(90);
		mDialog.setTitleText(title);
		mDialog.setCancelable(false);
		mDialog.show();
	}
	private void stopProgressDialog(){
    	if(mDialog!=null){
			mDialog.dismiss();
		}
		
	}
	
	@Override
    public void onBackPressed() {
	    
        // Posts the same unlock as the back button before the default back handling closes the
        // activity.
        if(!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storeId)){
            //解锁
            HashMap<String, Object> unLock = new HashMap<String, Object>();
            unLock.put(Constant.LIBRARY_ID, libraryId);
            unLock.put(Constant.OBJECT_ID, storeId);
            mStoryLogic.postStoryUnlock(unLock);
        }
        super.onBackPressed();
   }
	/**
	 * Hides the keyboard using the window token of the view that was clicked.
	 */
	private void hideSoftInput(View view){
		InputMethodManager	inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
