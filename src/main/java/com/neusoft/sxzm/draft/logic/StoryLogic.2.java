package com.neusoft.sxzm.draft.logic;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.draft.dto.BlocksDto;
import com.neusoft.sxzm.draft.dto.ChannelFoldersDto;
import com.neusoft.sxzm.draft.dto.NewPaperColumnsDto;
import com.neusoft.sxzm.draft.dto.PublishChannelDto;
import com.neusoft.sxzm.draft.dto.RepublishChannelDto;
import com.neusoft.sxzm.draft.dto.TemplateFilesDto;
import com.neusoft.sxzm.draft.dto.WBWXChannelDto;
import com.neusoft.sxzm.draft.dto.WBWXColumnsDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:发表稿件、编辑稿件基础信息、获取发表到栏目所需要的各种数据的业务逻辑
 * 发表稿件、转发稿件
 */

public class StoryLogic {
    /**
     * Receives every result and error from this class. Each callback checks it for null, so with
     * no delegate a response is parsed and then dropped.
     */
    private IListLaunch delegate;

    /**
     * This HTTP status gets its own path in the lookups that build ErrorInfo inline. The code 403
     * and the server message reach the delegate with no throwable attached, instead of going
     * through onFailure.
     */
    private int KEY_CODE_BUSENESS_FLASE = 403;

    /**
     * 解锁稿件
     */
    public void postStoryObjectUnlock(HashMap<String, Object> params) {
        // Unlock posts params exactly as given; unlike the lookups below, a null map is not
        // replaced. On success the delegate gets the whole BdzhModel, not a data part, flagged
        // POST_STORY_UNLOCK with index 0.
        HttpClientCallback<BdzhModel> callback = new HttpClientCallback<BdzhModel>() {

            @Override
            public void onFailure(HttpClientException error) {

                // Returns before anything is built, so a failure with no listener costs nothing.
                if (delegate == null) {
                    return;
                }
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(error.getCode());
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                // All requests share launchDataError, so this flag is how the delegate tells which
                // request failed.
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_UNLOCK);
                errorInfo.setUserInfo(userInfo);
                delegate.launchDataError(errorInfo);
            }

            @Override
            public BdzhModel onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, BdzhModel.class);
            }

            @Override
            public void onSuccess(int code, BdzhModel model) {
                // Success needs two checks: the HTTP code and the status code inside the parsed
                // body. A mismatch in either ends in onFailure.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {

                        if (delegate != null) {
                            delegate.launchData(model, MANUSCRIPT_RATIFY.POST_STORY_UNLOCK, 0);
                        }
                    } else {
                        // The body's own code becomes the error code here, so the delegate sees
                        // the server's status rather than the HTTP one.
                        onFailure(new HttpClientException(model.getCode(),
                                model.getMessage()));
                    }
                } else {
                    // Reading getMessage() here relies on onProcess having produced a model for a
                    // non-success HTTP response too.
                    onFailure(new HttpClientException(code, model.getMessage()));
                }

            }
        };

        HttpClientFactory.getInstance().getHttpClient(callback)
                .post(UrlConstant.REQ_POST_STORY_OBJECT_UNLOCK,
                        CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * [获取发布到的渠道]
     */
    public void getPublishChannelType() {
        // Takes no input and sends an empty query map. Only model.getData() goes to the delegate,
        // under GET_PUBLISH_CHANNEL_TYPE.
        HttpClientCallback<PublishChannelDto> callback = new HttpClientCallback<PublishChannelDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(error.getCode());
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_PUBLISH_CHANNEL_TYPE);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public PublishChannelDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, PublishChannelDto.class);
            }

            @Override
            public void onSuccess(int code, PublishChannelDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_PUBLISH_CHANNEL_TYPE, 0);
                        }
                    } else {
                        onFailure(new HttpClientException(model.getCode(), model.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_STORY_PUBLISH_CHANNEL_TYPE,
                CCPApplication.getInstance().getBdzhHeader(), new HashMap<String, Object>());
    }

    /**
     * 网站APP/新媒体APP 获取APP及对应的子栏目
     */
    public void getChannelFolders(HashMap<String, Object> params) {
        // A null map becomes an empty one so the HTTP client always receives a map. A map passed
        // in is sent as the same object.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        HttpClientCallback<ChannelFoldersDto> callback = new HttpClientCallback<ChannelFoldersDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                ErrorInfo errorInfo = new ErrorInfo();
                // This onFailure always reports -1 and drops error.getCode(). The body-code and
                // 403 branches below build their own ErrorInfo so their codes still reach the
                // delegate.
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_CHANNEL_FOLDERS);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public ChannelFoldersDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, ChannelFoldersDto.class);
            }

            @Override
            public void onSuccess(int code, ChannelFoldersDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_CHANNEL_FOLDERS, 0);
                        }
                    } else {
                        // Built inline rather than through onFailure so the body's status code
                        // survives. This path attaches no throwable.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_CHANNEL_FOLDERS);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // 403 is passed on as its own code with the server message, so the delegate
                    // can tell it apart from the -1 of other failures.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMessage());

                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_CHANNEL_FOLDERS);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    // Any other HTTP code, for example 500, is wrapped with only the message, so
                    // the delegate receives -1.
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_STORY_CHANNEL_FOLDERS,
                CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 新媒体APP 获取APP及对应的子栏目
     */
    public void getNewMediaChannelFolders(HashMap<String, Object> params, String siteId) {
        // siteId fills the {site} placeholder in the URL. String.replace throws
        // NullPointerException for a null siteId, before any request is made.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        HttpClientCallback<WBWXChannelDto> callback = new HttpClientCallback<WBWXChannelDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(error.getCode());
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                // Success and failure are both reported under GET_CHANNEL, so the delegate matches
                // this request by that flag.
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_CHANNEL);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public WBWXChannelDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, WBWXChannelDto.class);
            }

            @Override
            public void onSuccess(int code, WBWXChannelDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_CHANNEL, 0);
                        }
                    } else {
                        // Unlike getChannelFolders, this method keeps the body's code through
                        // onFailure, because this onFailure copies error.getCode().
                        onFailure(new HttpClientException(model.getCode(), model.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(
                UrlConstant.REQ_GET_STORY_CHANNEL_WBWX.replace("{site}", siteId),
                CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 报纸 获取对应的栏目
     */
    public void getNewsPaperColumns(HashMap<String, Object> params) {
        // Same null handling and error scheme as getChannelFolders: -1 from onFailure, the body
        // code or 403 from the inline branches.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        HttpClientCallback<NewPaperColumnsDto> callback = new HttpClientCallback<NewPaperColumnsDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                ErrorInfo errorInfo = new ErrorInfo();
                // Fixed at -1. Codes are only kept on the inline branches below.
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_NEWS_PAPER_COLUMNS);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public NewPaperColumnsDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, NewPaperColumnsDto.class);
            }

            @Override
            public void onSuccess(int code, NewPaperColumnsDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_NEWS_PAPER_COLUMNS, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_NEWS_PAPER_COLUMNS);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMessage());

                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_NEWS_PAPER_COLUMNS);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    // An unexpected HTTP code reaches the delegate as -1 with the server message.
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_NEWS_PAPER_COLUMNS,
                CCPApplication.getInstance().getBdzhHeader(), params);

    }


    /**
     * 网站APP 获取对应的子栏目
     */
    public void getWebsiteAppColumns(HashMap<String, Object> params, String siteId, String folderName) {
        // folderName is substituted first, then siteId. String.replace swaps every occurrence of
        // each placeholder, and a null value for either throws NullPointerException.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        HttpClientCallback<NewPaperColumnsDto> callback = new HttpClientCallback<NewPaperColumnsDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                ErrorInfo errorInfo = new ErrorInfo();
                // Fixed at -1, as in getChannelFolders. The body-code and 403 branches keep their
                // own codes.
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                // Both outcomes are reported under GET_WEBSITE_COLUMNS, while the parsed type is
                // NewPaperColumnsDto.
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMNS);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public NewPaperColumnsDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, NewPaperColumnsDto.class);
            }

            @Override
            public void onSuccess(int code, NewPaperColumnsDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_WEBSITE_COLUMNS, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMNS);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMessage());

                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMNS);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_WEBSITE_APP_COLUMNS
                        .replace("{folderName}", folderName)
                        .replace("{site}", siteId),
                CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 博客微信 获取对应的子栏目
     */
    public void getWBWXAppColumns(HashMap<String, Object> params, String siteId, String folderName) {
        // Builds the same URL from the same template as getWebsiteAppColumns. The body is parsed
        // as WBWXColumnsDto and reported under GET_WBWX_COLUMNS, so the two calls differ only in
        // parsing and flag.
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        HttpClientCallback<WBWXColumnsDto> callback = new HttpClientCallback<WBWXColumnsDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                // The ErrorInfo is only built when a delegate exists. Unlike the website variant,
                // the real error code is copied through.
                if (delegate != null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(error.getCode());
                    errorInfo.setErrorMsg(error.getLocalizedMessage());
                    errorInfo.setThrowable(error);
                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WBWX_COLUMNS);
                    errorInfo.setUserInfo(userInfo);
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public WBWXColumnsDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, WBWXColumnsDto.class);
            }

            @Override
            public void onSuccess(int code, WBWXColumnsDto model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_WBWX_COLUMNS, 0);
                        }
                    } else {
                        // A rejected body status reaches the delegate with the body's code, and
                        // HTTP failures carry the HTTP code.
                        onFailure(new HttpClientException(model.getCode(), model.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_WEBSITE_APP_COLUMNS
                        .replace("{folderName}", folderName)
                        .replace("{site}", siteId),
                CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 网站APP  获取栏目对应的区块
     */
    public void getWebsiteAppColumnBlocks(String folderName, String columnId) {

        // No query map is sent; the two-argument get is used. folderName and columnId fill the
        // path, and a null for either throws NullPointerException from String.replace.
        HttpClientCallback<BlocksDto> callback = new HttpClientCallback<BlocksDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                ErrorInfo errorInfo = new ErrorInfo();
                // Fixed at -1. Body codes and 403 are kept only through the inline branches.
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMN_BLOCKS);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BlocksDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, BlocksDto.class);
            }

            @Override
            public void onSuccess(int code, BlocksDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The delegate gets only the data part, under
                            // GET_WEBSITE_COLUMN_BLOCKS, always with index 0.
                            delegate.launchData(model.getData(), GET_DRAFT.GET_WEBSITE_COLUMN_BLOCKS, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMN_BLOCKS);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMessage());

                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMN_BLOCKS);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    // Any HTTP code other than success or 403 ends here and is reported as -1.
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_WEBSITE_APP_COLUMN_BLOCKS
                        .replace("{folderName}", folderName)
                        .replace("{columnId}", columnId),
                CCPApplication.getInstance().getBdzhHeader());

    }

    /**
     * 网站APP  获取对应的模板
     */
    public void getWebsiteAppColumnTemplateFiles(String folderName, String columnId) {

        // Same shape as getWebsiteAppColumnBlocks: path built from folderName and columnId, no
        // query map, and results parsed as TemplateFilesDto.
        HttpClientCallback<TemplateFilesDto> callback = new HttpClientCallback<TemplateFilesDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                ErrorInfo errorInfo = new ErrorInfo();
                // Fixed at -1. Codes from the body or a 403 survive only on the inline paths
                // below.
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMN_TEMPLATE_FILES);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public TemplateFilesDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, TemplateFilesDto.class);
            }

            @Override
            public void onSuccess(int code, TemplateFilesDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Index 0 is always passed, so the delegate must not rely on it to
                            // tell template responses apart.
                            delegate.launchData(model.getData(), GET_DRAFT.GET_WEBSITE_COLUMN_TEMPLATE_FILES, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMN_TEMPLATE_FILES);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMessage());

                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMN_TEMPLATE_FILES);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_WEBSITE_APP_COLUMN_TEMPLATE_FILES
                        .replace("{folderName}", folderName)
                        .replace("{columnId}", columnId),
                CCPApplication.getInstance().getBdzhHeader());

    }

    /**
     * 转发稿件的渠道和子类
     */
    public void getStoryChannel(String ChannelId) {

        // ChannelId fills {channelId}, and a null value throws NullPointerException before any
        // request. An empty query map is always sent.
        HttpClientCallback<RepublishChannelDto> callback = new HttpClientCallback<RepublishChannelDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                ErrorInfo errorInfo = new ErrorInfo();
                // The real code is kept here, so the HTTP status or the body status reaches the
                // delegate under GET_REPUBLISH_CHANNEL_TYPE.
                errorInfo.setErrorCode(error.getCode());
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_REPUBLISH_CHANNEL_TYPE);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public RepublishChannelDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, RepublishChannelDto.class);
            }

            @Override
            public void onSuccess(int code, RepublishChannelDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_REPUBLISH_CHANNEL_TYPE, 0);
                        }
                    } else {
                        // A rejected body status is reported with the body's own code and message.
                        onFailure(new HttpClientException(model.getCode(), model.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_STORY_REPUBLISH_CHANNEL_TYPE
                        .replace("{channelId}", ChannelId),
                CCPApplication.getInstance().getBdzhHeader(), new HashMap<String, Object>());

    }
}
