/*
 * Shows the current user's contacts in a list and returns the userId of a tapped contact to the
 * caller as the "name" extra with RESULT_OK. onCreate first loads contacts from the local
 * SnapDBManager store on a worker thread. It then requests the friend list from the server with
 * the current user's id; on success the server list replaces mContacts and the adapter is rebuilt,
 * and on failure the local load runs again. MyAdapter always reads mContacts, so every change to
 * that list is followed by setting a new adapter.
 */
package com.neusoft.snap.activities.contact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.reponse.ContactsResponse;
import com.neusoft.snap.utils.ChineseToPinyin;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsActivity extends NmafFragmentActivity implements View.OnClickListener {
	
	/**
	 * The list MyAdapter reads on every call. The local load and filledData replace it with a new
	 * list, while the server load clears and refills it in place.
	 */
	private List<ContactsInfoVO> mContacts = new ArrayList<ContactsInfoVO>();
	private ListView mListView;
	private DisplayImageOptions options;
	private Button backBtn;
    private LinearLayout backLayout;
    private TextView headText;
    private Button addBtn;
    
    private ContactsResponse mContactsResponse;
	
	private String url = "colleague/all/obtain";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Only when this is true does a server success also rewrite the local contact table. It is
	 * cleared while that write runs and set again afterwards.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_activity);
		// A missing avatar URL or a failed load shows the default person icon. Images are cached
		// in memory and on disc, downsampled by powers of two, and decoded as RGB_565 at 2 bytes
		// per pixel.
		options = new DisplayImageOptions.Builder().showStubImage(0).showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small).cacheInMemory()
                .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
		mListView = (ListView)findViewById(R.id.contacts_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			    Intent intent = new Intent();
                // Returns the tapped contact's userId under the key "name", not the display name.
                intent.putExtra("name", mContacts.get(position).getUserId());
                setResult(RESULT_OK, intent);
                finish();
			}
		});
		backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        headText = (TextView) findViewById(R.id.head_text);
        headText.setText(R.string.contact_people);
        addBtn = (Button) findViewById(R.id.btn_add_talk);
        addBtn.setVisibility(View.GONE);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        mListView.setDividerHeight(0);
        // 显示本地联系人信息
        filledFriendsData();
        // 从后台服务器中同步联系人
        filledFriendsDataFromServer(true);
	}
	
	/**
	 * Reads all saved friends off the UI thread, then swaps them in on the UI thread. The ListView
	 * may only be changed from that thread.
	 */
	private void filledFriendsData() {
        if (mContacts.size() > 0) {
            mContacts.clear();
        }
        
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Stops the load when no activity is available to supply the application context
                // for the database.
                if (getActivity() == null) {
                    return;
                }
                final List<ContactsInfoVO> friends = SnapDBManager.getInstance(getActivity().getApplicationContext()).getAllFriends();
                
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mContacts = friends;
                        mListView.setAdapter(new MyAdapter());
                    }
                });
            }
            
        }).start();
    }
	 
	    /**
	     * 从服务器同步联系人，失败时显示本地联系人
	     */
	    private void filledFriendsDataFromServer(final boolean flag) {
	        RequestParams params = new RequestParams();
	        params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
	        // A reply with code "0" is parsed into contacts. Any other code leaves the current
	        // list untouched. A JSONException is only printed.
	        SnapHttpClient.getDirect(UrlConstant.getFriendListUrl(), params, new JsonHttpResponseHandler() {
	            
	            @Override
	            public void onStart() {
	                if (flag) {
	                }
	            }

	            @Override
	            public void onSuccess(int statusCode, JSONObject response) {
	                super.onSuccess(statusCode, response);
	                try {
	                    // 0查询成功
	                    String code = response.getString("code");
	                    String msg = response.getString("msg");
	                    if ("0".equals(code)) {
	                        List<ContactsInfoVO> serverContactsList = new ArrayList<ContactsInfoVO>();// 服务器获取数据时用
	                        JSONArray friendsArray = MyJsonUtils.getJSONArray(response, "friends");
	                        for (int i = 0; i < friendsArray.length(); i++) {
	                            JSONObject friendsObj = friendsArray.getJSONObject(i);
	                            ContactsInfoVO contactsInfoVO = new ContactsInfoVO();
	                            String userId = MyJsonUtils.getString(friendsObj, "userId");
	                            String userName = MyJsonUtils.getString(friendsObj, "userName");
	                            String relation = MyJsonUtils.getString(friendsObj, "relation");
	                            
	                            // 名称处理
	                            String pingyin = "";
	                            if (NMafStringUtils.isNotEmpty(userName)) {
	                                // The sort letter is the first character of the name's pinyin
	                                // in upper case. A pinyin starting with "z" gives "Z", while
	                                // an empty name or a non-letter first character gives "#".
	                                pingyin = ChineseToPinyin.getPingYin(userName).substring(0, 1).toUpperCase();
	                            }
	                            if (pingyin.matches("[A-Z]")) {
	                                contactsInfoVO.setSortLetters(pingyin.toUpperCase());
	                            } else {
	                                contactsInfoVO.setSortLetters("#");
	                            }
	                            
	                            contactsInfoVO.setUserId(userId);
	                            contactsInfoVO.setUserName(userName);
	                            contactsInfoVO.setRelation(relation);
	                            contactsInfoVO.setImPermit(MyJsonUtils.getString(friendsObj, "imPermit"));
	                            contactsInfoVO.setPanPermit(MyJsonUtils.getString(friendsObj, "panPermit"));
	                            serverContactsList.add(contactsInfoVO);
	                        }
	                        
	                        // Clears whatever list mContacts refers to at this point, which may be
	                        // the list the local load returned, and refills it with the server
	                        // contacts.
	                        mContacts.clear();
	                        mContacts.addAll(serverContactsList);
	                        
	                        // A new adapter is needed because MyAdapter holds no copy and the list
	                        // content has changed.
	                        mListView.setAdapter(new MyAdapter());
	                        
	                        // 如果第一次添加服务器端同步
	                        if (isRefresh) {
	                            // Deletes all saved friends, then stores the current mContacts.
	                            // The delete comes first so the table holds only the server list
	                            // afterwards.
	                            new Thread(new Runnable() {

	                                @Override
	                                public void run() {
	                                    isRefresh = false;
	                                    // 删除本地已经保存的通讯录信息
	                                    SnapDBManager.getInstance(getActivity().getApplicationContext()).deleteAllFriends();
	                                    // 保存当前通讯录通讯录信息
	                                    SnapDBManager.getInstance(getActivity().getApplicationContext()).batchAddContacts(mContacts);
	                                    isRefresh = true;
	                                    
	                                }
	                                
	                            }).start();
	                            
	                        }
	                    }
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	            }

	            @Override
	            public void onFailure(Throwable error, String content) {
	                // On a network or server error the screen falls back to the locally saved
	                // contacts.
	                filledFriendsData();
	            }

	            @Override
	            public void onFinish() {
	            }
	            
	        });
	    }
	
	/**
	 * Fetches contacts from the given URL and parses them with ContactsResponse. The result
	 * replaces mContacts, and the list is rebound. Failures are ignored.
	 */
	private void filledData(String url) {
		SnapHttpClient.get(url, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				mContactsResponse = new ContactsResponse();
				mContactsResponse.parseJson(response);
				mContacts = mContactsResponse.getContactsInfoVOs();
				mListView.setAdapter(new MyAdapter());
			}

			@Override
			public void onFailure(Throwable error, String content) {
				
			}

			@Override
			public void onFinish() {
			}
		});
	}
	
	private void showImageByUrl(String url, ImageView imageView) {
		// Loads the avatar asynchronously into the row's image view with the shared options. Each
		// listener override only calls super.
		imageLoader.displayImage(url, imageView, options,new SimpleImageLoadingListener() {
			
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
	}
	
	/**
	 * Reads mContacts on each call rather than keeping a copy, so the count and rows follow
	 * whichever list that field refers to when the list is drawn.
	 */
	private final class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mContacts.size();
		}

		@Override
		public Object getItem(int position) {
			return mContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are inflated once and then recycled. The ViewHolder stored in the view's tag
			// avoids repeating the findViewById calls.
			if (null == convertView) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(ContactsActivity.this).inflate(
						R.layout.con_activity_item, null);
				viewHolder.civ = (CircleImageView)convertView.findViewById(R.id.contact_icon);
				viewHolder.tvName = (TextView)convertView.findViewById(R.id.user_name);
				viewHolder.tvDept = (TextView)convertView.findViewById(R.id.user_dept);
				viewHolder.tvPos = (TextView)convertView.findViewById(R.id.user_pos);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvName.setText(mContacts.get(position).getUserName());
			viewHolder.tvDept.setText(mContacts.get(position).getDeptInfos());
			showImageByUrl(mContacts.get(position).getAvatarUrl(), viewHolder.civ);
			// The position text is blanked when the user name is the literal string "null".
			// Otherwise it shows the contact's position.
			if ("null".equals(mContacts.get(position).getUserName())) {
				viewHolder.tvPos.setText("");
			} else {
				viewHolder.tvPos.setText(mContacts.get(position).getPos());
			}
			return convertView;
		}
	}
	
	private class ViewHolder {
		CircleImageView civ;
		TextView tvName;
		TextView tvDept;
		TextView tvPos;
	}
	
    @Override
    public void onClick(View v) {
        // Both the back button and its surrounding layout close the screen without setting a
        // result, so the caller receives the activity's default RESULT_CANCELED.
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.back_layout) {
            finish();
        }
    }
}
