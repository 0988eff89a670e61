/*
 * Maps each topic workflow action (create, edit, submit, approve, reject, report, merge, convert,
 * recall, plus lookups for lists, departments, attachments, logs and permissions) to a single HTTP
 * call. Every method follows the same path: it builds a URL, usually through RequestUrl.createUrl
 * with a relative path, fills HttpParams or a JSON body, then hands both to the per-context
 * OKGOUtils instance with a short label and the caller's JsonCallback. Results reach the caller
 * only through that callback. No request state is kept between calls. A few methods read stored
 * values: the upload_access_token from shared preferences, and the user id from a PermissionBean
 * cached under its class name.
 */
package com.neusoft.http;

import android.content.Context;

import com.haohaohu.cachemanage.CacheUtil;
import com.lzy.okgo.model.HttpParams;
import com.neusoft.business.UrlConstant;
import com.neusoft.httpbaselibrary.okgo.OKGOUtils;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponse;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponseBigData;
import com.neusoft.httpbaselibrary.utils.SPUtilHttpLibrary;
import com.neusoft.report.repthe.entity.UsersEntity;
import com.neusoft.report.subjectplan.entity.DeptTreeBean;
import com.neusoft.report.subjectplan.entity.EnclosureDetailsBean;
import com.neusoft.report.subjectplan.entity.NewspaperStatusBean;
import com.neusoft.report.subjectplan.entity.NewspaperTitleBean;
import com.neusoft.report.subjectplan.entity.OpinionBean;
import com.neusoft.report.subjectplan.entity.PermissionBean;
import com.neusoft.report.subjectplan.entity.TheLogBean;
import com.neusoft.report.subjectplan.entity.UploadFileEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 所有的请求都在此类中
 */
public class HttpManager {

    /**
     * The single shared instance, created on the first getInstance call; it carries no per-request
     * data, so every caller can reuse it.
     */
    private static HttpManager httpManager;
    private String TAG = "HttpManager";
    private HttpManager() {

    }

    public static HttpManager getInstance() {
        // The first call creates the instance and every later call returns that same object.
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    //********************************************************新建接口开始************************************************************************************


    /**
     * 新建报题
     * @param context
     * @param commitDeptName 提交部门名称
     * @param commitName 提交人姓名
     * @param commitTrueName 提交人真实姓名
     * @param map 需要提交的内容
     */
    public void subject(Context context,String commitDeptName, String commitName, String commitTrueName, Map<String, Object> map,JsonCallback<LzyResponse> callback) {
        // Submitter fields are joined into the query string exactly as given, and topicId is left
        // empty because a new topic has no id yet; commitDeptName "A", commitName "b",
        // commitTrueName "c" gives
        // api/topic/subject?commitDeptName=A&&commitName=b&&commitTrueName=c&&topicId=.
        String url = RequestUrl.createUrl("api/topic/subject"+"?commitDeptName="+commitDeptName+"&&commitName="+commitName+ "&&commitTrueName="+commitTrueName+"&&topicId=");
        // Left empty because the query string and the JSON body carry everything this call sends.
        HttpParams params = new HttpParams();
        // The topic's own fields travel as the JSON body built from the caller's map, separate
        // from the submitter data in the URL.
        JSONObject jsonObject = new JSONObject(map);
        // Sent through upJson, the JSON-body request path; the Chinese label is the description
        // text handed to OKGOUtils with the request.
        OKGOUtils.getInstence(context).upJson(url,jsonObject,"新建报题",params,callback);
    }

    /**
     * 编辑报题
     * @param context
     * @param id
     * @param commitDeptName
     * @param commitName
     * @param commitTrueName
     * @param map
     * @param callback
     */
    public void subjectId(Context context,int id,String commitDeptName, String commitName, String commitTrueName, Map<String, Object> map,JsonCallback<LzyResponse> callback) {
        // Same query string as subject, but the topic id is a path segment, so id 15 yields
        // api/topic/subject/15?commitDeptName=...; topicId in the query stays empty.
        String url = RequestUrl.createUrl("api/topic/subject"+"/"+id+"?commitDeptName="+commitDeptName+"&&commitName="+commitName+ "&&commitTrueName="+commitTrueName+"&&topicId=");
        HttpParams params = new HttpParams();
        JSONObject jsonObject = new JSONObject(map);
        // Goes through upJsonPut rather than upJson, which separates an edit of an existing topic
        // from the create call in subject.
        OKGOUtils.getInstence(context).upJsonPut(url,jsonObject,"修改报题",params,callback);
    }

    /**
     * 保存并提交
     * @param context
     * @param id 报题Id
     * @param commitDeptName
     * @param commitName
     * @param commitTrueName
     * @param map
     * @param callback
     */
    public void newAndCommit(Context context,String id,String commitDeptName, String commitName, String commitTrueName, Map<String, Object> map,JsonCallback<LzyResponse> callback) {
        // hdlDepartName reuses commitDeptName, so the handling department is always the submitting
        // department, and topicId carries the given id (empty for a topic not yet saved).
        String url = RequestUrl.createUrl("api/topic/subject/newAndCommit"+"?commitDeptName="+commitDeptName+"&&commitName="+commitName+ "&&commitTrueName="+commitTrueName+"&&hdlDepartName="+commitDeptName+"&&topicId="+id);
        HttpParams params = new HttpParams();
        JSONObject jsonObject = new JSONObject(map);
        // The save-and-submit action is carried out in one request: the body holds the topic
        // fields and the URL holds who submits it.
        OKGOUtils.getInstence(context).upJson(url,jsonObject,"保存并提交",params,callback);
    }

    /**
     * 新建通过报题
     * @param context
     * @param id
     * @param commitDeptName
     * @param commitName
     * @param commitTrueName
     * @param map
     * @param callback
     */
    public void newAcceptTopic(Context context,String id,String commitDeptName, String commitName, String commitTrueName, Map<String, Object> map,JsonCallback<LzyResponse> callback) {
        // Uses the same query layout as newAndCommit, including hdlDepartName copied from
        // commitDeptName; only the endpoint name differs.
        String url = RequestUrl.createUrl("api/topic/subject/newAcceptTopic"+"?commitDeptName="+commitDeptName+"&&commitName="+commitName+ "&&commitTrueName="+commitTrueName+"&&hdlDepartName="+commitDeptName+"&&topicId="+id);
        HttpParams params = new HttpParams();
        JSONObject jsonObject = new JSONObject(map);
        // The map becomes the JSON body, as in the other create variants.
        OKGOUtils.getInstence(context).upJson(url,jsonObject,"新建通过报题",params,callback);
    }

    /**
     * 拟定通过报题
     * @param context
     * @param id
     * @param commitDeptName
     * @param commitName
     * @param commitTrueName
     * @param map
     * @param callback
     */
    public void newDrawUpTopic(Context context,String id,String commitDeptName, String commitName, String commitTrueName, Map<String, Object> map,JsonCallback<LzyResponse> callback) {
        // Same URL layout as newAndCommit and newAcceptTopic, aimed at the newDrawUpTopic
        // endpoint.
        String url = RequestUrl.createUrl("api/topic/subject/newDrawUpTopic"+"?commitDeptName="+commitDeptName+"&&commitName="+commitName+ "&&commitTrueName="+commitTrueName+"&&hdlDepartName="+commitDeptName+"&&topicId="+id);
        HttpParams params = new HttpParams();
        JSONObject jsonObject = new JSONObject(map);
        // The label string is only descriptive text given to OKGOUtils; the endpoint is chosen by
        // the URL above.
        OKGOUtils.getInstence(context).upJson(url,jsonObject,"新建通过报题",params,callback);
    }

    /**
     * 修改报题（只构建请求，不发送）
     * @param context
     * @param map
     * @param callback
     */
    public void editSubject(Context context,Map<String, Object> map,JsonCallback<LzyResponse> callback){
        String url=RequestUrl.createUrl("api/topic/subject");
        HttpParams params=new HttpParams();
        JSONObject jsonObject=new JSONObject(map);

    }


    //********************************************************新建接口结束************************************************************************************


    /**
     * 获取报题列表
     * @param context
     * @param callback
     */
    public void getNewspaperTitleList (Context context, HttpParams params, JsonCallback<LzyResponseBigData<NewspaperTitleBean>> callback) {
        // The caller supplies the full HttpParams (filters, paging) and they are forwarded
        // unchanged; the callback receives one NewspaperTitleBean wrapped in LzyResponseBigData.
        String url = RequestUrl.createUrl("api/topic/subject/page/newMock");
        OKGOUtils.getInstence(context).getBigDataRequets(url, "获取报题列表。",params, callback);
    }

    /**
     * 获取报题状态
     * @param context
     * @param callback
     */
    public void getNewspaperStatus (Context context, int i, JsonCallback<LzyResponseBigData<List<NewspaperStatusBean>>> callback) {
        String url = RequestUrl.createUrl("api/topic/subject/getStatus");
        HttpParams params=new HttpParams();
        // The int argument becomes the menuId query value, so getNewspaperStatus(ctx, 3, cb) sends
        // menuId=3, and the server's status list comes back as a List<NewspaperStatusBean>.
        params.put("menuId",i);
        OKGOUtils.getInstence(context).getBigDataRequets(url, "获取报题状态",params, callback);
    }

    /**
     * 上传文件
     * @param context
     * @param params
     * @param callback
     */
    public void upload(Context context, HttpParams params, JsonCallback<LzyResponseBigData<UploadFileEntity>> callback) {
        // The caller builds the params, including any file parts, before calling; they are posted
        // unchanged and the reply is parsed into UploadFileEntity.
        String url = RequestUrl.createUrl("api/topic/appendix/upload");
        OKGOUtils.getInstence(context).postBigDataRequest(url, "上传文件", params,callback);
    }

    /**
     * 获取附件详情
     * @param context
     * @param id
     * @param callback
     */
    public void getEnclosureDetails(Context context, String id, JsonCallback<LzyResponseBigData<List<EnclosureDetailsBean>>> callback) {
        // The topic id is a path segment: id "42" gives api/topic/subject/42/appendixes, and the
        // GET sends no extra params.
        String url = RequestUrl.createUrl("api/topic/subject/" + id + "/appendixes");
        HttpParams params=new HttpParams();
        OKGOUtils.getInstence(context).getBigDataRequets(url, "获取附件详情",params,callback);
    }

    /**
     * 获取部门树
     * @param context
     * @param callback
     */
    public void getTree(Context context, JsonCallback<List<DeptTreeBean>> callback) {
        // groupType=2 is fixed inside the path string rather than in params; the callback type is
        // a bare List<DeptTreeBean> with no LzyResponseBigData wrapper.
        String url = RequestUrl.createUrl("api/admin/group/tree?groupType=2");
        HttpParams params=new HttpParams();
        OKGOUtils.getInstence(context).getBigDataRequets(url, "获取部门树", params,callback);
    }

    //获取当前用户的下级部门树

    public void getTreeNew(Context context, JsonCallback<List<DeptTreeBean>> callback) {
        String url = RequestUrl.createUrl("api/admin/group/getCurrentChildGroups");
        HttpParams params=new HttpParams();
        // The user id comes from the PermissionBean cached under PermissionBean's class name; its
        // getId string must parse as an int, because Integer.parseInt throws NumberFormatException
        // on anything else, and then no request is sent.
        params.put("userId",Integer.parseInt(CacheUtil.get(PermissionBean.class.getName(), PermissionBean.class,null).getId()));
        // Uses the same label and callback type as getTree, so both feed the same department-tree
        // handling.
        OKGOUtils.getInstence(context).getBigDataRequets(url, "获取部门树", params,callback);
    }

    /**
     * 获取部门下成员
     * @param context
     * @param callback
     */
    public void getDeptUser(Context context, String id, JsonCallback<LzyResponseBigData<UsersEntity>> callback) {
        // The department id is a path segment, e.g. id "7" gives api/admin/group/7/user.
        String url = RequestUrl.createUrl("api/admin/group/" + id + "/user");
        HttpParams params=new HttpParams();
        // Both members and leader are added with empty-string values rather than left out.
        params.put("members","");
        params.put("leader","");
        OKGOUtils.getInstence(context).getBigDataRequets(url, "获取部门下成员", params,callback);
    }

    /**
     * 报题转换为主题
     * @param context
     * @param ids
     * @param callback
     */
    public void convert2theme(Context context, String ids, JsonCallback<LzyResponseBigData> callback) {
        String url = RequestUrl.createUrl("api/topic/subject/convert2theme");
        HttpParams params=new HttpParams();
        // ids is sent as a single string, so a caller converting several topics must join them
        // into one value before calling.
        params.put("ids",ids);
        OKGOUtils.getInstence(context).postRequest(url, "报题转换为主题", params,callback);
    }

    /**
     * 报题转换为稿件
     * @param context
     * @param ids
     * @param callback
     */
    public void convert2story(Context context,String ids, JsonCallback<LzyResponseBigData> callback) {
        String url = RequestUrl.createUrl("api/topic/subject/convert2story");
        HttpParams params=new HttpParams();
        params.put("ids",ids);
        // Reads upload_access_token from shared preferences with null as the default, so the token
        // param is null when nothing was stored.
        String token = SPUtilHttpLibrary.getStringShareData(context, "upload_access_token",null);
        params.put("token",token);
        // The token is sent as an ordinary request param next to ids; convert2theme sends no
        // token.
        OKGOUtils.getInstence(context).postRequest(url, "报题转换为稿件", params,callback);
    }

    /**
     * 提交
     * @param context
     * @param topicId
     * @param commitDeptName
     * @param commitName
     * @param commitTrueName
     * @param callback
     */
    public void commit(Context context, String topicId, String commitDeptName, String commitName, String commitTrueName, JsonCallback<LzyResponseBigData> callback) {
        // Unlike subject and newAndCommit, the submitter fields here go as request params rather
        // than being concatenated into the URL.
        String url = RequestUrl.createUrl("api/topic/subject/commit");
        HttpParams params=new HttpParams();
        params.put("topicId",topicId);
        params.put("commitDeptName",commitDeptName);
        params.put("commitName",commitName);
        params.put("commitTrueName",commitTrueName);
        // A POST with no JSON body; all four values travel as params.
        OKGOUtils.getInstence(context).postBigDataRequest(url, "提交", params,callback);
    }

    /**
     * 删除
     * @param context
     * @param id
     * @param callback
     */
    public void delete(Context context,  String id, JsonCallback<LzyResponseBigData> callback) {
        // The id is the last path segment, e.g. id "9" gives api/topic/subject/9; the DELETE
        // carries no params.
        String url = RequestUrl.createUrl("api/topic/subject/" + id);
        HttpParams params=new HttpParams();
        OKGOUtils.getInstence(context).deleteBigDataRequest(url, "删除", params,callback);
    }


    /**
     * 退回
     * @param context
     * @param ids
     * @param comment
     * @param callback
     */
    public void reject(Context context, String ids, String comment, JsonCallback<LzyResponseBigData> callback) {
        String url = RequestUrl.createUrl("api/topic/subject/reject");
        HttpParams params=new HttpParams();
        // The key is topicIds (plural), not ids; callers pass one string that may hold several
        // ids, as the batch label shows.
        params.put("topicIds",ids);
        // The comment text is the reason for rejection and goes out as a plain param.
        params.put("comment",comment);
        OKGOUtils.getInstence(context).postBigDataRequest(url, "批量退回", params, callback);
    }

    /**
     * 通过
     * @param context
     * @param ids
     * @param comment
     * @param callback
     */
    public void accept(Context context, String ids, String comment, JsonCallback<LzyResponseBigData> callback) {
        String url = RequestUrl.createUrl("api/topic/subject/accept");
        HttpParams params=new HttpParams();
        // Same param names as reject; only the endpoint path and label differ between approve and
        // reject.
        params.put("topicIds",ids);
        params.put("comment",comment);
        OKGOUtils.getInstence(context).postBigDataRequest(url, "批量通过", params,callback);

    }

    /**
     * 报备
     * @param context
     * @param topicId
     * @param bbTypeIndex 0 计划 其他 拟定
     * @param callback
     */
    public void report2NewsDept(Context context, String topicId, int bbTypeIndex , JsonCallback<LzyResponseBigData> callback) {
        String url = RequestUrl.createUrl("api/topic/subject/report2NewsDept");
        HttpParams params=new HttpParams();
        params.put("topicId",topicId);
        // Index 0 sends bbTypes=PLAN and any other value, 1 or -1 alike, sends bbTypes=HEADLINE.
        params.put("bbTypes", bbTypeIndex == 0 ?"PLAN":"HEADLINE");
        OKGOUtils.getInstence(context).postBigDataRequest(url, "报备和拟定", params,callback);

    }
    /**
     * 呈报
     * @param context
     * @param topicIds
     * @param callback
     */
    public void report2Leader(Context context, String topicIds, JsonCallback<LzyResponseBigData> callback) {
        String url = RequestUrl.createUrl("api/topic/subject/report2Leader");
        HttpParams params=new HttpParams();
        // Only topicIds is sent; there is no comment param, unlike accept and reject.
        params.put("topicIds",topicIds);
        OKGOUtils.getInstence(context).postBigDataRequest(url, "呈报", params,callback);

    }

    /**
     * 自定义审批内容
     * @param context
     * @param opinionTypeIndex 0 退回意见 其他 通过意见
     * @param content
     * @param callback
     */
    public void cusOpinion(Context context, int opinionTypeIndex,String content, JsonCallback<LzyResponseBigData> callback) {
        String url = RequestUrl.createUrl("api/topic/cusOpinion");
        HttpParams params=new HttpParams();
        // The server receives the category as Chinese text: index 0 maps to the rejection-opinion
        // text and every other index to the approval-opinion text.
        params.put("type", opinionTypeIndex == 0? "退回意见":"通过意见");
        // The opinion body the user typed, stored on the server as a reusable custom opinion.
        params.put("content",content);
        OKGOUtils.getInstence(context).postBigDataRequest(url, "呈报", params,callback);

    }

    /**
     * 查询自定义审核意见
     * @param context
     * @param callback
     */
    public void myCustom(Context context,JsonCallback<LzyResponseBigData<List<OpinionBean>>> callback) {
        // Fetches the opinions saved through cusOpinion; each reply entry is parsed into
        // OpinionBean.
        String url = RequestUrl.createUrl("api/topic/cusOpinion/myCustom");
        HttpParams params=new HttpParams();
        OKGOUtils.getInstence(context).getBigDataRequets(url, "查询自定义审核意见", params,callback);
    }

    /**
     * 获取权限
     * @param context
     * @param callback
     */
    public void getPermission(Context context,JsonCallback<PermissionBean> callback){
            String url =RequestUrl.createUrl("api/admin/user/front/info");
            HttpParams params=new HttpParams();
            // Reads the same stored token as convert2story, defaulting to null when none is saved.
            String token = SPUtilHttpLibrary.getStringShareData(context, "upload_access_token",null);
            params.put("token",token);
            // The reply is parsed directly into PermissionBean; getTreeNew later reads a cached
            // PermissionBean's id.
            OKGOUtils.getInstence(context).getBigDataRequets(url,"获取权限",params,callback);
    }

    /**
     * 领导圈阅
     * @param context
     * @param topicId
     * @param callback
     */
    public void markAsReviewed(Context context, String topicId, JsonCallback<PermissionBean> callback) {
        String url = RequestUrl.createUrl("api/topic/subject/markAsReviewed");
        HttpParams params=new HttpParams();
        // One topic per call, sent as topicId.
        params.put("topicId",topicId);
        OKGOUtils.getInstence(context).postBigDataRequest(url, "领导打标已阅", params, callback);
    }

    /**
     * 阅示
     * @param context
     * @param topicId
     * @param comment
     * @param callback
     */
    public void markAsYueShi(Context context, String topicId, String comment, JsonCallback<LzyResponseBigData> callback){
        String url = RequestUrl.createUrl("api/topic/subject/markAsYueShi");
        HttpParams params=new HttpParams();
        // Single-topic version of batchMarkAsYueShi; this one uses the topicId key.
        params.put("topicId",topicId);
        params.put("comment",comment);
        OKGOUtils.getInstence(context).postBigDataRequest(url, "阅示", params,callback);
    }

    /**
     * 批量阅示
     * @param context
     * @param ids
     * @param comment
     * @param callback
     */
    public void batchMarkAsYueShi(Context context, String ids,  String comment, JsonCallback<LzyResponseBigData> callback){
        String url = RequestUrl.createUrl("api/topic/subject/batchMarkAsYueShi");
        HttpParams params=new HttpParams();
        // The batch variant sends the ids under the key ids, not topicIds, with one shared comment
        // for all of them.
        params.put("ids",ids);
        params.put("comment",comment);
        OKGOUtils.getInstence(context).postBigDataRequest(url, "批量阅示", params,callback);
    }

    /**
     * 删除自定义审核意见
     * @param context
     * @param opinionId
     * @param callback
     */
    public void deleteOpinionId(Context context, String opinionId, JsonCallback<LzyResponseBigData> callback) {
        // The opinion id is the path segment, matching the resource path that cusOpinion posts to.
        String url = RequestUrl.createUrl("api/topic/cusOpinion/" + opinionId);
        HttpParams params=new HttpParams();
        OKGOUtils.getInstence(context).deleteBigDataRequest(url, "删除自定义审核意见", params,callback);
    }

    /**
     * 传递
     * @param context
     * @param topicIds
     * @param hdlName
     * @param hdlTrueName
     * @param hdlDepartName
     * @param callback
     */
    public void deliver(Context context, String topicIds, String hdlName, String  hdlTrueName, String hdlDepartName, JsonCallback<LzyResponseBigData> callback) {
        String url = RequestUrl.createUrl("api/topic/subject/deliver");
        HttpParams params=new HttpParams();
        // Every handler field is passed as given; callers pick the receiving user and department.
        params.put("topicIds",topicIds);
        params.put("hdlDepartName",hdlDepartName);
        params.put("hdlName",hdlName);
        params.put("hdlTrueName",hdlTrueName);
        // code is fixed at "001" on every deliver call.
        params.put("code","001");
        OKGOUtils.getInstence(context).postBigDataRequest(url, "传递", params,callback);
    }

    /**
     * 获取日志
     * @param context
     * @param topicId
     * @param callback
     */
    public void getLog(Context context, String topicId, JsonCallback<LzyResponseBigData<List<TheLogBean>>> callback){
        String url = RequestUrl.createUrl("api/topic/records/list");
        HttpParams params=new HttpParams();
        // Reads the record history of one topic; entries come back as List<TheLogBean>.
        params.put("topicId",topicId);
        OKGOUtils.getInstence(context).getBigDataRequets(url, "获取报题日志", params,callback);

    }

    /**
     * 拟定
     * @param context
     * @param ids
     * @param callback
     */
    public void draft(Context context, String ids, JsonCallback<LzyResponseBigData> callback) {
        String url = RequestUrl.createUrl("api/topic/subject/drawUp");
        HttpParams params=new HttpParams();
        // Although the argument is named ids, it is sent under the single-topic key topicId; the
        // batch form is draftAll.
        params.put("topicId",ids);
        OKGOUtils.getInstence(context).postBigDataRequest(url, "拟定", params,callback);

    }
    /**
     * 批量拟定
     * @param context
     * @param ids
     * @param callback
     */
    public void draftAll(Context context, String ids, JsonCallback<LzyResponseBigData> callback) {
        String url = RequestUrl.createUrl("api/topic/subject/batchDrawUp");
        HttpParams params=new HttpParams();
        // Sent under ids, the key that the other batch endpoints (batchBaoBei, batchMarkAsYueShi)
        // also use.
        params.put("ids",ids);
        OKGOUtils.getInstence(context).postBigDataRequest(url, "批量拟定", params,callback);

    }
    /**
     * 批量报备
     * @param context
     * @param ids
     * @param callback
     */
    public void batchBaoBei(Context context, String ids, JsonCallback<LzyResponseBigData> callback) {
        String url = RequestUrl.createUrl("api/topic/subject/batchBaoBei");
        HttpParams params=new HttpParams();
        // Batch counterpart to report2NewsDept, with no bbTypes param.
        params.put("ids",ids);
        OKGOUtils.getInstence(context).postBigDataRequest(url, "批量报备", params,callback);

    }

    /**
     * 合并保存
     * @param context
     * @param ids
     * @param title
     * @param callback
     */
    public void save(Context context, String ids, String title, JsonCallback<LzyResponseBigData> callback) {
        String url = RequestUrl.createUrl("api/topic/subject/save");
        HttpParams params=new HttpParams();
        // The merge methods all send the same pair: the ids being merged and the title for the
        // merged result.
        params.put("ids",ids);
        params.put("title",title);
        OKGOUtils.getInstence(context).postBigDataRequest(url, "合并保存", params,callback);

    }

    /**
     * 合并报备
     * @param context
     * @param ids
     * @param title
     * @param callback
     */
    public void saveAndReport(Context context, String ids, String title, JsonCallback<LzyResponseBigData> callback) {
        String url = RequestUrl.createUrl("api/topic/subject/saveAndReport");
        HttpParams params=new HttpParams();
        // Same params as save; the endpoint saveAndReport decides what happens after merging.
        params.put("ids",ids);
        params.put("title",title);
        OKGOUtils.getInstence(context).postBigDataRequest(url, "合并报备", params,callback);

    }

    /**
     * 合并待审核
     * @param context
     * @param ids
     * @param title
     * @param callback
     */
    public void merge(Context context, String ids, String title, JsonCallback<LzyResponseBigData> callback) {
        // The path is saveAndSave even though the method is named merge; the label marks it as
        // merge to pending review.
        String url = RequestUrl.createUrl("api/topic/subject/saveAndSave");
        HttpParams params=new HttpParams();
        params.put("ids",ids);
        params.put("title",title);
        OKGOUtils.getInstence(context).postBigDataRequest(url, "合并待审核", params,callback);

    }
    /**
     * 合并通过
     * @param context
     * @param ids
     * @param title
     * @param callback
     */
    public void mergeAndAccess(Context context, String ids, String title, JsonCallback<LzyResponseBigData> callback) {
        // The path is saveAndPass; the method name mergeAndAccess maps to it.
        String url = RequestUrl.createUrl("api/topic/subject/saveAndPass");
        HttpParams params=new HttpParams();
        params.put("ids",ids);
        params.put("title",title);
        OKGOUtils.getInstence(context).postBigDataRequest(url, "合并通过", params,callback);

    }

    /**
     * 稿件转报题
     * @param context
     * @param scene
     * @param type
     * @param beginDate
     * @param endDate
     * @param libraryId
     * @param storyId
     * @param callback
     */
    public void convert(Context context,String scene, String type, String beginDate, String endDate,String libraryId, String storyId, JsonCallback<LzyResponseBigData> callback) {
        // Builds a full URL from UrlConstant.SERVER_URL_OGCS instead of RequestUrl.createUrl, with
        // libraryId and storyId in the query; libraryId "L1" and storyId "S2" give
        // .../api/v1/workflows/story-convert-topic?libraryId=L1&storyId=S2.
        String url = UrlConstant.SERVER_URL_OGCS + "/api/v1/workflows/story-convert-topic?libraryId=" + libraryId +  "&storyId=" + storyId;
        // scene, type and the date range go as a JSON body rather than as params.
        Map<String,Object> maps=new HashMap<>();
        maps.put("scene",scene);
        maps.put("type",type);
        maps.put("beginDate",beginDate);
        maps.put("endDate",endDate);
        JSONObject jsonObject=new JSONObject(maps);
        // Calls the upJson overload that takes no HttpParams, since everything else is in the URL
        // or the body.
        OKGOUtils.getInstence(context).upJson(url,jsonObject,"稿件转报题",callback);
    }

    /**
     * 资源中心稿件转报题
     * @param context
     * @param scene
     * @param type
     * @param beginDate
     * @param endDate
     * @param libraryId
     * @param storyId
     * @param callback
     */
    public void convertNewsPaper(Context context,String scene, String type, String beginDate, String endDate,String libraryId, String storyId, JsonCallback<LzyResponseBigData> callback) {
        // Uses UrlConstant.SERVER_URL_DAMS as the base, and libraryId and storyId become path
        // segments here instead of query values.
        String url = UrlConstant.SERVER_URL_DAMS + "/api/vi/topic/"+libraryId+"/"+storyId;
        // The body fields are the same four that convert sends.
        Map<String,Object> maps=new HashMap<>();
        maps.put("scene",scene);
        maps.put("type",type);
        maps.put("beginDate",beginDate);
        maps.put("endDate",endDate);
        JSONObject jsonObject=new JSONObject(maps);
        OKGOUtils.getInstence(context).upJson(url,jsonObject,"资源中心稿件转报题",callback);
    }
    /**
     * 撤回
     * @param context
     * @param topicId
     * @param menuId
     * @param callback
     */
    public void recall(Context context,int topicId, int menuId, JsonCallback<LzyResponseBigData> callback){
        String url=RequestUrl.createUrl("api/topic/subject/recall");
        HttpParams params=new HttpParams();
        // Both values are ints; menuId is sent alongside topicId to the recall endpoint.
        params.put("topicId",topicId);
        params.put("menuId",menuId);
        OKGOUtils.getInstence(context).postBigDataRequest(url,"撤回",params,callback);
    }

    /**
     * 撤回拟定
     * @param context
     * @param topicId
     * @param callback
     */
    public void recallNewStatus(Context context,int topicId, JsonCallback<LzyResponseBigData> callback){
        String url=RequestUrl.createUrl("api/topic/subject/recallNewStatus");
        HttpParams params=new HttpParams();
        // Only topicId is sent here, unlike recall, which also sends menuId.
        params.put("topicId",topicId);
        OKGOUtils.getInstence(context).postBigDataRequest(url,"撤回拟定",params,callback);
    }

}
