package com.neusoft.sxzm.draft.logic;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.draft.dto.PageStylesDto;
import com.neusoft.sxzm.draft.dto.StackDto;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the manuscript and page requests. Every outcome reaches the delegate through launchData or
 * launchDataError, tagged under Constant.KEY_FLAG with a MANUSCRIPT_RATIFY value, so one delegate
 * can tell which request answered. When delegate is null, nothing is reported.
 */
public class StoryLogic {
	/** 逻辑处理回调委托 */
	private IListLaunch delegate;
	/** 自定义业务错误码 */
	private int KEY_CODE_BUSENESS_FLASE = 403;
	
	/** 提交稿件打回 */
	public void postSubmitDenyManuscript(HashMap<String, Object> hashMap) {
		// A null map is replaced by an empty one, so the request is always sent with a parameter
		// map.
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		HttpClientFactory.getInstance()
				.getHttpClient(new HttpClientCallback<PeopleBaseRes>() {

					@Override
					public void onFailure(HttpClientException error) {
						ErrorInfo errInfo = new ErrorInfo();
						// Every failure that reaches here is reported as -1, whatever code the
						// exception carries. This includes the unexpected-status case that
						// onSuccess reroutes here.
						errInfo.setErrorCode(-1);
						errInfo.setErrorMsg(error.getLocalizedMessage());
						errInfo.setThrowable(error);
						Map<String, Object> userInfo = new HashMap<>();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_DENY);
						errInfo.setUserInfo(userInfo);
						if (null != delegate) {
							delegate.launchDataError(errInfo);
						}
					}

					@Override
					public PeopleBaseRes onProcess(String paramT) {
						// The parsed object is what onSuccess receives; its code and message
						// decide which branch runs.
						return (PeopleBaseRes) GsonBuilderUtil.create()
								.fromJson(paramT.toString(),
										PeopleBaseRes.class);
					}

					@Override
					public void onSuccess(int statusCode,
							PeopleBaseRes responseObject) {
						// Success needs both the HTTP status and the code in the body. An HTTP
						// success whose body code fails still becomes an error, carrying that body
						// code and message.
						if (statusCode == Constant.KEY_CODE_SUCCESS) {
							if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
								if (null != delegate) {
									// The delegate gets only the body code, which on this path
									// always equals KEY_STATUS_SUCCESS, not the response object.
									delegate.launchData(responseObject.getCode(),
											MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_DENY, 0);
								}
							} else {
								ErrorInfo errInfo = new ErrorInfo();
								errInfo.setErrorCode(responseObject.getCode());
								errInfo.setErrorMsg(responseObject.getMsg());
								Map<String, Object> userInfo = new HashMap<>();
								userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_DENY);
								errInfo.setUserInfo(userInfo);
								if (null != delegate) {
									delegate.launchDataError(errInfo);
								}
							}
						} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
							ErrorInfo errInfo = new ErrorInfo();
							errInfo.setErrorCode(403);
							errInfo.setErrorMsg(responseObject.getMsg());
							Map<String, Object> userInfo = new HashMap<>();
							userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_DENY);
							errInfo.setUserInfo(userInfo);
							if (null != delegate) {
								delegate.launchDataError(errInfo);
							}
						} else {
							// Any other status becomes a generic failure and reaches the delegate
							// with code -1.
							onFailure(new HttpClientException(responseObject.getMsg()));
						}
					}

				}).post(UrlConstant.STORY_SUBMIT_DENY,CCPApplication.getInstance().getBdzhHeader(), hashMap);
	}

	/** post-提交搁置稿件 */
	public void postStoryHold(HashMap<String, Object> paramsMap) {
		// Errors from this request keep a real code, unlike the others in this class: onFailure
		// copies the exception's code. paramsMap is posted as given.
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {

			@Override
			public void onFailure(HttpClientException error) {
				// The whole error report depends on delegate; with none set, the failure goes
				// nowhere.
				if (null != delegate) {
					ErrorInfo errInfo = new ErrorInfo();
					errInfo.setErrorCode(error.getCode());
					errInfo.setErrorMsg(error.getLocalizedMessage());
					errInfo.setThrowable(error);
					Map<String, Object> userInfo = new HashMap<>();
					userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_HOLD);
					errInfo.setUserInfo(userInfo);
					delegate.launchDataError(errInfo);
				}
			}

			@Override
			public BdzhModel onProcess(String paramT) {
				return (BdzhModel) GsonBuilderUtil.create().fromJson(paramT,BdzhModel.class);
			}

			@Override
			public void onSuccess(int statusCode, BdzhModel responseObject) {
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (null != delegate) {
							// Unlike the deny request, the delegate gets the whole BdzhModel.
							delegate.launchData(responseObject, MANUSCRIPT_RATIFY.POST_STORY_HOLD, 0);
						}
					} else {
						// A failing body code is rerouted with that code, so the delegate sees the
						// server's code and message.
						onFailure(new HttpClientException(responseObject
								.getCode(), responseObject.getMessage()));
					}
				} else {
					// Every non-success status, 403 included, takes this path and is reported with
					// the HTTP status as its code.
					onFailure(new HttpClientException(statusCode,responseObject.getMessage()));
				}
			}

		}).post(UrlConstant.REQ_POST_STORY_HOLD,CCPApplication.getInstance().getBdzhHeader(), paramsMap);
	}

	/** 子稿样品发布 */
	public void postSampleRelease(HashMap<String, Object> hashMap, String newsPaperId, String storyId) {
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		// Both ids are filled into the URL template. For example, a template holding {libraryId}
		// and {storyId}, given newsPaperId "12" and storyId "34", yields "12" and "34" in those
		// places. String.replace throws NullPointerException on a null replacement, so neither id
		// may be null. The map goes out with postJson rather than post.
		HttpClientFactory.getInstance()
				.getHttpClient(new HttpClientCallback<BdzhModel>() {

					@Override
					public void onFailure(HttpClientException error) {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(-1);
						errInfo.setErrorMsg(error.getLocalizedMessage());
						errInfo.setThrowable(error);
						Map<String, Object> userInfo = new HashMap<>();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_SAMPLE_RELEASE);
						errInfo.setUserInfo(userInfo);
						if (null != delegate) {
							delegate.launchDataError(errInfo);
						}
					}

					@Override
					public BdzhModel onProcess(String paramT) {
						return (BdzhModel) GsonBuilderUtil.create().fromJson(paramT,BdzhModel.class);
					}

					@Override
					public void onSuccess(int statusCode,
							BdzhModel responseObject) {
						if (statusCode == Constant.KEY_CODE_SUCCESS) {
							if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
								if (null != delegate) {
									delegate.launchData(responseObject, MANUSCRIPT_RATIFY.POST_SAMPLE_RELEASE, 0);
								}
							} else {
								ErrorInfo errInfo = new ErrorInfo();
								errInfo.setErrorCode(responseObject.getCode());
								errInfo.setErrorMsg(responseObject.getMessage());
								Map<String, Object> userInfo = new HashMap<>();
								userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_SAMPLE_RELEASE);
								errInfo.setUserInfo(userInfo);
								if (null != delegate) {
									delegate.launchDataError(errInfo);
								}
							}
						} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
							ErrorInfo errInfo = new ErrorInfo();
							errInfo.setErrorCode(403);
							errInfo.setErrorMsg(responseObject.getMessage());
							Map<String, Object> userInfo = new HashMap<>();
							userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_SAMPLE_RELEASE);
							errInfo.setUserInfo(userInfo);
							if (null != delegate) {
								delegate.launchDataError(errInfo);
							}
						} else {
							// Statuses other than success and 403 surface to the delegate with
							// code -1 and the server's message.
							onFailure(new HttpClientException(responseObject.getMessage()));
						}
					}

				}).postJson(UrlConstant.REQ_POST_SAMPLE_RELEASE
				.replace("{libraryId}", newsPaperId)
				.replace("{storyId}", storyId),CCPApplication.getInstance().getBdzhHeader(), hashMap);
	}

	/** 子稿样品撤回 */
	public void postSampleRetract(HashMap<String, Object> hashMap, String newsPaperId, String storyId) {
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		// Follows the same rules as the sample release, including non-null ids, and results are
		// tagged POST_SAMPLE_RETRACT.
		HttpClientFactory.getInstance()
				.getHttpClient(new HttpClientCallback<BdzhModel>() {

					@Override
					public void onFailure(HttpClientException error) {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(-1);
						errInfo.setErrorMsg(error.getLocalizedMessage());
						errInfo.setThrowable(error);
						Map<String, Object> userInfo = new HashMap<>();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_SAMPLE_RETRACT);
						errInfo.setUserInfo(userInfo);
						if (null != delegate) {
							delegate.launchDataError(errInfo);
						}
					}

					@Override
					public BdzhModel onProcess(String paramT) {
						return (BdzhModel) GsonBuilderUtil.create().fromJson(paramT,BdzhModel.class);
					}

					@Override
					public void onSuccess(int statusCode,
							BdzhModel responseObject) {
						if (statusCode == Constant.KEY_CODE_SUCCESS) {
							if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
								if (null != delegate) {
									delegate.launchData(responseObject, MANUSCRIPT_RATIFY.POST_SAMPLE_RETRACT, 0);
								}
							} else {
								ErrorInfo errInfo = new ErrorInfo();
								errInfo.setErrorCode(responseObject.getCode());
								errInfo.setErrorMsg(responseObject.getMessage());
								Map<String, Object> userInfo = new HashMap<>();
								userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_SAMPLE_RETRACT);
								errInfo.setUserInfo(userInfo);
								if (null != delegate) {
									delegate.launchDataError(errInfo);
								}
							}
						} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
							ErrorInfo errInfo = new ErrorInfo();
							errInfo.setErrorCode(403);
							errInfo.setErrorMsg(responseObject.getMessage());
							Map<String, Object> userInfo = new HashMap<>();
							userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_SAMPLE_RETRACT);
							errInfo.setUserInfo(userInfo);
							if (null != delegate) {
								delegate.launchDataError(errInfo);
							}
						} else {
							// Statuses other than success and 403 surface to the delegate with
							// code -1.
							onFailure(new HttpClientException(responseObject.getMessage()));
						}
					}

				}).postJson(UrlConstant.REQ_POST_SAMPLE_RETRACT
				.replace("{libraryId}", newsPaperId)
				.replace("{storyId}", storyId),CCPApplication.getInstance().getBdzhHeader(), hashMap);
	}

	/** 提交终审子稿版面 */
	public void postPageRatify(HashMap<String, Object> hashMap) {
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		// Same flow as the retract request below.
		HttpClientFactory.getInstance()
				.getHttpClient(new HttpClientCallback<BdzhModel>() {

					@Override
					public void onFailure(HttpClientException error) {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(-1);
						errInfo.setErrorMsg(error.getLocalizedMessage());
						errInfo.setThrowable(error);
						Map<String, Object> userInfo = new HashMap<>();
						// Ratify results are tagged POST_PAGE_RELEASE, so the delegate has to
						// match on that flag in both the error and success paths.
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_PAGE_RELEASE);
						errInfo.setUserInfo(userInfo);
						if (null != delegate) {
							delegate.launchDataError(errInfo);
						}
					}

					@Override
					public BdzhModel onProcess(String paramT) {
						return (BdzhModel) GsonBuilderUtil.create().fromJson(
								paramT, BdzhModel.class);
					}

					@Override
					public void onSuccess(int statusCode,
							BdzhModel responseObject) {
						if (statusCode == Constant.KEY_CODE_SUCCESS) {
							if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
								if (null != delegate) {
									delegate.launchData(responseObject, MANUSCRIPT_RATIFY.POST_PAGE_RELEASE, 0);
								}
							} else {
								ErrorInfo errInfo = new ErrorInfo();
								errInfo.setErrorCode(responseObject.getCode());
								errInfo.setErrorMsg(responseObject.getMessage());
								Map<String, Object> userInfo = new HashMap<>();
								userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_PAGE_RELEASE);
								errInfo.setUserInfo(userInfo);
								if (null != delegate) {
									delegate.launchDataError(errInfo);
								}
							}
						} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
							ErrorInfo errInfo = new ErrorInfo();
							errInfo.setErrorCode(403);
							errInfo.setErrorMsg(responseObject.getMessage());
							Map<String, Object> userInfo = new HashMap<>();
							userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_PAGE_RELEASE);
							errInfo.setUserInfo(userInfo);
							if (null != delegate) {
								delegate.launchDataError(errInfo);
							}
						} else {
							onFailure(new HttpClientException(responseObject.getMessage()));
						}
					}

				}).post(UrlConstant.REQ_POST_PAGE_RELEASE,CCPApplication.getInstance().getBdzhHeader(), hashMap);
	}

	/** 撤回终审子稿版面 */
	public void postPageRetract(HashMap<String, Object> hashMap) {
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		// Results are tagged POST_PAGE_RETRACT; the error codes follow the same -1, body code and
		// 403 rules as above.
		HttpClientFactory.getInstance()
				.getHttpClient(new HttpClientCallback<BdzhModel>() {

					@Override
					public void onFailure(HttpClientException error) {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(-1);
						errInfo.setErrorMsg(error.getLocalizedMessage());
						errInfo.setThrowable(error);
						Map<String, Object> userInfo = new HashMap<>();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_PAGE_RETRACT);
						errInfo.setUserInfo(userInfo);
						if (null != delegate) {
							delegate.launchDataError(errInfo);
						}
					}

					@Override
					public BdzhModel onProcess(String paramT) {
						return (BdzhModel) GsonBuilderUtil.create().fromJson(
								paramT, BdzhModel.class);
					}

					@Override
					public void onSuccess(int statusCode,
							BdzhModel responseObject) {
						if (statusCode == Constant.KEY_CODE_SUCCESS) {
							if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
								if (null != delegate) {
									delegate.launchData(responseObject, MANUSCRIPT_RATIFY.POST_PAGE_RETRACT, 0);
								}
							} else {
								ErrorInfo errInfo = new ErrorInfo();
								errInfo.setErrorCode(responseObject.getCode());
								errInfo.setErrorMsg(responseObject.getMessage());
								Map<String, Object> userInfo = new HashMap<>();
								userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_PAGE_RETRACT);
								errInfo.setUserInfo(userInfo);
								if (null != delegate) {
									delegate.launchDataError(errInfo);
								}
							}
						} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
							ErrorInfo errInfo = new ErrorInfo();
							errInfo.setErrorCode(403);
							errInfo.setErrorMsg(responseObject.getMessage());
							Map<String, Object> userInfo = new HashMap<>();
							userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_PAGE_RETRACT);
							errInfo.setUserInfo(userInfo);
							if (null != delegate) {
								delegate.launchDataError(errInfo);
							}
						} else {
							onFailure(new HttpClientException(responseObject.getMessage()));
						}
					}

				}).post(UrlConstant.REQ_POST_PAGE_RETRACT,CCPApplication.getInstance().getBdzhHeader(), hashMap);
	}

	/** 子稿版面样式 */
	public void getPageStyles(HashMap<String, Object> hashMap) {
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		// Built with getHttpClientLong rather than getHttpClient, and sent as a get request with
		// the map.
		HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<PageStylesDto>() {

					@Override
					public void onFailure(HttpClientException error) {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(-1);
						errInfo.setErrorMsg(error.getLocalizedMessage());
						errInfo.setThrowable(error);
						Map<String, Object> userInfo = new HashMap<>();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_PAGE_STYLES);
						errInfo.setUserInfo(userInfo);
						if (null != delegate) {
							delegate.launchDataError(errInfo);
						}
					}

					@Override
					public PageStylesDto onProcess(String paramT) {
						return (PageStylesDto) GsonBuilderUtil.create()
								.fromJson(paramT, PageStylesDto.class);
					}

					@Override
					public void onSuccess(int statusCode,PageStylesDto responseObject) {
						if (statusCode == Constant.KEY_CODE_SUCCESS) {
							if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
								if (null != delegate) {
									// Only getData() is handed on, so the delegate gets the style
									// payload without the wrapper's code and message.
									delegate.launchData(responseObject.getData(), MANUSCRIPT_RATIFY.GET_PAGE_STYLES, 0);
								}
							} else {
								ErrorInfo errInfo = new ErrorInfo();
								errInfo.setErrorCode(responseObject.getCode());
								errInfo.setErrorMsg(responseObject.getMessage());
								Map<String, Object> userInfo = new HashMap<>();
								userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_PAGE_STYLES);
								errInfo.setUserInfo(userInfo);
								if (null != delegate) {
									delegate.launchDataError(errInfo);
								}
							}
						} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
							ErrorInfo errInfo = new ErrorInfo();
							// A 403 keeps its own code here, while other unexpected statuses
							// collapse to -1 in onFailure.
							errInfo.setErrorCode(403);
							errInfo.setErrorMsg(responseObject.getMessage());
							Map<String, Object> userInfo = new HashMap<>();
							userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_PAGE_STYLES);
							errInfo.setUserInfo(userInfo);
							if (null != delegate) {
								delegate.launchDataError(errInfo);
							}
						} else {
							onFailure(new HttpClientException(responseObject.getMessage()));
						}
					}

				}).get(UrlConstant.REQ_GET_PAGE_STYLE,CCPApplication.getInstance().getBdzhHeader(), hashMap);
	}

	/** 版面信息 */
	public void getNewsPaperStack(HashMap<String, Object> hashMap) {
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		// Sent as a get request; results are tagged GET_NEWS_PAPER_STACK.
		HttpClientFactory.getInstance()
				.getHttpClient(new HttpClientCallback<StackDto>() {

					@Override
					public void onFailure(HttpClientException error) {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(-1);
						errInfo.setErrorMsg(error.getLocalizedMessage());
						errInfo.setThrowable(error);
						Map<String, Object> userInfo = new HashMap<>();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_NEWS_PAPER_STACK);
						errInfo.setUserInfo(userInfo);
						if (null != delegate) {
							delegate.launchDataError(errInfo);
						}
					}

					@Override
					public StackDto onProcess(String paramT) {
						return (StackDto) GsonBuilderUtil.create().fromJson(
								paramT, StackDto.class);
					}

					@Override
					public void onSuccess(int statusCode,StackDto responseObject) {
						if (statusCode == Constant.KEY_CODE_SUCCESS) {
							if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
								if (null != delegate) {
									// Only the payload from getData() reaches the delegate, not
									// the StackDto wrapper.
									delegate.launchData(responseObject.getData(), MANUSCRIPT_RATIFY.GET_NEWS_PAPER_STACK, 0);
								}
							} else {
								ErrorInfo errInfo = new ErrorInfo();
								errInfo.setErrorCode(responseObject.getCode());
								errInfo.setErrorMsg(responseObject.getMessage());
								Map<String, Object> userInfo = new HashMap<>();
								userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_NEWS_PAPER_STACK);
								errInfo.setUserInfo(userInfo);
								if (null != delegate) {
									delegate.launchDataError(errInfo);
								}
							}
						} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
							ErrorInfo errInfo = new ErrorInfo();
							errInfo.setErrorCode(403);
							errInfo.setErrorMsg(responseObject.getMessage());
							Map<String, Object> userInfo = new HashMap<>();
							userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_NEWS_PAPER_STACK);
							errInfo.setUserInfo(userInfo);
							if (null != delegate) {
								delegate.launchDataError(errInfo);
							}
						} else {
							// Statuses other than success and 403 surface to the delegate with
							// code -1.
							onFailure(new HttpClientException(responseObject.getMessage()));
						}
					}

				}).get(UrlConstant.REQ_GET_NEW_PAPER_STACK,CCPApplication.getInstance().getBdzhHeader(), hashMap);
	}

}
