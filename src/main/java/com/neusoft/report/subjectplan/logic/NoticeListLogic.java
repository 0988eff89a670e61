/*
 * Loads authority and menu data for the current user and caches it locally, then notifies the
 * shared `delegate` with a `NOTICE_ACTION` value. Each method pairs a Gson `onProcess` with an
 * `onSuccess` that turns a bad HTTP status or body code into an `HttpClientException`. It then
 * routes that exception through its own `onFailure` to `launchDataError`. Errors built here carry
 * only code and message, with no action flag in userInfo. Cached results are written whether or
 * not a delegate is set.
 */
package com.neusoft.report.subjectplan.logic;

import com.google.gson.Gson;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.http.HttpClient;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;
import com.neusoft.report.repthe.dto.AuthorityDto;
import com.neusoft.report.repthe.entity.AuthorityEntiy;
import com.neusoft.report.subjectplan.dto.EditMenutDto;
import com.neusoft.report.subjectplan.dto.NewsroomMenusWrapperDto;

import java.util.HashMap;
import java.util.List;

public class NoticeListLogic {

	private String TAG = NoticeListLogic.class.getName();

	/**
	 * Receives results and errors from every callback; when null, caching still happens but no
	 * notification is sent.
	 */
	private IListLaunch delegate;
	
	public IListLaunch getDelegate() {
		return delegate;
	}

	public void setDelegate(IListLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * Action.
	 */
	public enum NOTICE_ACTION {
		GET_NOTICE_LIST, 
		GET_NOTICE_TOP_LIST,
		GET_SUEAUTHORITY,
		GET_SHOW_FUNCTION,
		AUTHORITY,
		MANUSCRIPT_AUTHORITY,
		MENU_AUTHORITY,
		MANUSCRIPT_EDIT_AUTHORITY
	}

	public enum SHOW_FUNCTION {
		/**
		 * Each constant pairs an integer index with a string key, exposed through `getIndex` and
		 * `getName`.
		 */
		IS_SUE_AUTHORITY(0, "issueAuthority"),
		NOTICE_AUTHORITY(1, "noticeAuthority"),
		APPROVAL_AUTHORITY(2, "approvalAuthority"),
		CHOOSE_AUTHORITY(3, "chooseAuthority"),
		REPTHE_AUTHORITY(4, "reptheAuthority"),
		SUMMARY_AUTHORITY(5, "summaryAuthority");

		private int index;
		private String name;
		SHOW_FUNCTION(int index, String name) {
			this.index = index;
			this.name = name;
		}

		public int getIndex() {
			return index;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * @param userId
	 */
	public void sendEvent(String eventId,String eventData,String userId) {
		// Parameters are remapped: eventId becomes appId and eventData becomes appName. The body
		// is posted as JSON to the same `AUTHORITY_LIST` endpoint used by `getAuthority`.
		HashMap<String, Object> inputData = new HashMap<>();
		inputData.put("appId",eventId);
		inputData.put("appName",eventData);
		inputData.put("userId",userId);
		HttpClient httpClient = HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<BdzhModel>() {

			@Override
			public void onSuccess(int statusCode, BdzhModel dtoBDZH) {

			}

			@Override
			public void onFailure(HttpClientException e) {
				if (delegate != null) {
					// Failure is reported with an `ErrorInfo` left at its defaults, without code
					// or message.
					ErrorInfo errorInfo = new ErrorInfo();
					delegate.launchDataError(errorInfo);
				}
			}

			@Override
			public BdzhModel onProcess(String response) {
				Gson gson = new Gson();
				BdzhModel dtoBDZH = gson.fromJson(response, BdzhModel.class);
				return dtoBDZH;
			}

		});
		httpClient.postJson(Constant.AUTHORITY_LIST, CCPApplication.getInstance().getBdzhHeader(), inputData);
	}

	public void getManuscriptAuthority() {
		HttpClient httpClient = HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<NewsroomMenusWrapperDto>() {

			@Override
			public void onSuccess(int statusCode, NewsroomMenusWrapperDto dtoBDZH) {
				// Only the HTTP status is checked here; no body code is examined before caching.
				if (statusCode == Constant.KEY_CODE_SUCCESS ) {
					// The menu data is cached as JSON before the delegate is notified, so a
					// listener can already read it from `DataStoreUtil`.
					DataStoreUtil.setNewsroomMenu(CCPApplication.getInstance().getBaseContext(), new Gson().toJson(dtoBDZH.getData()));
					if (delegate != null) {
						delegate.launchData(dtoBDZH.getData(), NOTICE_ACTION.MANUSCRIPT_AUTHORITY, null);
					}
				}else {
					// Reuses the HTTP status as the error code together with the body's message.
					onFailure(new HttpClientException(statusCode, dtoBDZH.getMessage()));
				}
			}

			@Override
			public void onFailure(HttpClientException e) {
				if (delegate != null) {
					ErrorInfo errorInfo = new ErrorInfo();
					errorInfo.setErrorCode(e.getCode());
					errorInfo.setErrorMsg(e.getMessage());
					delegate.launchDataError(errorInfo);
				}
			}

			@Override
			public NewsroomMenusWrapperDto onProcess(String response) {
				Gson gson = new Gson();
				NewsroomMenusWrapperDto dtoBDZH = gson.fromJson(response, NewsroomMenusWrapperDto.class);
				return dtoBDZH;
			}

		});

		httpClient.get(UrlConstant.GET_MANUSCRIPT_FUNCTION, CCPApplication.getInstance().getBdzhHeader());
	}

	/**
	 * @param userId
	 */
	public void getAuthority(String userId) {
		HashMap<String, Object> inputData = new HashMap<>();
		// The only parameter posted is the user id, sent as JSON to `AUTHORITY_LIST`.
		inputData.put("userId",userId);
		HttpClient httpClient = HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<AuthorityDto>() {

			@Override
			public void onSuccess(int statusCode, AuthorityDto dtoBDZH) {
				if (statusCode == Constant.KEY_CODE_SUCCESS ) {
					if (dtoBDZH.getCode() == Constant.KEY_CODE_SUCCESS ) {
						// The table is cleared before saving, so it mirrors the latest response
						// only. A null or empty list leaves it empty rather than keeping older
						// entries.
						CCPApplication.getInstance().getAuthorityDao().clearAllData();
						 List<AuthorityEntiy> data = dtoBDZH.getData();
						if (data != null && !data.isEmpty()) {
							CCPApplication.getInstance().getAuthorityDao().save(data);
						}
						if (delegate != null) {
							// No data is passed; the result lives only in the authority DAO.
							delegate.launchData(null, NOTICE_ACTION.AUTHORITY, null);
						}
					} else {
						// A body-level failure reports the body code, while the branch below
						// reports the HTTP status.
						onFailure(new HttpClientException(dtoBDZH.getCode(), dtoBDZH.getMessage()));
					}
				}else {
					onFailure(new HttpClientException(statusCode, dtoBDZH.getMessage()));
				}
			}

			@Override
			public void onFailure(HttpClientException e) {
				if (delegate != null) {
					ErrorInfo errorInfo = new ErrorInfo();
					errorInfo.setErrorCode(e.getCode());
					errorInfo.setErrorMsg(e.getMessage());
					delegate.launchDataError(errorInfo);
				}
			}

			@Override
			public AuthorityDto onProcess(String response) {
				Gson gson = new Gson();
				AuthorityDto dtoBDZH = gson.fromJson(response, AuthorityDto.class);
				return dtoBDZH;
			}

		});
		httpClient.postJson(Constant.AUTHORITY_LIST, CCPApplication.getInstance().getBdzhHeader(), inputData);
	}

	public void getEditAuthority() {
		HttpClient httpClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<EditMenutDto>() {

			@Override
			public void onSuccess(int statusCode, EditMenutDto dtoBDZH) {
				if (statusCode == Constant.KEY_CODE_SUCCESS ) {
					// The body code is compared with `KEY_STATUS_SUCCESS`, not `KEY_CODE_SUCCESS`
					// as in `getAuthority`.
					if (dtoBDZH.getCode() == Constant.KEY_STATUS_SUCCESS ) {
						// The edit menu is cached as JSON under its own store entry, separate from
						// the newsroom menu written by `getManuscriptAuthority`.
						DataStoreUtil.setNewsroomEditMenu(CCPApplication.getInstance().getBaseContext(), new Gson().toJson(dtoBDZH.getData()));
						if (delegate != null) {
							// As in `getAuthority`, the delegate gets null data and must read the
							// cached menu.
							delegate.launchData(null, NOTICE_ACTION.MANUSCRIPT_EDIT_AUTHORITY, null);
						}
					} else {
						onFailure(new HttpClientException(dtoBDZH.getCode(), dtoBDZH.getMessage()));
					}
				}else {
					onFailure(new HttpClientException(statusCode, dtoBDZH.getMessage()));
				}
			}

			@Override
			public void onFailure(HttpClientException e) {
				if (delegate != null) {
					ErrorInfo errorInfo = new ErrorInfo();
					errorInfo.setErrorCode(e.getCode());
					errorInfo.setErrorMsg(e.getMessage());
					delegate.launchDataError(errorInfo);
				}
			}

			@Override
			public EditMenutDto onProcess(String response) {
				Gson gson = new Gson();
				EditMenutDto dtoBDZH = gson.fromJson(response, EditMenutDto.class);
				return dtoBDZH;
			}

		});
		// Uses `getHttpClient` rather than the `getHttpClientLong` used by the other three methods
		// in this class.
		httpClient.get(Constant.EEDIT_AUTHORITY_LIST, CCPApplication.getInstance().getBdzhHeader());
	}

}
