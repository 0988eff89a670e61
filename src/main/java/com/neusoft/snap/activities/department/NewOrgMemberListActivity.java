/*
 * Shows a sectioned, letter-indexed list of people that comes either from the department employee
 * web request (deptId from the intent) or from the locally stored friend list, sorted by pinyin
 * comparator. Intent flags pick one of three row behaviours: member selection (single or multiple
 * pick, with a bottom bar and the selection handed back on exit), add-friend buttons, or a plain
 * list whose taps open a contact detail page. Every load path ends in
 * OrgMemberAdapter.updateListView, which sorts the data and rewrites the shared sections array
 * that the side bar reads when it scrolls the list. When a current group ID is set outside friend
 * mode, group-change messages for that group are turned into Handler messages that show a dialog,
 * and the handler is removed again in onDestroy.
 */
package com.neusoft.snap.activities.department;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.contact.ContactModel;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.PinyinComparator;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.SectionedBaseAdapter;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 部门详情-群成员
 */
public class NewOrgMemberListActivity extends NmafFragmentActivity {

	private SnapTitleBar titleBar;

	private PtrFrameLayout ptrFrameLayout;// 刷新
	private PullToRefreshHeader header;

	private PinnedHeaderListView pinnedHeaderListView;
	private OrgMemberAdapter orgMemberAdapter;

	private SideBar sideBar;

	private DisplayImageOptions options1;

	/**
	 * Stays empty unless onCreate subscribes groupChangeHandler, so onDestroy can use the same
	 * non-empty check to decide whether to unsubscribe.
	 */
	private String currentGroupId = "";
	// 是否是选择联系人界面
	boolean isSelectMemberMode = false;
	// 是否添加好友模式
	boolean isAddFriendMode = false;
	// 是否显示好友模式
	boolean isShowFriendMode = false;
	// 选择联系人当前已选的联系人
	private ArrayList<ContactsInfoVO> lstCurrentSelectMembers = new ArrayList<ContactsInfoVO>();

	/**
	 * Read lazily from the intent by getExcludeUserIds; null only until the first call.
	 */
	private ArrayList<String> excludeUserIds = null;

	SelectMembersBottomView selectMembersBottom;

	/**
	 * Created in onCreate, so group-change messages posted from the IM callback are handled on the
	 * thread that created the activity.
	 */
	Handler mHandler;

	private String TAG = "NewOrgMemberListActivity";

	private PinyinComparator pinyinComparator;
	/**
	 * Shared by the adapter and the side bar listener; updateListView replaces it after each load,
	 * and it holds one letter per section in display order.
	 */
	private String[] sections = new String[] {};
	private List<ContactsInfoVO> contactList = new ArrayList<ContactsInfoVO>();

	private ImProvider imProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_org_member_list_new);
		isSelectMemberMode = SelectMembersUtils.isSelectMemberMode(getIntent());
		isShowFriendMode = getIntent().getBooleanExtra(
				"ORG_MEM_SHOW_FRIEND_FLAG", false);
		isAddFriendMode = SelectMembersUtils.isAddFriendMode(getIntent());
		// Selection mode needs the bottom bar bound before initCurrentSelect runs, because
		// initCurrentSelect pushes the intent's preselected members into that bar.
		if (isSelectMemberMode) {
			SelectMembersUtils.addToActivityStacks(this);
			selectMembersBottom = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
			initCurrentSelect();
			selectMembersBottom.setSaveButtonOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<ContactsInfoVO> currentChoosedUserList = lstCurrentSelectMembers;
					SelectMembersUtils.doOnSaveBtnClick(NewOrgMemberListActivity.this.getActivity(),
							currentChoosedUserList, selectMembersBottom);
				}
			});
			selectMembersBottom
					.setOnItemClickListener(new StretchedListView.OnItemClickListener() {
						@Override
						public void onItemClick(StretchedListView listView,
								View view, int position, long id) {
							// Removes by position in the bottom bar's list, which is the same list
							// object as lstCurrentSelectMembers, and then redraws the main list so
							// the removed member's icon goes back to the unselected image.
							lstCurrentSelectMembers
									.remove(lstCurrentSelectMembers
											.get(position));
							orgMemberAdapter.notifyDataSetChanged();
							selectMembersBottom
									.updateListView(lstCurrentSelectMembers);
						}
					});
		}
		// Shared by every avatar request in getItemView; a missing or failing image falls back to
		// the default person icon.
		this.options1 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tranparent) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_default_person_small) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_default_person_small) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build(); // 创建配置过的DisplayImageOption对象

		mHandler = new MyHandler(this);

		imProvider = ImProvider.getInstance();

		// The subscription is made only under this condition and sets currentGroupId, which
		// onDestroy checks before removing the handler.
		if (NMafStringUtils
				.isNotEmpty(SelectMembersUtils.getCurrentGroupID())
				&& !isShowFriendMode) {
			currentGroupId = SelectMembersUtils.getCurrentGroupID();
			imProvider.addHandler(groupChangeHandler);
		}

		// initView runs before the adapter exists, which is why the side bar listener checks
		// orgMemberAdapter for null.
		initView();

		pinyinComparator = new PinyinComparator();

		orgMemberAdapter = new OrgMemberAdapter();
		pinnedHeaderListView.setAdapter(orgMemberAdapter);

		// The first load passes true so a loading dialog is shown; pull-to-refresh loads pass
		// false because the pull header already shows progress.
		if (isShowFriendMode) {
			loadFriendData(true);
		} else {
			loadData(getDeptId(), true);
		}

	}

	public String getDeptId() {
		return getIntent().getStringExtra("deptId");
	}

	public String getDeptName() {
		return getIntent().getStringExtra("deptName");
	}

	/**
	 * Gives 0 when the intent has no memberCount extra.
	 */
	public Integer getMemberCount() {
		return getIntent().getIntExtra("memberCount", 0);
	}

	/**
	 * Gives true when the intent has no isTitleChanged extra.
	 */
	public boolean isTitleChanged() {
		return getIntent().getBooleanExtra("isTitleChanged", true);
	}

	public void initView() {
		titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
		if (isShowFriendMode) {
			titleBar.setTitle(getString(R.string.my_friend));
		} else {
			titleBar.setTitle(getDeptName());
		}
		ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.org_member_ptr);
		pinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.org_member_list);
		sideBar = (SideBar) findViewById(R.id.side_bar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (orgMemberAdapter != null) {
					boolean isFind = false;
					int sectionIdx = 0;
					int position = 0;

					// Finds the index of the touched letter; a letter with no section leaves
					// isFind false and the list does not move.
					for (int idx = 0; idx < sections.length; idx++) {
						if (s.equals(sections[idx])) {
							sectionIdx = idx;
							isFind = true;
						}
					}

					// Adds each earlier section's row count plus one for its header. Example:
					// sections {A, B, C} with 2 and 3 rows, touching C gives (2+1)+(3+1) = 7, the
					// position of C's header.
					for (int idx = 0; idx < sectionIdx; idx++) {
						// 再加1是因为每组都有一个头，head的位置介于子元素之间
						position += orgMemberAdapter.getCountForSection(idx) + 1;
					}

					if (isFind) {
						pinnedHeaderListView.setSelection(position);
					}
				}
			}
		});

		// 获取刷新视图
		this.header = new PullToRefreshHeader(getActivity());

		// Resistance, trigger ratio and close durations only tune the pull gesture; each load path
		// calls refreshComplete to close the header.
		ptrFrameLayout.setResistance(1.7f);
		ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrFrameLayout.setDurationToClose(200);
		ptrFrameLayout.setDurationToCloseHeader(500);
		ptrFrameLayout.setPullToRefresh(false);
		ptrFrameLayout.setKeepHeaderWhenRefresh(true);

		ptrFrameLayout.setHeaderView(header);
		ptrFrameLayout.addPtrUIHandler(header);
		ptrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (isShowFriendMode) {
					loadFriendData(false);
				} else {
					loadData(getDeptId(), false);
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler
						.checkContentCanBePulledDown(frame, content, header);
			}
		});
		dynamicAddSkinEnableView(titleBar, "background",
				R.color.main_tab_icon_select_color);
	}

	/**
	 * Reads all friends from the local database on the calling thread, with no network request,
	 * and then ends the refresh and loading states before filling the adapter.
	 */
	public void loadFriendData(boolean isShowProgress) {
		List<ContactsInfoVO> tempUserList = SnapDBManager.getInstance(getActivity().getApplicationContext()).getAllFriends();
		ptrFrameLayout.refreshComplete();
		if (isShowProgress) {
			hideLoading();
		}
		orgMemberAdapter.updateListView(tempUserList);

	}

	/**
	 * Requests dept/employees/all for deptId, parses the members array in an AsyncTask off the UI
	 * thread, and fills the adapter in onPostExecute; refreshComplete and hideLoading run in both
	 * the success and the failure path.
	 */
	public void loadData(String deptId, final boolean isShowProgress) {
		RequestParams params = new RequestParams();
		params.put("deptId", deptId);
		SnapHttpClient.get("dept/employees/all", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						// 显示加载框，因为pull提供刷新框，所以不用显示
						if (isShowProgress) {
							showLoading();
						}
					}

					@Override
					public void onSuccess(int statusCode, JSONObject data) {
						new AsyncTask<JSONObject, Integer, List<ContactsInfoVO>>() {

							@Override
							protected void onPreExecute() {
								super.onPreExecute();
							}

							@Override
							protected List<ContactsInfoVO> doInBackground(
									JSONObject... params) {
								List<ContactsInfoVO> tempUserList = new ArrayList<ContactsInfoVO>();
								try {
									JSONArray valueArray = MyJsonUtils.getJSONArray(params[0], "members");
									// A missing or non-boolean isOutSideOrg field is caught and
									// logged, leaving the flag false so deptInfos is read.
									boolean isOutSideOrg = false;
									try{
										isOutSideOrg= params[0].getBoolean("isOutSideOrg");
									}catch(Exception e){
										e.printStackTrace();
									}
									// A missing or empty members array yields an empty list, which
									// clears the displayed list.
									if (valueArray != null
											&& valueArray.length() > 0) {
										for (int i = 0; i < valueArray.length(); i++) {
											ContactsInfoVO employeeVO = new ContactsInfoVO();
											JSONObject object = (JSONObject) valueArray
													.get(i);
											employeeVO.setUserId(object
													.getString("userId"));
											String userName = object
													.getString("userName");
											employeeVO.setUserName(userName);
											employeeVO.setRelation(object
													.getString("relation"));
											employeeVO.setPos(MyJsonUtils.getString(object, "pos"));
											employeeVO.setFriendSwitch(MyJsonUtils.getInt(object, "friendSwitch", 0));
											// 获取排序用的拼音首字母
											String sortLetter = ContactUtils.getSortLetter(userName);
											employeeVO
													.setSortLetters(sortLetter);
											employeeVO.setImPermit(MyJsonUtils
													.getString(object,
															"imPermit"));
											employeeVO
													.setPanPermit(MyJsonUtils.getString(object, "panPermit"));
											// Members of an outside organization take their
											// department text from outerDepts instead of
											// deptInfos.
											if(isOutSideOrg){
												employeeVO.setDeptInfos(object.getString("outerDepts"));
											}else{
												employeeVO.setDeptInfos(object.getString("deptInfos"));
											}
											tempUserList.add(employeeVO);
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
								return tempUserList;
							}

							@Override
							protected void onPostExecute(
									List<ContactsInfoVO> tempUserList) {
								super.onPostExecute(tempUserList);
								ptrFrameLayout.refreshComplete();
								if (isShowProgress) {
									hideLoading();
								}
								orgMemberAdapter.updateListView(tempUserList);
							}
						}.execute(data);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						error.printStackTrace();
						ptrFrameLayout.refreshComplete();
						if (isShowProgress) {
							hideLoading();
						}
						SnapToast.showToast(getActivity(),
								R.string.request_error);
					}

					@Override
					public void onFinish() {
						// 这里先不要关闭，在列表有数据时关闭
					}
				});
	}

	/**
	 * Keeps its own sorted copy of the contacts; each section is computed by filtering that copy
	 * by the section's letter, so row counts and row lookups always follow the current sections
	 * array.
	 */
	class OrgMemberAdapter extends SectionedBaseAdapter {

		private List<ContactsInfoVO> dataList = new ArrayList<ContactsInfoVO>();

		NoImPermissionListener mNoImPermissionListener;
		ToggleSelectViewListener mToggleSelectViewListener;

		/**
		 * Copies the given list into dataList rather than keeping it, sorts it by pinyin, and
		 * rebuilds sections before notifying, so the side bar and section counts match the new
		 * data.
		 */
		public void updateListView(List<ContactsInfoVO> list) {
			this.dataList.clear();
			this.dataList.addAll(list);
			Collections.sort(this.dataList, pinyinComparator);
			sections = ContactUtils.getSections(this.dataList);
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int section, int position) {
			return position;
		}

		@Override
		public long getItemId(int section, int position) {
			return position;
		}

		@Override
		public int getSectionCount() {
			return sections.length;
		}

		@Override
		public int getCountForSection(int section) {
			// Guards against indexing sections before any data has loaded.
			if (sections.length > 0) {
				return ContactUtils.getContactBySortLetter(this.dataList,
						sections[section]).size();
			} else {
				return 0;
			}
		}

		/**
		 * One listener serves every row; it reads the contact from the row's VH tag and passes the
		 * friend flag computed from the contact's relation to the detail page.
		 */
		final View.OnClickListener onItemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VH h = (VH) v.getTag();
				ContactsInfoVO tag = h.data;
				if (tag != null) {
					ContactUtils.ContactDetailInfo info = new ContactUtils.ContactDetailInfo();
					info.setUserId(tag.getUserId());
					if(ContactUtils.isFriend(tag.getRelation())){
						info.setIsFriend(true);
					}else{
						info.setIsFriend(false);
					}
					ContactUtils.goToContactDetailInfoPage(getActivity(), info);
				}
			}
		};

		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {

			// New rows store their VH as the default view tag; the tag_msg keyed tags set later
			// are kept apart from it, so both can live on the same view.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.add_layout_item, null);
				VH h = new VH();

				h.imgPhoto = (ImageView) convertView
						.findViewById(R.id.contact_icon);
				h.noImPermissionIv = (ImageView) convertView
						.findViewById(R.id.im_no_permission_img);
				h.tvName = (TextView) convertView.findViewById(R.id.user_name);
				h.ivAddMem = (ImageView) convertView.findViewById(R.id.iv_addmem);
				h.btnAddFriend = (Button) convertView
						.findViewById(R.id.btn_add_friend);		
				h.bntIsFreind = (Button) convertView
						.findViewById(R.id.btn_is_friend);
				convertView.setTag(h);
				convertView.setBackgroundColor(Color.WHITE);
			}

			VH holder = (VH) convertView.getTag();
			// Picks the position-th contact carrying this section's letter from the sorted list.
			ContactsInfoVO tag = (ContactsInfoVO) ContactUtils.getContactBySortLetter(
					this.dataList, sections[section]).get(position);
			holder.tvName.setText(tag.getUserName());
			
			String url = UrlConstant.getUserAvatarUrlMiddle(tag.getUserId());
			final ImageView mImageView = holder.imgPhoto;
			// The image view remembers the URL it last asked for; the callbacks compare against it
			// so that a late result for a row that was reused for another contact is dropped.
			holder.imgPhoto.setTag(R.id.tag_msg, url);
			ImageLoader.getInstance().loadImage(url, options1,
					new SimpleImageLoadingListener() {						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							if (imageUri.equals(mImageView.getTag(R.id.tag_msg))) {
								mImageView.setImageResource(R.drawable.icon_default_person_small);
							}
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (imageUri.equals(mImageView.getTag(R.id.tag_msg))) {
								mImageView.setImageBitmap(loadedImage);								
							}
						}
					});
			holder.data = tag;
			// Every branch below sets visibility, tags and listeners explicitly, because a reused
			// row would otherwise keep the state of the contact it showed before.
			if (isSelectMemberMode) {
				// 判断是否有IM权限
				if (!MessageUtil.haveImPermission(tag.getImPermit())) {
					holder.noImPermissionIv.setVisibility(View.VISIBLE);
				} else {
					holder.noImPermissionIv.setVisibility(View.GONE);
				}

				// Excluded users show the grey icon and get no listeners or contact tags, so
				// tapping them does nothing.
				if (getExcludeUserIds().contains(tag.getUserId())) {
					// 该人员为已经选取的，为灰色
					holder.ivAddMem.setOnClickListener(null);
					convertView.setOnClickListener(null);
					holder.ivAddMem.setTag(R.id.tag_msg, null);
					convertView.setTag(R.id.tag_msg, null);
					holder.ivAddMem.setVisibility(View.VISIBLE);
					holder.ivAddMem.setBackgroundResource(R.drawable.addmem_noselect);
					
				} else {
					holder.ivAddMem.setVisibility(View.VISIBLE);
					// Membership is decided by ContactsInfoVO equality and picks the green
					// (selected) or dark (unselected) icon.
					if (lstCurrentSelectMembers.contains(tag)) {
						holder.ivAddMem.setBackgroundResource(R.drawable.addmem_green);
					} else {
						holder.ivAddMem.setBackgroundResource(R.drawable.addmem_dark);
					}
					holder.ivAddMem.setTag(R.id.tag_msg, tag);
					convertView.setTag(R.id.tag_msg, tag);
					// Rows can be toggled when the contact has IM permission or the screen is in
					// single-select mode; otherwise only the row responds, with the no-permission
					// toast.
					if (MessageUtil.haveImPermission(tag.getImPermit()) || SelectMembersUtils.isSingleSelect(getIntent())) {
						// 判断是否有IM权限,单选模式不显示ListView灰色和弹出对话框
						holder.ivAddMem
								.setOnClickListener(getToggleSelectViewListener());
						convertView
								.setOnClickListener(getToggleSelectViewListener());
					} else {
						holder.ivAddMem.setOnClickListener(null);
						convertView.setOnClickListener(getNoImPermissionListener());
					}
				}
			} else if (isAddFriendMode) {
				holder.ivAddMem.setVisibility(View.GONE);
				holder.noImPermissionIv.setVisibility(View.GONE);
				// The current user sees neither button; INVISIBLE rather than GONE keeps the row
				// layout the same width as other rows.
				if (tag.getUserId().equals(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
					holder.btnAddFriend.setVisibility(View.INVISIBLE);
					holder.bntIsFreind.setVisibility(View.INVISIBLE);
				} else if (ContactUtils.isFriend(tag.getRelation())) {
					holder.bntIsFreind.setVisibility(View.VISIBLE);
					holder.btnAddFriend.setVisibility(View.INVISIBLE);
				} else {
					holder.btnAddFriend.setVisibility(View.VISIBLE);
					holder.bntIsFreind.setVisibility(View.INVISIBLE);
				}
				// The contact is stored on the button so the click handler acts on whatever
				// contact the reused row shows at click time.
				holder.btnAddFriend.setTag(R.id.tag_msg, tag);
				holder.btnAddFriend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final ContactsInfoVO item = (ContactsInfoVO) v
								.getTag(R.id.tag_msg);
						// Contacts that need verification go to the add-friend page; others get a
						// request sent directly, with a message built from the current user's
						// name.
						if (ContactUtils.needFriendVerify(item)) {
							ContactUtils.goToAddFriendActivity(getActivity(), item.getUserId());
						} else {
							String msg = ResourcesUtil
									.getString(R.string.friend_verify_request_msg,
											UserProfileManager.getInstance().getCurrentUserInfo().getUserName());
							final String userId = item.getUserId();
							final String userName = item.getUserName();
							ContactUtils.addFriend(userId, msg,
									new ContactModel.AddFriendCallBack() {
										@Override
										public void addFriendSuccess() {
											if (!UserProfileManager
													.getInstance()
													.haveImPermission()) {
												SnapToast
														.showToast(
																getActivity(),
																R.string.friend_have_no_im_permission_tip2);
											} else {
												if (MessageUtil
														.haveImPermission(item
																.getImPermit())) {
													ContactUtils.SingleChatInfo info = new ContactUtils.SingleChatInfo();
													info.setAvatarUrl(UrlConstant.getUserAvatarUrlSmall(userId));
													info.setUserId(userId);
													info.setName(userName);
													ContactUtils.doSingleChat(
															getActivity(), info);
												} else {
													SnapToast
															.showToast(
																	getActivity(),
																	R.string.friend_have_no_im_permission_tip);
												}
											}
										}

										@Override
										public void addFriendFailed(
												String errorMsg) {
											SnapToast
													.showToast(getActivity(),
															errorMsg);
										}
									});
						}
					}
				});
				
				convertView.setOnClickListener(onItemClickListener);
			} else {
				holder.noImPermissionIv.setVisibility(View.GONE);
				holder.ivAddMem.setVisibility(View.GONE);
				convertView.setOnClickListener(onItemClickListener);
			}
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView,ViewGroup parent) {
			// Sections with no rows get a separate empty header layout; a new header view is
			// inflated on every call.
			if (getCountForSection(section) > 0) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.groups_list_head, null);
				((TextView) convertView.findViewById(R.id.group_head_name))
						.setText(sections[section]);
			} else {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.groups_list_null_head, null);
			}
			return convertView;
		}

		/**
		 * Created once and shared by all rows, since the listener reads the contact from the
		 * clicked view's tag.
		 */
		NoImPermissionListener getNoImPermissionListener() {
			if (mNoImPermissionListener == null) {
				mNoImPermissionListener = new NoImPermissionListener();
			}
			return mNoImPermissionListener;
		}

		ToggleSelectViewListener getToggleSelectViewListener() {
			if (mToggleSelectViewListener == null) {
				mToggleSelectViewListener = new ToggleSelectViewListener();
			}
			return mToggleSelectViewListener;
		}

		private class NoImPermissionListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				ContactsInfoVO tag = (ContactsInfoVO) v.getTag(R.id.tag_msg);
				SnapToast.showToast(NewOrgMemberListActivity.this,
						getString(R.string.target_have_no_im_permission_tip));
			}
		}

		/**
		 * Can be attached to the row or to its add icon, so it finds the icon first. Single-select
		 * hands the contact straight to SelectMembersUtils; multi-select flips membership in
		 * lstCurrentSelectMembers and updates both the icon and the bottom bar.
		 */
		private class ToggleSelectViewListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				ContactsInfoVO tag = (ContactsInfoVO) v.getTag(R.id.tag_msg);
				ImageView ivAddMem = null;
				if (v.getId() == R.id.iv_addmem) {
					ivAddMem = (ImageView) v;
				} else {
					ivAddMem = (ImageView) v.findViewById(R.id.iv_addmem);
				}
				if (SelectMembersUtils.isSingleSelect(getIntent())) {
					SelectMembersUtils.invokeListener(tag);
				} else {
					if (lstCurrentSelectMembers.contains(tag)) {
						lstCurrentSelectMembers.remove(tag);
					} else {
						lstCurrentSelectMembers.add(tag);
					}
					if (lstCurrentSelectMembers.contains(tag)) {
						ivAddMem.setBackgroundResource(R.drawable.addmem_green);
					} else {
						ivAddMem.setBackgroundResource(R.drawable.addmem_dark);
					}
					selectMembersBottom.updateListView(lstCurrentSelectMembers);
				}
			}
		}
	}

	/**
	 * Row view holder; data holds the contact last bound to the row so the detail click uses the
	 * current one.
	 */
	class VH {
		ImageView imgPhoto;
		ImageView noImPermissionIv;
		TextView tvName;
		ImageView ivAddMem;
		Button btnAddFriend;
		Button bntIsFreind;
		ContactsInfoVO data;
	}

	@UIEventHandler(UIEventType.FriendMsgAccept)
	public void eventOnFriendMsgAccept(UIEvent event) {
		if (isAddFriendMode) {
			loadData(getDeptId(), false);			
		}
	}

	@UIEventHandler(UIEventType.FriendMsgDelete)
	public void eventOnFriendMsgDelete(UIEvent event) {
		if (isAddFriendMode) {
			loadData(getDeptId(), false);			
		}
	}

	/**
	 * The intent extra is read at most once; when absent an empty list is cached, so later
	 * contains checks never meet null.
	 */
	public ArrayList<String> getExcludeUserIds() {
		if (this.excludeUserIds == null) {
			this.excludeUserIds = getIntent().getStringArrayListExtra(
					"myExcludeUserIds");
		}
		if (this.excludeUserIds == null) {
			this.excludeUserIds = new ArrayList<String>();
		}
		return excludeUserIds;
	}

	/**
	 * Replaces the field's initial empty list with the intent's preselected members, or a new
	 * empty list when none were passed.
	 */
	private void initCurrentSelect() {
		lstCurrentSelectMembers = getIntent().getParcelableArrayListExtra(
				"mySelectUserVOs");
		if (lstCurrentSelectMembers == null) {
			lstCurrentSelectMembers = new ArrayList<ContactsInfoVO>();
		}
		selectMembersBottom.updateListView(lstCurrentSelectMembers);
	}

	/**
	 * In selection mode, backing out still returns RESULT_OK with the current selection, so the
	 * caller receives changes made on this screen.
	 */
	private void doBack() {
		if (isSelectMemberMode) {
			Intent data = new Intent();
			data.putParcelableArrayListExtra("mySelectUserVOs",
					lstCurrentSelectMembers);
			setResult(Activity.RESULT_OK, data);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		doBack();
	}

	@Override
	protected void onDestroy() {
		// Both removals mirror the registrations in onCreate, under the same conditions.
		if (isSelectMemberMode) {
			SelectMembersUtils.removeFromActivityStacks(this);
		}
		if (NMafStringUtils.isNotEmpty(currentGroupId)) {
			imProvider.removeHandler(groupChangeHandler);
		}
		super.onDestroy();
	}

	// 监控群信息变化消息
	private IMessageHandler groupChangeHandler = new IMessageHandler() {
		// The topic is the group-change prefix plus currentGroupId, the same string handlMessage
		// checks destinations against.
		@Override
		public String unSub() {
			return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + currentGroupId;
		}

		@Override
		public void handlMessage(String data) {
		}

		// Only messages for this group's topic are handled; dissolved and user changes each post
		// one MSG_GROUP_CHANGE_INFO message carrying the dialog text, and name changes are
		// ignored.
		@Override
		public void handlMessage(ReceivedMessageBean data) {
			String myUserId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
			if (data.getDestination().equals(
					Constant.Topic.RECEIVE_GROUP_CHANGE
							.getTopicStr() + currentGroupId)) {
				String type = data.getData().getType();
				String extra = data.getData().getValue();
				
				if (type.equals("dissolved")) {
					//解散群组
					String changeInfo = getString(R.string.title_group_dissolved);
					Message msg = mHandler.obtainMessage(SelectMembersUtils.MSG_GROUP_CHANGE_INFO, changeInfo);
					mHandler.sendMessage(msg);	
				} else if (type.equals("user")) { 
					//成员变化，可能是自己被删除
					//extra为空字符串当移除所有
					String changeInfo = "";
					
					// A non-empty extra naming the logged-in user means this user was removed; any
					// other member change, including an empty extra, gets the generic
					// member-changed text.
					if (!NMafStringUtils.isEmpty(extra) && ContactUtils.isCurrentLoginedUser(extra)) {
						changeInfo = getString(R.string.title_group_removed);
					} else {
						changeInfo = getString(R.string.title_group_member_changed);
					}
					Message msg = mHandler.obtainMessage(SelectMembersUtils.MSG_GROUP_CHANGE_INFO, changeInfo);
					mHandler.sendMessage(msg);					
				} else if (type.equals("name")) {
					//列表不用更新名称					
				}
			}
		}
	};

	/**
	 * Holds the activity through a weak reference and returns early once it is cleared; otherwise
	 * it shows the group change dialog with the text carried in msg.obj.
	 */
	class MyHandler extends Handler {
		WeakReference<NewOrgMemberListActivity> ins;

		MyHandler(NewOrgMemberListActivity ins) {
			this.ins = new WeakReference<NewOrgMemberListActivity>(ins);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NewOrgMemberListActivity ins2 = ins.get();
			if (ins2 == null) {
				return;
			}
			if (msg.what == SelectMembersUtils.MSG_GROUP_CHANGE_INFO) {
				String helpInfo = (String) msg.obj;
				showGroupChangeInfoDialog(helpInfo);
			} 
		}
	}
}
