/*
 * Turns a folder-listing JSON reply into one flat list of FileVO entries: every folder from the
 * "dir" array comes first, tagged with file type "dir", followed by every file from the "file"
 * array, tagged "file". parseJson first lets the base Response read the shared fields and then
 * rebuilds the list from scratch. Callers read the list through getmFileVOs once parseJson has
 * run.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//网盘列表请求
public class CategoryResponse extends Response {
    private static final long serialVersionUID = 1L;
    /**
     * Null until parseJson runs; each parse replaces it with a new list rather than appending to
     * the old one.
     */
    private List<FileVO> mFileVOList = null;

    public CategoryResponse(){

    }

    /**
     * 目录信息json解析
     * @param jsonObject
     */
    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);

        // The list is created before the try, so a parse error still leaves a non-null list with
        // the entries read so far. For example, if the third folder lacks "owner", the list holds
        // the first two folders and no files.
        mFileVOList = new ArrayList<FileVO>();

        try {
            // 文件夹json解析
            JSONArray mDirs = jsonObject.getJSONArray("dir");

            FileVO mFileVO = null;

            for (int i = 0; i < mDirs.length(); i++) {

                mFileVO = new FileVO();
                JSONObject category = (JSONObject) mDirs.get(i);
                mFileVO.setFileType("dir");
                mFileVO.setFileAmount(category.getString("fileAmount"));
                mFileVO.setId(category.getString("id"));
                mFileVO.setName(category.getString("name"));
                mFileVO.setOrderNumber(category.getString("orderNumber"));
                mFileVO.setOwner(category.getString("owner"));
                mFileVO.setCreator(MyJsonUtils.getString(category, "creator"));//creator可能为空
                mFileVO.setParent(category.getString("parent"));
                // creatorName is only set when the key is present, so otherwise it keeps whatever
                // FileVO starts with.
                if (category.has("creatorName")) {
                    mFileVO.setCreatorName(category.getString("creatorName"));
                }
                mFileVOList.add(mFileVO);
            }

            // 文件json解析
            JSONArray mFiles = jsonObject.getJSONArray("file");

            FileVO mFileVO2 = null;
            for (int i = 0; i < mFiles.length(); i++) {
                mFileVO2 = new FileVO();
                JSONObject file = (JSONObject) mFiles.get(i);
                mFileVO2.setFileType("file");
                mFileVO2.setCompressed(file.getString("compressed"));
                mFileVO2.setDescription(file.getString("description"));
                mFileVO2.setId(file.getString("id"));
                mFileVO2.setUid(file.getString("uid"));
                mFileVO2.setName(file.getString("name"));
                mFileVO2.setOwner(file.getString("owner"));
                mFileVO2.setPath(file.getString("path"));
                mFileVO2.setPreview(file.getString("preview"));
                mFileVO2.setPublisherName(file.getString("publisherName"));
                mFileVO2.setSizeInBytes(file.getString("sizeInBytes"));
                mFileVO2.setType(file.getString("type"));
                mFileVO2.setUid(file.getString("uid"));
                mFileVO2.setUploadTime(file.getString("uploadTime"));
                mFileVO2.setIsImage(file.getString("isImage"));
                mFileVOList.add(mFileVO2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<FileVO> getmFileVOs() {
        return mFileVOList;
    }

    public void setmFileVOs(List<FileVO> mFileVOs) {
        this.mFileVOList = mFileVOs;
    }
}
