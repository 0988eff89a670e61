/*
 * Shows the signed-in user's friend requests in a pull-to-refresh list that pages by time, and
 * lets the user accept or delete each request. RequestListController holds the paging state
 * (cursorTime, firstFlag) that loadData reads: a refresh resets the cursor to "now" and replaces
 * the list, while load-more sends the last row's time and appends. loadData turns each result
 * object into a FriendRequestVO, sorts the page and hands it to MyAdapter. Rows post accept or
 * delete requests and update the adapter's list only after the server answers with code "0". A
 * successful accept also broadcasts an event and may open a chat.
 */
package com.neusoft.snap.activities.friends;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.TimeUtils;
import com.neusoft.snap.vo.FriendRequestVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.snap.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestListActivity extends NmafFragmentActivity {

	/**
	 * Created with the activity, but its views stay null until initView runs in onCreate.
	 */
	RequestListController listController = new RequestListController ();
	 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_request_list);
		// Must follow setContentView, because initView looks its views up by id.
		listController.initView();
	}
	
	@UIEventHandler(UIEventType.GetUnReadFriendRequest)
	public void eventOnGetUnReadFriendRequest(UIEvent uiEvent){
	// Reloads only when the event carries at least one request. Resetting the cursor and firstFlag
	// makes the reload replace the list rather than append to it.
	List<FriendRequestVO> obj = (List<FriendRequestVO>)uiEvent.getData("friendlist");
	if(obj != null && obj.size() > 0){
	if(listController != null){
		listController.cursorTime = "now";
		listController.firstFlag = true;
		loadData();
		}
	}
	}

	/**
	 * Sends the controller's cursorTime as "time": "now" asks for the newest page, and any other
	 * value is the time string of the last row already shown.
	 */
	public void loadData() {
        RequestParams params = new RequestParams();
        params.put("time",listController.cursorTime);
        SnapHttpClient.getDirect(UrlConstant.getImUrl() + "friend/obtain/reqs", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    String code = MyJsonUtils.getString(response, "code");
                    String msg = MyJsonUtils.getString(response, "msg");
                    // A non-"0" code shows the server's message and returns before the list is
                    // touched. That return also skips the notifyDataSetChanged below.
                    if (!code.equals("0")) {
                        SnapToast.showToast(getActivity(), msg);
                        return;
                    }

                    JSONArray result = MyJsonUtils.getJSONArray(response,"result");
                    // Only a refresh or event reload clears the list, and it does so even when
                    // result is empty, so an empty first page leaves an empty list. A load-more
                    // keeps the rows and appends.
                    if(listController.firstFlag){
                    	listController.myAdapter.clearData();
                    }
                    if (result != null && result.length() > 0) {

                        List<FriendRequestVO> requestVOList = new ArrayList<>(result.length());
                        for(int i=0;i<result.length();i++) {
                        	JSONObject item = result.getJSONObject(i);
							
                        	FriendRequestVO vo = new FriendRequestVO();
                        	vo.setSenderId(MyJsonUtils.getString(item, "senderId"));
                        	vo.setFriendId(MyJsonUtils.getString(item, "friendId"));
                        	vo.setFriendName(MyJsonUtils.getString(item, "friendName"));
                        	vo.setConfirm(MyJsonUtils.getString(item, "confirm"));
                        	vo.setTime(MyJsonUtils.getString(item, "time"));
                        	vo.setImPermit(MyJsonUtils.getString(item, "imPermit"));
                        	// The "message" field is itself a JSON string, and only its inner
                        	// "msg" is shown. If it fails to parse, the item is still added with
                        	// no message set.
                        	String strMsg = MyJsonUtils.getString(item, "message");
                        	try {
    							JSONObject jsonMsg = new JSONObject(strMsg);
    							vo.setMsg(MyJsonUtils.getString(jsonMsg, "msg"));
    						} catch (Exception e) {
    							e.printStackTrace();
    						}
        					requestVOList.add(vo);
                        }
                        
                        // Sorts only this page, using FriendRequestVO's own ordering. Earlier
                        // pages are not re-sorted with it.
                        Collections.sort(requestVOList);
                        listController.myAdapter.addAllDatas(requestVOList);
                        
                    }
                    
             listController.onListDataLoad();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    SnapToast.showToast(getActivity(), R.string.request_error);
                }
                // Runs after a normal parse and after a caught exception, so the list view always
                // reflects whatever the adapter now holds.
                listController.myAdapter.notifyDataSetChanged();
            }
            
            @Override
			public void onFailure(Throwable e,String errorResponse) {
            	e.printStackTrace();
            	SnapToast.showToast(getActivity(),
            			R.string.request_error);
			}
            @Override
			public void onFinish() {
				
            	// Stops both the refresh and the load-more indicators whichever gesture started
            	// the request, then stamps the refresh time.
            	if (listController != null) {
					listController.loadStop();
            	}
            	hideLoading();
			}
        });
	}
	
	private void doBack(){
		this.finish();
	}
	
	@Override
	public void onBackPressed() {
		doBack();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	
	/**
	 * Handles the list's pull gestures and owns the paging state that loadData reads and the
	 * response handler updates.
	 */
	class RequestListController implements XListView.IXListViewListener {
		 
		SnapTitleBar     mTitleBar;
		XListView mListView;

		MyAdapter myAdapter;
		/**
		 * True means the next successful response replaces the list. False means it is appended.
		 */
		boolean firstFlag = true;
		/**
		 * Either "now" or the time of the last row, as sent to the server.
		 */
		String cursorTime = "now";

		 public void setTitle(String title) {
		        if (mTitleBar != null) {
		            mTitleBar.setTitle(title);
		        }
		    }
		 void initView(){

	        	mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
	        	mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						doBack();
					}
				});
	        	
	        	
	        	
	             mListView = (XListView) findViewById(R.id.listView1);

	             myAdapter = new MyAdapter();
	             mListView.setAdapter(myAdapter);
	             mListView.setPullRefreshEnable(true);
	             mListView.setPullLoadEnable(true);
	             mListView.setAutoLoadEnable(false);
	             mListView.setXListViewListener(this);
	             mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
	             mListView.autoRefresh();
	             // Registers the title bar background with the skin mechanism so theme changes
	             // recolour it.
	             dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
	         }
		void onListDataLoad() {
            
        }

    	
    	@Override
		public void onRefresh() {

    		cursorTime = "now";
    		firstFlag = true;
    		loadData();

		}

    	@Override
		public void onLoadMore() {
    		// Example: with 20 rows shown, getItem(19).getTime() becomes the cursor. With no rows
    		// it falls back to "now", and since firstFlag is false the first page is appended to
    		// the empty list.
    		firstFlag = false;
    		if (myAdapter.getCount()>0){
    			FriendRequestVO lastMessageInfo = (FriendRequestVO) myAdapter.getItem(myAdapter.getCount() - 1);
    			cursorTime = String.valueOf(lastMessageInfo.getTime());
    		}
    		else{
    			cursorTime = "now";
    		}
        	loadData();

		}

    	private void loadStop() {
    		mListView.stopRefresh();
    		mListView.stopLoadMore();
    		mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
        }


	}
	 
	/**
	 * Backs the list with one in-memory list. The fetch, accept and delete callbacks change it and
	 * then call notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
		  final  List<FriendRequestVO> list = new ArrayList<FriendRequestVO>();
	         
	        public MyAdapter() {
	        }
	        
	    	public void clearData(){
	    		list.clear();
	    	}
	    	/**
	    	 * Relies on FriendRequestVO equality to find the row, so it removes the first matching
	    	 * element.
	    	 */
	    	private void clearOneData(FriendRequestVO trackGroupDto){
	    		list.remove(trackGroupDto);
	    	}
	    	private void addAllDatas(List<FriendRequestVO> listIds){
				list.addAll(listIds);
	    	}
	        @Override
	        public int getCount() {
	            return list.size();
	        }

	        @Override
	        public Object getItem(int position) {
	            return list.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            // Uses the position as the id, so ids shift whenever rows are cleared or removed.
	            return position;

	        }

	        private class ViewHolder {
	            RelativeLayout itemLayout;
	            TextView friendNameTxt;
	            EmojiconTextView friendContent;
	            TextView friendTime;
	            ImageView friendPortrait;
	            Button btnAddFriend;
	            Button isFriend;
	            TextView tvIsFriend;
	            TextView tvVerify;
	            TextView tvDelete;
	        }
	   
	 
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	        	final FriendRequestVO item = (FriendRequestVO)list.get(position);

	            ViewHolder holder = null;
	            if (null == convertView) {
	                convertView = View.inflate(getActivity(),
	                		R.layout.item_friend_request_list, null);
	                holder = new ViewHolder();

	                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.friend_request_item_layout);
	                holder.friendNameTxt = (TextView) convertView.findViewById(R.id.friend_name);
	                holder.friendContent = (EmojiconTextView) convertView
	                        .findViewById(R.id.friend_content);
	                holder.friendTime = (TextView) convertView
	                        .findViewById(R.id.friend_time);
	                holder.friendPortrait = (ImageView) convertView
	                        .findViewById(R.id.friend_img);
	                holder.btnAddFriend = (Button) convertView.findViewById(R.id.btn_add_friend);
	                holder.isFriend = (Button) convertView.findViewById(R.id.btn_is_friend);
	                holder.tvIsFriend = (TextView) convertView.findViewById(R.id.tv_is_friend);
	                holder.tvVerify = (TextView) convertView.findViewById(R.id.tv_wait_for_verify);
	                holder.tvDelete = (TextView) convertView.findViewById(R.id.delete);
	                convertView.setTag(holder);
	                // These tags are set only when a row is inflated. The itemLayout and
	                // btnAddFriend tags are set again on every bind below, so recycled rows point
	                // at their current item.
	                holder.btnAddFriend.setTag(R.id.tag_msg, item);
	                convertView.setTag(R.id.tag_msg,item);
	            }else {
	                holder = (ViewHolder) convertView.getTag();
	            }
	         // long click offers deleting the request record
                holder.itemLayout.setTag(R.id.tag_msg, item);
                // A new listener is attached on each bind and captures this position's item. It
                // opens a dialog with the settings entry hidden, leaving only delete.
                holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {

						 final Dialog dialog = new Dialog(FriendRequestListActivity.this, R.style.long_click_style);
			             final View inflate = LayoutInflater.from(FriendRequestListActivity.this)
			                      .inflate(R.layout.im_long_click_dialog, null);
			             TextView messageSetting = (TextView)inflate.findViewById(R.id.im_message_setting);
			             TextView messageDelete = (TextView)inflate.findViewById(R.id.im_message_delete);
			             messageSetting.setVisibility(View.GONE);
			             dialog.setContentView(inflate);
			             messageDelete.setTag(R.id.tag_msg, item);
			             messageDelete.setOnClickListener(new View.OnClickListener() {
					  		
							  @Override
								  public void onClick(View v) {
									  dialog.dismiss();
									  // Reads the item from the delete view's tag, which was set
									  // from the captured item when the dialog was built.
									  final FriendRequestVO tag = (FriendRequestVO) v.getTag(R.id.tag_msg);
									  if (tag ==null){
										  return;
									  }
									  
									  RequestParams params = new RequestParams();
									  params.put("friendId", tag.getFriendId());
									  
									  SnapHttpClient.postDirect(UrlConstant.getImUrl() + "friend/delete/record", params, new JsonHttpResponseHandler() {
								         @Override
								         public void onStart() {
									          showLoading();
							          }

						                 @Override
					                     public void onSuccess(int statusCode, JSONObject response) {
							                 try {
							             		String code = MyJsonUtils.getString(response, "code");
							             		String msg = MyJsonUtils.getString(response, "msg");
							             		if (!code.equals("0")) {
							             			SnapToast.showToast(getActivity(), msg);
							             			return;
							             		}
							             		// The local row is removed only after the server
							             		// confirms with code "0". A failure leaves the list
							             		// as it was.
							             		listController.myAdapter.clearOneData(tag);
							             		listController.myAdapter.notifyDataSetChanged();
				                 			} catch (Exception e) {
				                     			e.printStackTrace();
				                 				}
						                 }

								         @Override
								         public void onFailure(Throwable error, String content) {
							                 error.printStackTrace();
							                 SnapToast.showToast(getActivity(), R.string.operate_failed);
					                 }

							         @Override
							         public void onFinish() {
							        	 hideLoading();
							         }
							         });
								  }
							});
			             dialog.show();
			             return true;
					}
				});
	                    holder.friendContent.setText(item.getMsg());
	                    // nameTxt
	                    holder.friendNameTxt.setText(item.getFriendName());
	                    // avatar icon
	    				String friendId = item.getFriendId();
	    				String friendAvatarUrl = UrlConstant.getUserAvatarUrlSmall(friendId);
	    				ImageLoader.getInstance().displayImage(
	    						friendAvatarUrl,
	    						holder.friendPortrait, mOptionsAvatar);
	    				// judge which button should be shown, according to confirm(0/1)
	    				if(item.getConfirm().equals("0")){
	    					// confirm "0" means pending. If the current user sent the request, the
	    					// row shows the waiting-for-verification label; otherwise it shows the
	    					// accept button. Any other confirm value shows the already-friend
	    					// label. All three views are set each time, so a recycled row never
	    					// keeps an old state.
	    					if (TextUtils.equals(UserProfileManager.getInstance().getCurrentUserId(),item.getSenderId())) {
								holder.btnAddFriend.setVisibility(View.INVISIBLE);
								holder.tvIsFriend.setVisibility(View.INVISIBLE);
								holder.tvVerify.setVisibility(View.VISIBLE);
							} else {
								holder.btnAddFriend.setVisibility(View.VISIBLE);
								holder.tvIsFriend.setVisibility(View.INVISIBLE);
								holder.tvVerify.setVisibility(View.INVISIBLE);
							}
	    				}
	    				else
	    				{
	    					holder.btnAddFriend.setVisibility(View.INVISIBLE);
	    					holder.tvIsFriend.setVisibility(View.VISIBLE);
	    					holder.tvVerify.setVisibility(View.INVISIBLE);
	    				}
	    				// Refreshed on every bind because onAddClickListener is shared by all rows
	    				// and finds its item only through this tag.
	    				holder.btnAddFriend.setTag(R.id.tag_msg, item);
	    				
	    				holder.btnAddFriend.setOnClickListener(onAddClickListener);
	    				holder.itemLayout.setOnClickListener(onItemClickListener);
	    			        			
	            return convertView;
	        }
	        
	        /**
	         * Shared by every row. It posts an accept for the tagged item's friendId, and on code
	         * "0" updates the row and may open a chat with that user.
	         */
	        final View.OnClickListener onAddClickListener = new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                final FriendRequestVO item = (FriendRequestVO) v.getTag(R.id.tag_msg);
	                if (item == null) {
	                    return;
	                }
	                RequestParams params = new RequestParams();
	                params.put("friendId", item.getFriendId());
	                SnapHttpClient.postDirect(UrlConstant.getImUrl() + "friend/accept", params, new JsonHttpResponseHandler() {
				         @Override
				         public void onStart() {
				        	 showLoading();
				         }

			             @Override
			             public void onSuccess(int statusCode, JSONObject response) {
			            	 try {
				        		String code = MyJsonUtils.getString(response, "code");
				        		String msg = MyJsonUtils.getString(response, "msg");
				        		if (!code.equals("0")) {
				        			SnapToast.showToast(getActivity(), msg);
				        			return;
				        		}
				        		// Marks the item confirmed locally, so the next bind shows the
				        		// already-friend label without refetching.
				        		item.setConfirm("1");
				        		listController.myAdapter.notifyDataSetChanged();
				        		final String userId = item.getFriendId();
								final String userName = item.getFriendName();
								// Sets the static current-chat fields before the FriendMsgAccept
								// broadcast, which carries the friend's id as the sender.
								ImHelper.CURRENT_CHAT_USERID = userId;
								ImHelper.CURRENT_CHAT_TYPE = "user";

								UIEvent event = new UIEvent();
								event.setType(UIEventType.FriendMsgAccept);
								com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean data = new com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean();
								data.setSender(userId);
								event.putData("data", data);
								UIEventManager.getInstance().broadcast(event);
								// The chat opens only if both the current user has IM permission
								// and the friend's imPermit allows it. Each failed check shows its
								// own toast instead.
								if (!UserProfileManager.getInstance().haveImPermission()) {
									SnapToast.showToast(getActivity(), R.string.friend_have_no_im_permission_tip2);
								} else if(!MessageUtil.haveImPermission(item.getImPermit())){
									SnapToast.showToast(getActivity(), R.string.friend_have_no_im_permission_tip);
								}else
								{
									// Waits 500 ms before opening the single chat. The Handler
									// posts to the looper of the thread that built it.
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											ContactUtils.SingleChatInfo info = new ContactUtils.SingleChatInfo();
											info.setAvatarUrl(UrlConstant.getUserAvatarUrlSmall(userId));
											info.setUserId(userId);
											info.setName(userName);
											ContactUtils.doSingleChat(getActivity(), info);
										}
									}, 500);
								}
			                 } catch (Exception e) {
			                 e.printStackTrace();
			                 }
			             }

					     @Override
					     public void onFailure(Throwable error, String content) {
						     error.printStackTrace();
						     SnapToast.showToast(getActivity(), R.string.accept_friend_failed);
			             }

					     @Override
						 public void onFinish() {
					    	 hideLoading();
						 }
					});
	            }
	        };
	        
	        /**
	         * Opens the contact detail page for the tagged request. isFriend is true only when
	         * confirm is "1", so pending requests open as non-friends.
	         */
	        final View.OnClickListener onItemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final FriendRequestVO requestVO = (FriendRequestVO) v.getTag(R.id.tag_msg);
                    if (null == requestVO) {
                        return;
                    }
                    ContactUtils.ContactDetailInfo info = new ContactUtils.ContactDetailInfo();
                    info.setUserId(requestVO.getFriendId());
					if(requestVO.getConfirm().equals("1")){
						info.setIsFriend(true);
						}else
						{
							info.setIsFriend(false);
						}
					ContactUtils.goToContactDetailInfoPage(getActivity(), info);
                }
            };
	    }
	    /**
	     * Every avatar state (empty URL, failure, loading) shows the same default portrait. Memory
	     * and disk caching are off, and RGB_565 with power-of-two downsampling keeps bitmap memory
	     * small.
	     */
	    private DisplayImageOptions mOptionsAvatar = new DisplayImageOptions.Builder()
	    .showImageForEmptyUri(R.drawable.icon_default_person_small)
	    .showImageOnFail(R.drawable.icon_default_person_small)
	    .showImageOnLoading(R.drawable.icon_default_person_small)
	    .cacheInMemory(false).cacheOnDisk(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	    .bitmapConfig(Bitmap.Config.RGB_565).build();
}
