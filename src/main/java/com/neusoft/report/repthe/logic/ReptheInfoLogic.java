/*
 * Wraps the report backend's HTTP calls for the report screens. Each public method sends a JSON
 * request with the application's header map, and parses the reply body with Gson in the callback's
 * onProcess. It then checks the HTTP status and the body's code and status, and reports to the
 * single IListLaunch delegate. Successes go to launchData tagged with a REPTHE_MAIN_BAO_ACTION
 * value, and failures become an ErrorInfo passed to launchDataError, some carrying the action
 * under Constant.KEY_FLAG. The code-table methods instead replace rows in a local PublistDao. Each
 * callback reads the delegate field only when the reply arrives.
 */
package com.neusoft.report.repthe.logic;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.exception.NetworkException;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;
import com.neusoft.report.repthe.dao.PublistDao;
import com.neusoft.report.repthe.dto.LibPathListDto;
import com.neusoft.report.repthe.dto.ReptheHYJYDto;
import com.neusoft.report.repthe.dto.ReptheInfoDto;
import com.neusoft.report.repthebqh.dto.PublicListDto;

import java.util.HashMap;
import java.util.Map;

public class ReptheInfoLogic {
  /**
   * Prefix for the Log.i lines written by each failure path; it is the fully qualified class name.
   */
  private String TAG = ReptheInfoLogic.class.getName();

  /**
   * Tags sent with each result, or stored in ErrorInfo user info, so that one listener shared by
   * several requests can tell which reply it is handling.
   */
  public enum REPTHE_MAIN_BAO_ACTION {
    LOADDATA,
    DATA_ADD,
    DATA_APPROVE,
    LOAD_EDIT_LIST,
    CQH_ST,
    GROUP_LIST,
    XTJY_SC,
    XTJY_BC,
    TOPIC_LIST, PUB_LIST, SEVERITY_TYPE, CLUE_TYPE
  }

  /**
   * 监听器
   */
  private IListLaunch delegate;

  public IListLaunch getDelegate() {
    return delegate;
  }

  /**
   * Replaces the single listener. A request already in flight reports to whatever listener is set
   * when its reply arrives, not the one set when it was sent.
   */
  public void setDelegate(IListLaunch delegate) {
    this.delegate = delegate;
  }

  /***
   * 获取报表列表
   ***/
  public void getReptheBaoList(HashMap<String, Object> params) {
    // A null map is replaced by an empty one so postJson is always handed a map; the caller's own
    // map is not touched in that case.
    if(null == params) {
      params = new HashMap<String, Object>();
    }
    // Each call builds a new anonymous callback, so the fields below start fresh for every request
    // and are not shared between calls.
    HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<ReptheInfoDto>() {


      // Code and status start at -1 and serverRecord at 0, then are overwritten from the reply;
      // they live only as long as this one request's callback.
      public int mCode = -1;
      public int mStatus = -1;
      public String mMsg;
      public int serverRecord;
      @Override
      public ReptheInfoDto onProcess(String result) {

        // A new Gson is made per reply and the whole body is mapped onto ReptheInfoDto, whose data
        // part holds the topic list and the start record read below.
        Gson gson = new Gson();
        return gson.fromJson(result, ReptheInfoDto.class);
      }

      //请求服务器成功
      @Override
      public void onSuccess(int statusCode, ReptheInfoDto responseObj) {
        // Constant.KEY_CODE_SUCCESS is compared with the HTTP status here and again with the
        // body's code below; any other HTTP status is sent through onFailure.
        if (statusCode == Constant.KEY_CODE_SUCCESS) {

          mCode = responseObj.getCode();
          mStatus = responseObj.getStatus();
          mMsg = responseObj.getMsg();
          // When data is present its start record is taken, e.g. data with startRecord 20 makes
          // serverRecord 20, which is then the third launchData argument; with no data the value
          // stays as it was, 0 on a fresh callback.
          serverRecord = responseObj.getData() != null ? responseObj.getData().getStartRecord() : serverRecord;
          // Both status and code must equal their success constants; a reply with only one of them
          // set falls into the error branch.
          if (mStatus == Constant.KEY_STATUS_SUCCESS && mCode == Constant.KEY_CODE_SUCCESS) {
            if (delegate != null) {
              delegate.launchData(responseObj.getData().getTopicList(), REPTHE_MAIN_BAO_ACTION.LOADDATA, serverRecord);
            }

          } else {
            // Server-side rejection: the ErrorInfo takes the body's own code and message and the
            // LOADDATA flag, so the listener can show the server's text.
            ErrorInfo mError = new ErrorInfo();
            mError.setErrorCode(mCode);
            mError.setErrorMsg(mMsg);
            Map<String, Object> userInfo = new HashMap<String, Object>();
            userInfo.put(Constant.KEY_FLAG, REPTHE_MAIN_BAO_ACTION.LOADDATA);
            mError.setUserInfo(userInfo);
            if (delegate != null) {
              delegate.launchDataError(mError);
            }
          }

        } else {
          // A non-success HTTP status is fed into onFailure as a NetworkException, so the listener
          // sees code -1 exactly as for a transport error.
          HttpClientException exception = new HttpClientException(new NetworkException());
          onFailure(exception);
        }
      }

      //请求服务器失败
      @Override
      public void onFailure(HttpClientException exception) {
        // Every failure here reports code -1 with the exception's localized message and the
        // exception itself, tagged LOADDATA.
        ErrorInfo mError = new ErrorInfo();
        mError.setErrorCode(-1);
        mError.setErrorMsg(exception.getLocalizedMessage());
        mError.setThrowable(exception);
        Map<String, Object> userInfo = new HashMap<String, Object>();
        userInfo.put(Constant.KEY_FLAG, REPTHE_MAIN_BAO_ACTION.LOADDATA);
        mError.setUserInfo(userInfo);
        if (delegate != null) {
          delegate.launchDataError(mError);
        }
        Log.i(TAG, "getReptheBaoList: " + mError.toString());
      }
    }).postJson("https://reports.example/newsbdzh/api/repthes", CCPApplication.getInstance().getBdzhHeader(), params);

  }

  /***
   * 审批
   ***/
  public void doReptheApproval(HashMap<String, Object> params) {
    // A null map becomes an empty one before the request is built.
    if(null == params) {
			params = new HashMap<String, Object>();
		}
    // Sent with putJson through getHttpClient, while the list loads use getHttpClientLong.
    HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
      @Override
      public BdzhModel onProcess(String result) {
        BdzhModel responseObj = null;
        Gson gson = new Gson();
        responseObj = gson.fromJson(result, BdzhModel.class);
        return responseObj;
      }

      @Override
      public void onSuccess(int statusCode, BdzhModel responseObj) {

        if (statusCode == Constant.KEY_CODE_SUCCESS) {

          // On success the payload is the fixed string "0" and 0, so the listener learns only that
          // the DATA_APPROVE call succeeded.
          if (responseObj.getCode() == Constant.KEY_CODE_SUCCESS && responseObj.getStatus() == Constant.KEY_STATUS_SUCCESS) {
            if (delegate != null) {
              delegate.launchData("0", REPTHE_MAIN_BAO_ACTION.DATA_APPROVE, 0);
            }

          } else {
            // Body rejection: the server's code and message are forwarded with the DATA_APPROVE
            // flag.
            ErrorInfo mError = new ErrorInfo();
            mError.setErrorCode(responseObj.getCode());
            mError.setErrorMsg(responseObj.getMsg());
            Map<String, Object> userInfo = new HashMap<String, Object>();
            userInfo.put(Constant.KEY_FLAG, REPTHE_MAIN_BAO_ACTION.DATA_APPROVE);
            mError.setUserInfo(userInfo);
            if (delegate != null) {
              delegate.launchDataError(mError);
            }
          }

        } else {
          // A non-success HTTP status takes the same route as a transport failure, giving error
          // code -1.
          HttpClientException exception = new HttpClientException(new NetworkException());
          onFailure(exception);
        }
      }

      @Override
      public void onFailure(HttpClientException exception) {
        ErrorInfo mError = new ErrorInfo();
        mError.setErrorCode(-1);
        mError.setErrorMsg(exception.getLocalizedMessage());
        mError.setThrowable(exception);
        Map<String, Object> userInfo = new HashMap<String, Object>();
        userInfo.put(Constant.KEY_FLAG, REPTHE_MAIN_BAO_ACTION.DATA_APPROVE);
        mError.setUserInfo(userInfo);
        if (delegate != null) {
          delegate.launchDataError(mError);
        }
        Log.i(TAG, "doReptheApproval: " + mError.toString());
      }
    }).putJson("https://reports.example/newsbdzh/api/repthes/approve", CCPApplication.getInstance().getBdzhHeader(), params);

  }

  /***
   * 编辑报表列表明细
   ***/
  public void editList(HashMap<String, Object> params) {
    // A null map becomes an empty one before posting.
    if(null == params) {
      params = new HashMap<String, Object>();
    }
    // Posts to the same list endpoint as getReptheBaoList, but results carry the LOAD_EDIT_LIST
    // tag so one listener can keep the two lists apart.
    HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<ReptheInfoDto>() {
      @Override
      public ReptheInfoDto onProcess(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, ReptheInfoDto.class);
      }

      //请求服务器成功
      @Override
      public void onSuccess(int statusCode, ReptheInfoDto responseObj) {
        if (statusCode == Constant.KEY_CODE_SUCCESS) {
          if (responseObj.getCode() == Constant.KEY_CODE_SUCCESS && responseObj.getStatus() == Constant.KEY_STATUS_SUCCESS) {
            if (delegate != null) {
              // The third argument here is the data's count, not the start record used by
              // getReptheBaoList.
              delegate.launchData(responseObj.getData().getTopicList(), REPTHE_MAIN_BAO_ACTION.LOAD_EDIT_LIST, responseObj.getData().getCount());
            }

          } else {
            // Body rejection is reported with the server's code and message and the LOAD_EDIT_LIST
            // flag.
            ErrorInfo mError = new ErrorInfo();
            mError.setErrorCode(responseObj.getCode());
            mError.setErrorMsg(responseObj.getMsg());
            Map<String, Object> userInfo = new HashMap<String, Object>();
            userInfo.put(Constant.KEY_FLAG, REPTHE_MAIN_BAO_ACTION.LOAD_EDIT_LIST);
            mError.setUserInfo(userInfo);
            if (delegate != null) {
              delegate.launchDataError(mError);
            }
          }

        } else {
          HttpClientException exception = new HttpClientException(new NetworkException());
          onFailure(exception);
        }
      }

      //请求服务器失败
      @Override
      public void onFailure(HttpClientException exception) {
        // Transport or HTTP-status failure: code -1, localized message, LOAD_EDIT_LIST flag.
        ErrorInfo mError = new ErrorInfo();
        mError.setErrorCode(-1);
        mError.setErrorMsg(exception.getLocalizedMessage());
        mError.setThrowable(exception);
        Map<String, Object> userInfo = new HashMap<String, Object>();
        userInfo.put(Constant.KEY_FLAG, REPTHE_MAIN_BAO_ACTION.LOAD_EDIT_LIST);
        mError.setUserInfo(userInfo);
        if (delegate != null) {
          delegate.launchDataError(mError);
        }
        Log.i(TAG, "editList: " + mError.toString());
      }
    }).postJson("https://reports.example/newsbdzh/api/repthes", CCPApplication.getInstance().getBdzhHeader(), params);
  }

  /***
   * 提交选择
   ***/
  public void doCQHSP(HashMap<String, Object> params) {
    // A null map becomes an empty one before the put.
    if(null == params) {
			params = new HashMap<String, Object>();
		}
    HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
      @Override
      public BdzhModel onProcess(String result) {
        BdzhModel responseObj = null;
        Gson gson = new Gson();
        responseObj = gson.fromJson(result, BdzhModel.class);
        return responseObj;
      }

      @Override
      public void onSuccess(int statusCode, BdzhModel responseObj) {

        if (statusCode == Constant.KEY_CODE_SUCCESS) {
          // Only the body code is checked; unlike doReptheApproval, the status field does not
          // decide success.
          if (responseObj.getCode() == Constant.KEY_CODE_SUCCESS) {
            if (delegate != null) {
              // Success sends the fixed "0" and 0 with the CQH_ST tag.
              delegate.launchData("0", REPTHE_MAIN_BAO_ACTION.CQH_ST, 0);
            }

          } else {
            ErrorInfo mError = new ErrorInfo();
            mError.setErrorCode(responseObj.getCode());
            mError.setErrorMsg(responseObj.getMsg());
            Map<String, Object> userInfo = new HashMap<String, Object>();
            userInfo.put(Constant.KEY_FLAG, REPTHE_MAIN_BAO_ACTION.CQH_ST);
            mError.setUserInfo(userInfo);
            if (delegate != null) {
              delegate.launchDataError(mError);
            }
          }

        } else {
          HttpClientException exception = new HttpClientException(new NetworkException());
          onFailure(exception);
        }
      }

      @Override
      public void onFailure(HttpClientException exception) {
        // Failure reports code -1 and the CQH_ST flag.
        ErrorInfo mError = new ErrorInfo();
        mError.setErrorCode(-1);
        mError.setErrorMsg(exception.getLocalizedMessage());
        mError.setThrowable(exception);
        Map<String, Object> userInfo = new HashMap<String, Object>();
        userInfo.put(Constant.KEY_FLAG, REPTHE_MAIN_BAO_ACTION.CQH_ST);
        mError.setUserInfo(userInfo);
        if (delegate != null) {
          delegate.launchDataError(mError);
        }
        Log.i(TAG, "doCQHSP: " + mError.toString());
      }
    }).putJson("https://reports.example/newsbdzh/api/repthes/choose", CCPApplication.getInstance().getBdzhHeader(), params);

  }

  /***
   * 汇总
   ***/
  public void doXTJYSC(HashMap<String, Object> params) {
    // A null map becomes an empty one before posting.
    if(null == params){
			params = new HashMap<String, Object>();
		}
    HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
      @Override
      public BdzhModel onProcess(String result) {
        BdzhModel responseObj = null;
        Gson gson = new Gson();
        // The body is first mapped to ReptheHYJYDto, a BdzhModel subtype; if Gson throws, it is
        // parsed again as a plain BdzhModel so onSuccess still gets an object.
        try {
          responseObj = gson.fromJson(result, ReptheHYJYDto.class);
        } catch (Exception e) {
          responseObj = gson.fromJson(result, BdzhModel.class);
        }

        return responseObj;
      }

      @Override
      public void onSuccess(int statusCode, BdzhModel responseObj) {

        if (statusCode == Constant.KEY_CODE_SUCCESS) {
          // Only the status is checked. Success passes the whole parsed reply as the third
          // argument, so the listener can read the richer ReptheHYJYDto fields when that parse
          // worked.
          if (responseObj.getStatus() == Constant.KEY_STATUS_SUCCESS) {
            if (delegate != null) {
              delegate.launchData("0", REPTHE_MAIN_BAO_ACTION.XTJY_SC, responseObj);
            }

          } else if (responseObj.getStatus() == -1) {
            if (delegate != null) {
              delegate.launchData(responseObj.getStatus(), REPTHE_MAIN_BAO_ACTION.XTJY_SC, responseObj.getMsg());
            }
          } else {
            // Any other status becomes an ErrorInfo with the body's code and message and the
            // XTJY_SC flag.
            ErrorInfo mError = new ErrorInfo();
            mError.setErrorCode(responseObj.getCode());
            mError.setErrorMsg(responseObj.getMsg());
            Map<String, Object> userInfo = new HashMap<String, Object>();
            userInfo.put(Constant.KEY_FLAG, REPTHE_MAIN_BAO_ACTION.XTJY_SC);
            mError.setUserInfo(userInfo);
            if (delegate != null) {
              delegate.launchDataError(mError);
            }
          }

        } else {
          onFailure(new HttpClientException(new NetworkException()));
        }
      }

      @Override
      public void onFailure(HttpClientException exception) {
        // This failure path attaches no user info, so the ErrorInfo carries no KEY_FLAG entry.
        ErrorInfo mError = new ErrorInfo();
        mError.setErrorCode(-1);
        mError.setErrorMsg(exception.getLocalizedMessage());
        mError.setThrowable(exception);
        if (delegate != null) {
          delegate.launchDataError(mError);
        }
        Log.i(TAG, "doXTJYSC: " + mError.toString());
      }
    }).postJson("https://reports.example/newsbdzh/api/repthes/summary/build", CCPApplication.getInstance().getBdzhHeader(), params);

  }

  /***
   * 保存
   ***/
  public void doXTJYBC(HashMap<String, Object> params) {
    // A null map becomes an empty one before the put.
    if(null == params){
			params = new HashMap<String, Object>();
		}
    HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
      @Override
      public BdzhModel onProcess(String result) {
        BdzhModel responseObj = null;
        Gson gson = new Gson();
        // The body is parsed twice, once as BdzhModel and once as a raw JsonObject, so the data
        // field can be read whatever its type.
        responseObj = gson.fromJson(result, BdzhModel.class);
        try {
          // When the code is success, the message is replaced with data read as a string; if data
          // is absent or not a primitive, the exception is caught and the server's message stays.
          JsonObject j = gson.fromJson(result, JsonObject.class);
          if (Constant.KEY_CODE_SUCCESS == responseObj.getCode() && Constant.KEY_CODE_SUCCESS == responseObj.getCode()) {
            responseObj.setMsg(j.get("data").getAsString());
          }
        } catch (Exception e) {
          // data 不是字符串时保留原消息
        }
        return responseObj;
      }

      @Override
      public void onSuccess(int statusCode, BdzhModel responseObj) {

        if (statusCode == Constant.KEY_CODE_SUCCESS) {

          // Only the body code is checked; success hands over the whole reply, whose message may
          // now hold the data string set in onProcess.
          if (responseObj.getCode() == Constant.KEY_CODE_SUCCESS) {
            if (delegate != null) {
              delegate.launchData("0", REPTHE_MAIN_BAO_ACTION.XTJY_BC, responseObj);
            }

          } else {
            ErrorInfo mError = new ErrorInfo();
            mError.setErrorCode(responseObj.getCode());
            mError.setErrorMsg(responseObj.getMsg());
            Map<String, Object> userInfo = new HashMap<String, Object>();
            userInfo.put(Constant.KEY_FLAG, REPTHE_MAIN_BAO_ACTION.XTJY_BC);
            mError.setUserInfo(userInfo);
            if (delegate != null) {
              delegate.launchDataError(mError);
            }
          }

        } else {
          onFailure(new HttpClientException(new NetworkException()));
        }
      }

      @Override
      public void onFailure(HttpClientException exception) {
        // Failure reports code -1 with no KEY_FLAG user info.
        ErrorInfo mError = new ErrorInfo();
        mError.setErrorCode(-1);
        mError.setErrorMsg(exception.getLocalizedMessage());
        mError.setThrowable(exception);
        if (delegate != null) {
          delegate.launchDataError(mError);
        }
        Log.i(TAG, "doXTJYBC: " + mError.toString());
      }
    }).putJson("https://reports.example/newsbdzh/api/repthes/summary/create", CCPApplication.getInstance().getBdzhHeader(), params);

  }

  /**
   * 获取子节点分支
   **/
  public void getChinldTopics(HashMap<String, Object> params, final Context context, final Constant.AUTHORITY_FUCTION enumTopic) {
    // A null map becomes an empty one before posting.
    if(null == params) {
			params = new HashMap<String, Object>();
		}
    // Unlike the methods above, both rejection kinds go through onFailure with a real code, so the
    // listener never sees -1 from this call unless the exception carries it.
    HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<LibPathListDto>() {

      @Override
      public void onSuccess(int statusCode, LibPathListDto responseObj) {
        if (statusCode == Constant.KEY_CODE_SUCCESS) {
          // On success, the returned data is saved in the authority DAO under enumTopic's menu id
          // before the delegate is told, so the stored copy exists when the listener runs.
          if (responseObj.getCode() == Constant.KEY_CODE_SUCCESS && responseObj.getStatus() == Constant.KEY_STATUS_SUCCESS) {
            //保存本地数据
            CCPApplication.getInstance().getAuthorityDao().save(enumTopic.getMenuId(), responseObj.getData());
            if (null != delegate) {
              delegate.launchData("0", REPTHE_MAIN_BAO_ACTION.TOPIC_LIST, responseObj.getData());
            }

          } else {
            // Body rejection is turned into an HttpClientException carrying the server's code and
            // message.
            onFailure(new HttpClientException(responseObj.getCode(), responseObj.getMessage()));
          }
        } else {
          // A non-success HTTP status is wrapped with that status code and the body's message.
          onFailure(new HttpClientException(statusCode, responseObj.getMessage()));
        }
      }

      @Override
      public LibPathListDto onProcess(String result) {
        LibPathListDto resObj = null;
        Gson gson = new Gson();
        resObj = gson.fromJson(result, LibPathListDto.class);
        return resObj;
      }

      @Override
      public void onFailure(HttpClientException exception) {
        // The ErrorInfo is built and logged only when a delegate is set; without one the failure
        // passes silently.
        if (null != delegate) {
          ErrorInfo errInfo = new ErrorInfo();
          errInfo.setErrorCode(exception.getCode());
          errInfo.setErrorMsg(exception.getLocalizedMessage());
          errInfo.setThrowable(exception);
          delegate.launchDataError(errInfo);
          Log.i(TAG, "getChinldTopics: " + errInfo.toString());
        }
      }
    }).postJson("https://reports.example/newsbdzh/api/usermng/permissions/childPermission", CCPApplication.getInstance().getBdzhHeader(), params);
  }

  /***
   * 获取基础码
   ***/
  public void getPublicName(final Context context) {
    // The DAO is created from the context before the request and captured by the callback, which
    // writes the reply into it.
    final PublistDao publicListDto= new PublistDao(context);
    // The path placeholder is replaced by the enum constant's name, so this call always fetches
    // the PLATFORM_TYPE codes.
    HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<PublicListDto>() {

      @Override
      public void onSuccess(int statusCode, PublicListDto responseObj) {
        if (statusCode == Constant.KEY_CODE_SUCCESS) {
          // Success notifies no delegate; the only effect is the local write below.
          if (responseObj.getCode() == Constant.KEY_CODE_SUCCESS && responseObj.getStatus() == Constant.KEY_STATUS_SUCCESS) {
            //保存本地数据
            if (responseObj.getData() != null && responseObj.getData().getCodeMasterList() != null) {
              // Old PLATFORM_TYPE rows are deleted, then the new list is saved. A missing data or
              // missing list skips both steps and leaves the old rows. An empty list still clears
              // them.
              publicListDto.delByWhere(Constant.PUBLIC_TYPE.PLATFORM_TYPE);
              publicListDto.save(responseObj.getData().getCodeMasterList());
            }

          } else {
            // Body rejection goes to onFailure with the server's code and message.
            onFailure(new HttpClientException(responseObj.getCode(), responseObj.getMessage()));
          }
        } else {
          onFailure(new HttpClientException(statusCode, responseObj.getMessage()));
        }
      }

      @Override
      public PublicListDto onProcess(String result) {
        PublicListDto resObj = null;
        Gson gson = new Gson();
        resObj = gson.fromJson(result, PublicListDto.class);
        return resObj;
      }

      @Override
      public void onFailure(HttpClientException exception) {
        // Errors are reported and logged only when a delegate is set.
        if (null != delegate) {
          ErrorInfo errInfo = new ErrorInfo();
          errInfo.setErrorCode(exception.getCode());
          errInfo.setErrorMsg(exception.getLocalizedMessage());
          errInfo.setThrowable(exception);
          delegate.launchDataError(errInfo);
          Log.i(TAG, "getPublicName: " + errInfo.toString());
        }
      }
    }).get("https://reports.example/newsbdzh/api/repthes/code/{codeType}".replace("{codeType}", Constant.PUBLIC_TYPE.PLATFORM_TYPE.name()), CCPApplication.getInstance().getBdzhHeader());
  }

  /***
   * 获取基础码
   ***/
  public void getPublicName(final Context context, final Constant.PUBLIC_TYPE publicType) {
    // Works like the one-argument form but for the given publicType, which picks both the URL
    // placeholder and the rows deleted before saving.
    final PublistDao publicListDto= new PublistDao(context);
    HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<PublicListDto>() {

      @Override
      public PublicListDto onProcess(String result) {
        PublicListDto resObj = null;
        Gson gson = new Gson();
        resObj = gson.fromJson(result, PublicListDto.class);
        return resObj;
      }

      @Override
      public void onSuccess(int statusCode, PublicListDto responseObj) {
        if (statusCode == Constant.KEY_CODE_SUCCESS) {
          if (responseObj.getCode() == Constant.KEY_CODE_SUCCESS && responseObj.getStatus() == Constant.KEY_STATUS_SUCCESS) {
            //保存本地数据
            if (responseObj.getData() != null && responseObj.getData().getCodeMasterList() != null) {
              // Old rows of publicType are removed before the fresh list is stored, so the table
              // holds only the latest server copy for that type.
              publicListDto.delByWhere(publicType);
              publicListDto.save(responseObj.getData().getCodeMasterList());
            }

          } else {
            onFailure(new HttpClientException(responseObj.getCode(), responseObj.getMessage()));
          }
        } else {
          onFailure(new HttpClientException(statusCode, responseObj.getMessage()));
        }
      }

      @Override
      public void onFailure(HttpClientException exception) {
        // Unlike the other overload, this uses getMessage and logs even when no delegate is set.
        ErrorInfo errInfo = new ErrorInfo();
        errInfo.setErrorCode(exception.getCode());
        errInfo.setErrorMsg(exception.getMessage());
        errInfo.setThrowable(exception);
        if (null != delegate) {
          delegate.launchDataError(errInfo);
        }
        Log.i(TAG, "getPublicName: " + errInfo.toString());
      }
    }).get("https://reports.example/newsbdzh/api/repthes/code/{codeType}".replace("{codeType}", publicType.name()), CCPApplication.getInstance().getBdzhHeader());
  }

  /***
   * 获取基础码
   ***/
  public void getPublicNameSUM(final Context context) {
    // Same flow as the one-argument getPublicName, but for the PLATFORM_TYPE_SUM code table.
    final PublistDao publicListDto= new PublistDao(context);
    HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<PublicListDto>() {

      @Override
      public PublicListDto onProcess(String result) {
        PublicListDto resObj = null;
        Gson gson = new Gson();
        resObj = gson.fromJson(result, PublicListDto.class);
        return resObj;
      }

      @Override
      public void onFailure(HttpClientException exception) {
        ErrorInfo errInfo = new ErrorInfo();
        errInfo.setErrorCode(exception.getCode());
        errInfo.setErrorMsg(exception.getLocalizedMessage());
        errInfo.setThrowable(exception);
        if (null != delegate) {
          delegate.launchDataError(errInfo);
        }
        Log.i(TAG, "getPublicNameSUM: " + errInfo.toString());
      }

      @Override
      public void onSuccess(int statusCode, PublicListDto responseObj) {
        if (statusCode == Constant.KEY_CODE_SUCCESS) {
          // Success stores the list locally and tells no delegate.
          if (responseObj.getCode() == Constant.KEY_CODE_SUCCESS && responseObj.getStatus() == Constant.KEY_STATUS_SUCCESS) {
            //保存本地数据
            if (responseObj.getData() != null && responseObj.getData().getCodeMasterList() != null) {
              //删除之前的数据
              publicListDto.delByWhere(Constant.PUBLIC_TYPE.PLATFORM_TYPE_SUM);
              // Rows of PLATFORM_TYPE_SUM were deleted just above, so the saved list replaces them
              // rather than adding duplicates.
              publicListDto.save(responseObj.getData().getCodeMasterList());
            }

          } else {
            // Body rejection goes to onFailure with the server's code and message.
            onFailure(new HttpClientException(responseObj.getCode(), responseObj.getMessage()));
          }
        } else {
          onFailure(new HttpClientException(statusCode, responseObj.getMessage()));
        }
      }
    }).get("https://reports.example/newsbdzh/api/repthes/code/{codeType}".replace("{codeType}", Constant.PUBLIC_TYPE.PLATFORM_TYPE_SUM.name()), CCPApplication.getInstance().getBdzhHeader());
  }

  /***
   * 按类型获取基础码
   ***/
  public void getCodeType(final String codeType) {
    // Fetches the code table named by codeType and hands it to the delegate instead of storing it.
    HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<PublicListDto>() {
      @Override
      public PublicListDto onProcess(String result) {
        PublicListDto resObj = null;
        Gson gson = new Gson();
        resObj = gson.fromJson(result, PublicListDto.class);
        return resObj;
      }


      @Override
      public void onSuccess(int statusCode, PublicListDto responseObj) {

        if (statusCode == Constant.KEY_CODE_SUCCESS) {
          if (responseObj.getCode() == Constant.KEY_CODE_SUCCESS && responseObj.getStatus() == Constant.KEY_STATUS_SUCCESS) {
            // Nothing is sent when data, its list or the delegate is missing.
            if (responseObj.getData() != null && responseObj.getData().getCodeMasterList() != null && delegate != null) {
              // The tag is chosen by matching codeType with enum names: "CLUE_TYPE" gives
              // CLUE_TYPE, "SEVERITY_TYPE" gives SEVERITY_TYPE. Any other string gets no success
              // callback.
              if (codeType.equals(Constant.PUBLIC_TYPE.CLUE_TYPE.name())) {
                delegate.launchData(responseObj.getData().getCodeMasterList(), REPTHE_MAIN_BAO_ACTION.CLUE_TYPE, 0);
              } else if (codeType.equals(Constant.PUBLIC_TYPE.SEVERITY_TYPE.name())) {
                delegate.launchData(responseObj.getData().getCodeMasterList(), REPTHE_MAIN_BAO_ACTION.SEVERITY_TYPE, 0);
              }
            }
          } else {
            // Body rejection uses the server's code and message; the flag follows the same name
            // match, and stays empty for an unmatched codeType.
            ErrorInfo mError = new ErrorInfo();
            mError.setErrorCode(responseObj.getCode());
            mError.setErrorMsg(responseObj.getMsg());
            Map<String, Object> userInfo = new HashMap<String, Object>();
            if (codeType.equals(Constant.PUBLIC_TYPE.CLUE_TYPE.name())) {
              userInfo.put(Constant.KEY_FLAG, REPTHE_MAIN_BAO_ACTION.CLUE_TYPE);
            } else if (codeType.equals(Constant.PUBLIC_TYPE.SEVERITY_TYPE.name())) {
              userInfo.put(Constant.KEY_FLAG, REPTHE_MAIN_BAO_ACTION.SEVERITY_TYPE);
            }

            mError.setUserInfo(userInfo);
            if (delegate != null) {
              delegate.launchDataError(mError);
            }
          }

        } else {
          // A non-success HTTP status is sent through onFailure as a NetworkException.
          HttpClientException exception = new HttpClientException(new NetworkException());
          onFailure(exception);
        }
      }

      @Override
      public void onFailure(HttpClientException exception) {
        // Failure reports code -1 with the flag chosen from codeType, or no flag when codeType
        // matches neither name.
        ErrorInfo mError = new ErrorInfo();
        mError.setErrorCode(-1);
        mError.setErrorMsg(exception.getLocalizedMessage());
        mError.setThrowable(exception);
        Map<String, Object> userInfo = new HashMap<String, Object>();
        if (codeType.equals(Constant.PUBLIC_TYPE.CLUE_TYPE.name())) {
          userInfo.put(Constant.KEY_FLAG, REPTHE_MAIN_BAO_ACTION.CLUE_TYPE);
        } else if (codeType.equals(Constant.PUBLIC_TYPE.SEVERITY_TYPE.name())) {
          userInfo.put(Constant.KEY_FLAG, REPTHE_MAIN_BAO_ACTION.SEVERITY_TYPE);
        }
        mError.setUserInfo(userInfo);
        if (delegate != null) {
          delegate.launchDataError(mError);
        }
        Log.i(TAG, "getCodeType: " + mError.toString());
      }
    }).get("https://reports.example/newsbdzh/api/repthes/code/{codeType}".replace("{codeType}", codeType), CCPApplication.getInstance().getBdzhHeader());
  }
}
