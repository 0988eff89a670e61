/*
 * Searches the current user's mail on the server and shows the hits in a pull-to-refresh list with
 * a load-more footer. Tab clicks, the search button, pull-down and scrolling to the footer all
 * call requestData. requestData posts the keyword, the selected searchType and a lastTime cursor,
 * then appends the parsed ReceListVo records to mailData, which the adapter displays. The scroll
 * listener and the response handler share the isLoadingData and ableToPull flags and the footer
 * views, and the handler resets them on each outcome. Starring and deleting go through changeMail,
 * and returning from a mail's detail screen marks it read in onActivityResult.
 */
package com.neusoft.snap.pingan.mail.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.mail.adapter.MailAdapter;
import com.neusoft.snap.pingan.mail.utils.MailUtils;
import com.neusoft.snap.pingan.mail.vo.ReceListVo;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.PullToRefreshListViewGai;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailSearchActivity extends NmafFragmentActivity implements View.OnClickListener {

	private EditText searchTxt;
	private TextView searchBtn, sender, rece, theme, all;
	// 定义mailAdapter变量
	private MailAdapter mailAdapter;
	// 搜索结果邮件列表
	private List<ReceListVo> mailData;
	// 初始化显示类型为发件人
	private int Type = 1;
	// 定义mailLv变量
	private PullToRefreshListViewGai mailLv;
	// 是否正在加载数据
	private boolean isLoadingData = false;
	// ListView Footer
	private View lvFavorite_footer;
	private ProgressBar lvFavorite_foot_progress;
	private TextView lvFavorite_foot_more;
	// 是否可以滑动
	private boolean ableToPull = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_search);

		// Created before initListView because the adapter is built on this list, and requestData,
		// clearData and changeMail all change this same list.
		mailData = new ArrayList<ReceListVo>();

		initView();
		initListView();
	}

	private void initView() {
		searchTxt = (EditText) findViewById(R.id.activity_mail_search_txt);
		searchBtn = (TextView) findViewById(R.id.activity_mail_search_btn);
		sender = (TextView) findViewById(R.id.activity_mail_search_sender);
		rece = (TextView) findViewById(R.id.activity_mail_search_rece);
		theme = (TextView) findViewById(R.id.activity_mail_search_theme);
		all = (TextView) findViewById(R.id.activity_mail_search_all);

		sender.setOnClickListener(this);
		rece.setOnClickListener(this);
		theme.setOnClickListener(this);
		all.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		findViewById(R.id.activity_mail_search_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onBackPressed();
					}
				});
	}

	private void initListView() {
		mailLv = (PullToRefreshListViewGai) this
				.findViewById(R.id.activity_mail_search_lv);
		mailAdapter = new MailAdapter(this, mailData, 1);
		mailLv.setAdapter(mailAdapter);
		// Each callback receives the row position, which the code uses directly as an index into
		// mailData.
		mailAdapter.setBack(new MailAdapter.MailClickBack() {
			@Override
			public void delete(int position) {
				changeMail(position, false);
			}

			@Override
			public void star(int position) {
				changeMail(position, true);
			}

			@Override
			public void clickItem(int position) {
				// 搜索到的都是收件箱的邮件(type 1)
				Bundle bundle = new Bundle();
				bundle.putSerializable("vo", mailData.get(position));
				bundle.putInt("type", 1);
				bundle.putInt("position", position);
				// Request code 2 is the one onActivityResult checks before marking the mail read.
				startActivityForResult(new Intent(MailSearchActivity.this, MailDetailActivity.class).putExtras(bundle), 2);
			}
		});
		// 实例化ListView底部View，设置不可见
		lvFavorite_footer = getLayoutInflater().inflate(
				R.layout.listview_footer2, null);
		lvFavorite_foot_progress = (ProgressBar) lvFavorite_footer
				.findViewById(R.id.listview_foot_progress);
		lvFavorite_foot_more = (TextView) lvFavorite_footer
				.findViewById(R.id.listview_foot_more);

		// The footer starts hidden, and the response handler shows it only when a load-more
		// returns no records.
		lvFavorite_footer.setVisibility(View.GONE);
		mailLv.addFooterView(lvFavorite_footer);
		mailLv
				.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);

		// ListView 滑动事件
		mailLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Each scroll-state change is first passed on to mailLv's own handler, and only
				// then does the load-more check run.
				mailLv.onScrollStateChanged(view, scrollState);

				// With no results there is no last item to take lastTime from, so load-more is
				// skipped.
				if (mailData.size() == 0) {
					return;
				}

				boolean scrollEnd = false;
				try {
					// The end counts as reached when the footer's position equals the last visible
					// position. Any exception here is treated as not at the end.
					if (view.getPositionForView(lvFavorite_footer) == view
							.getLastVisiblePosition()) {
						scrollEnd = true;
					}
				} catch (Exception e) {
					scrollEnd = false;
				}

				if (scrollEnd && ableToPull) {
					lvFavorite_foot_more.setText(R.string.load_ing);
					lvFavorite_foot_progress.setVisibility(View.VISIBLE);
					// The footer text and progress update on every stop at the end. Only the first
					// stop starts requestData(2), and further stops do nothing until the handler
					// clears isLoadingData.
					if (!isLoadingData) {
						isLoadingData = true;
						requestData(2);
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mailLv.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});

		mailLv.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-down refresh sends the first item's sendTime as lastTime.
				requestData(1);
			}
		});

	}

	/**
	 * 设置空View
	 * 
	 * @param type
	 *            0表示加载数据，1表示显示无邮箱数据，2表示显示获取邮箱数据失败
	 */
	private void setEmptyView(int type) {
		// The empty layout is registered with the list again on every call. A type other than 0, 1
		// or 2 keeps the old text but still registers the layout.
		View emptyLayout = (View) findViewById(R.id.activity_mail_search_empty_lin);
		TextView emptyText = (TextView) findViewById(R.id.activity_mail_search_empty_txt);
		if (type == 0) {
			emptyText
					.setText(getString(R.string.pingan_mail_search_searching_data));
		} else if (type == 1) {
			emptyText
					.setText(getString(R.string.pingan_mail_search_search_empty_data));
		} else if (type == 2) {
			emptyText
					.setText(getString(R.string.pingan_mail_search_search_failed));
		}

		mailLv.setEmptyView(emptyLayout);
	}

	private void clickMailType(int type) {

		// The selected tab gets white text on pan_text_green, and the other three go back to green
		// text on mail_search_bg. A value outside 1 to 4 changes nothing, including Type.
		switch (type) {
		case 1:
			Type = 1;
			sender.setTextColor(getResources().getColor(R.color.white));
			sender.setBackgroundColor(getResources().getColor(
					R.color.pan_text_green));
			rece.setTextColor(getResources().getColor(R.color.pan_text_green));
			rece.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mail_search_bg));
			theme.setTextColor(getResources().getColor(R.color.pan_text_green));
			theme.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mail_search_bg));
			all.setTextColor(getResources().getColor(R.color.pan_text_green));
			all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mail_search_bg));
			break;
		case 2:
			Type = 2;
			rece.setTextColor(getResources().getColor(R.color.white));
			rece.setBackgroundColor(getResources().getColor(
					R.color.pan_text_green));
			sender.setTextColor(getResources().getColor(R.color.pan_text_green));
			sender.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mail_search_bg));
			theme.setTextColor(getResources().getColor(R.color.pan_text_green));
			theme.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mail_search_bg));
			all.setTextColor(getResources().getColor(R.color.pan_text_green));
			all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mail_search_bg));
			break;
		case 3:
			Type = 3;
			theme.setTextColor(getResources().getColor(R.color.white));
			theme.setBackgroundColor(getResources().getColor(
					R.color.pan_text_green));
			rece.setTextColor(getResources().getColor(R.color.pan_text_green));
			rece.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mail_search_bg));
			sender.setTextColor(getResources().getColor(R.color.pan_text_green));
			sender.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mail_search_bg));
			all.setTextColor(getResources().getColor(R.color.pan_text_green));
			all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mail_search_bg));
			break;
		case 4:
			Type = 4;
			all.setTextColor(getResources().getColor(R.color.white));
			all.setBackgroundColor(getResources().getColor(
					R.color.pan_text_green));
			rece.setTextColor(getResources().getColor(R.color.pan_text_green));
			rece.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mail_search_bg));
			theme.setTextColor(getResources().getColor(R.color.pan_text_green));
			theme.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mail_search_bg));
			sender.setTextColor(getResources().getColor(R.color.pan_text_green));
			sender.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mail_search_bg));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Switching tab always clears the old results. It searches again at once only when the
		// trimmed keyword is non-empty; otherwise only the selection changes.
		switch (v.getId()) {
		case R.id.activity_mail_search_sender:
			clickMailType(1);
			Type = 1;
			clearData();
			if (searchTxt.getText().toString().trim().length() > 0) {
				requestData(0);
			}
			break;
		case R.id.activity_mail_search_rece:
			clickMailType(2);
			Type = 2;
			clearData();
			if (searchTxt.getText().toString().trim().length() > 0) {
				requestData(0);
			}
			break;
		case R.id.activity_mail_search_theme:
			clickMailType(3);
			Type = 3;
			clearData();
			if (searchTxt.getText().toString().trim().length() > 0) {
				requestData(0);
			}
			break;
		case R.id.activity_mail_search_all:
			clickMailType(4);
			Type = 4;
			clearData();
			if (searchTxt.getText().toString().trim().length() > 0) {
				requestData(0);
			}
			break;
		case R.id.activity_mail_search_btn:
			// The search button needs a non-empty trimmed keyword. Blank input only shows a toast
			// and leaves the current results in place.
			if (searchTxt.getText().toString().trim().length() > 0) {
				clearData();
				requestData(0);
			} else {
				SnapToast.showToast(this,
						getString(R.string.pingan_mail_search_remind_input_search_data));
			}

			break;
		}
	}

	/** 移除数据 */
	private void clearData() {
		// The adapter is notified only when something was actually removed.
		if (mailData.size() > 0) {
			mailData.clear();
			mailAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 请求邮箱搜索
	 * 
	 * @param pull
	 *            0为新搜索，1为下拉刷新，2为上拉加载
	 */
	private void requestData(final int pull) {
		RequestParams params = new RequestParams();
		params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
		params.put("searchType", Type);
		params.put("searchStr", searchTxt.getText().toString().trim());
		// lastTime acts as a cursor: empty for a new search, the first item's sendTime for
		// pull-down and the last item's sendTime for load-more. For example, if three results are
		// shown and the third has sendTime T, load-more sends T. A pull value other than 0, 1 or 2
		// sends no lastTime at all.
		if (pull == 0) {
			params.put("lastTime", "");
		} else if (pull == 1) {
			// 列表为空时没有可参照的时间
			params.put("lastTime", mailData.isEmpty() ? "" : mailData.get(0).getSendTime());
		} else if (pull == 2) {
			// This needs a non-empty list, which the scroll listener ensures by returning early
			// when mailData is empty.
			params.put("lastTime", mailData.get(mailData.size() - 1)
					.getSendTime());
		}

		SnapHttpClient.postDirect(MailUtils.MailSearch, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						// While the request is in flight, the empty view shows the searching text.
						setEmptyView(0);
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);

						Log.e("搜索邮件返回的数据:", response.toString());
						// The size is taken before parsing, so a JSONException partway through can
						// drop only the records this response added. For example, with 10 items
						// and a fourth new record missing a key, three records are added, and
						// subList(10, 13).clear() restores the original 10.
						final int oldSize = mailData.size();
						try {
							if (MailUtils
									.judgeMailNetBack(response.getString("retcode"))) {
								// New records are appended to the end of mailData for every pull
								// type, pull-down included.
								if (response.getInt("totalNum") > 0) {
									JSONArray jsonArray = response
											.getJSONArray("data");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = jsonArray
												.getJSONObject(i);
										ReceListVo listVo = new ReceListVo();

										listVo.setMailId(jsonObject
												.getString("mailId"));
										listVo.setTitle(jsonObject
												.getString("title"));
										listVo.setUserId(jsonObject
												.getString("userId"));
										listVo.setFromName(jsonObject
												.getString("fromName"));
										listVo.setFromMail(jsonObject
												.getString("fromMail"));
										listVo.setIsRead(jsonObject.getBoolean("isRead"));
										listVo.setIsStar(jsonObject
												.getBoolean("isStar"));
										listVo.setSendTime(jsonObject
												.getString("sendTime"));
										listVo.setToName(jsonObject
												.getString("toName"));
										listVo.setToMail(jsonObject
												.getString("toMail"));
										listVo.setCcName(jsonObject
												.getString("ccName"));
										listVo.setCcMail(jsonObject
												.getString("ccMail"));
										listVo.setHasAttachment(jsonObject
												.getBoolean("hasAttachment"));
										listVo.setContent(jsonObject
												.getString("content"));
										listVo.setAttachmentNum(jsonObject
												.getInt("attachmentNum"));
										listVo.setHeaderHtml(jsonObject
												.getString("headerHtml"));
										listVo.setFromUserId(jsonObject
												.getString("fromUserId"));
										listVo.setToUserId(jsonObject
												.getString("toUserId"));
										listVo.setCcUserId(jsonObject
												.getString("ccUserId"));

										mailData.add(listVo);
									}

									// Success resets every piece of loading state: the refresh
									// animation, both flags and the footer.
									mailAdapter.notifyDataSetChanged();
									Log.e("加载数据完成", mailData.size() + " ");
									ableToPull = true;
									mailLv.onRefreshComplete();
									isLoadingData = false;
									lvFavorite_footer
											.setVisibility(View.GONE);
								} else {
									// When totalNum is not above zero, showNoData picks between
									// the empty view and a toast. On a load-more, the footer also
									// shows the already-loaded text with its progress hidden.
									showNoData();
									if (pull == 2) {
										lvFavorite_footer
												.setVisibility(View.VISIBLE);
										lvFavorite_foot_progress
												.setVisibility(View.GONE);
										lvFavorite_foot_more
												.setText(getResources()
														.getString(
																R.string.already_load_data));
										ableToPull = true;
									}
									mailLv.onRefreshComplete();

									isLoadingData = false;
								}
							} else {
								// When judgeMailNetBack rejects the retcode, loading state is
								// reset and the server's retmsg is shown, while the list keeps its
								// records.
								finishLoading();
								SnapToast.showToast(MailSearchActivity.this,
										response.getString("retmsg"));
							}

						} catch (JSONException e) {
							mailData.subList(oldSize, mailData.size()).clear();
							mailAdapter.notifyDataSetChanged();
							finishLoading();
							SnapToast.showToast(MailSearchActivity.this,
									R.string.pingan_mail_search_search_failed);
							setEmptyView(2);
						}
					}

					@Override
					public void onFailure(Throwable e, String s) {
						super.onFailure(e, s);
						// A network failure shows a toast, switches the empty view to the failed
						// text and resets loading state.
						SnapToast
								.showToast(
										MailSearchActivity.this,
										R.string.pingan_mail_search_search_failed);
						setEmptyView(2);
						finishLoading();
					}
				});
	}

	/**
	 * 删除或标星(取消标星)邮件，同邮箱主页
	 */
	private void changeMail(int position, final boolean star) {
		// vo is captured here, so the handler acts on this object even if the list changes
		// meanwhile. Deletion also removes it by object rather than by index.
		final ReceListVo vo = mailData.get(position);
		RequestParams params = new RequestParams();
		params.put("mailIds", vo.getMailId());
		if (star) {
			// For a star request, isStar sends the target state: "0" when the mail is currently
			// starred, "1" otherwise. A delete sends only mailIds.
			params.put("isStar", vo.getIsStar() ? "0" : "1");
		}
		SnapHttpClient.postDirect(star ? MailUtils.MailStar : MailUtils.MailDelete, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							if (MailUtils.judgeMailNetBack(response.getString("retcode"))) {
								if (star) {
									// The local star flag is toggled only after the server accepts
									// the change.
									vo.setIsStar(!vo.getIsStar());
								} else {
									mailData.remove(vo);
									// The empty text becomes the no-data message, so a list
									// emptied by this delete shows that message.
									setEmptyView(1);
								}
								mailAdapter.notifyDataSetChanged();
							} else {
								SnapToast.showToast(MailSearchActivity.this, response.getString("retmsg"));
							}
						} catch (JSONException e) {
							// The toast is a delete error for a delete. For a star request it is
							// the cancel-star error while the mail is still starred, and the star
							// error otherwise. vo is left unchanged on failure, so its flag still
							// shows the state before the request.
							SnapToast.showToast(MailSearchActivity.this, !star ? R.string.pingan_mail_main_delete_mail_error
									: vo.getIsStar() ? R.string.pingan_mail_main_cancel_star_mail_error : R.string.pingan_mail_main_star_mail_error);
						}
					}

					@Override
					public void onFailure(Throwable e, String s) {
						super.onFailure(e, s);
						SnapToast.showToast(MailSearchActivity.this, !star ? R.string.pingan_mail_main_delete_mail_error
								: vo.getIsStar() ? R.string.pingan_mail_main_cancel_star_mail_error : R.string.pingan_mail_main_star_mail_error);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 邮件详情返回：读完的邮件同收件箱一样标为已读
		if (requestCode == 2 && resultCode == RESULT_OK && data.getBooleanExtra("isOk", true)) {
			mailData.get(data.getIntExtra("pos", 0)).setIsRead(true);
			mailAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shared reset for the error paths: it ends the refresh animation, clears isLoadingData and
	 * hides the footer.
	 */
	private void finishLoading() {
		mailLv.onRefreshComplete();
		isLoadingData = false;
		lvFavorite_footer.setVisibility(View.GONE);
	}

	/**
	 * If the list is empty, the no-data empty view is shown. Otherwise the existing results stay
	 * and a toast shows the same no-data message.
	 */
	private void showNoData() {
		if (mailData.size() == 0) {
			setEmptyView(1);
		} else {
			SnapToast.showToast(MailSearchActivity.this,
					R.string.pingan_mail_search_search_empty_data);
		}
	}
}
