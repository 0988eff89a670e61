/*
 * Builds the contact list from the "result.colleagues" array of a server reply. Each colleague
 * becomes a ContactsInfoVO holding id, name, relation, position, phone, gender, email, department
 * info, a medium avatar URL built from the user id, and a sort letter taken from the name's
 * pinyin. While parsing it also refreshes the shared Data store: it is cleared once, then every id
 * and name pair is added. Callers read the result through getContactsInfoVOs after parseJson.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.Response;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.utils.ChineseToPinyin;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.textclick.Data;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsResponse extends Response {
    private static final long serialVersionUID = 1L;
    private List<ContactsInfoVO> mContactsInfos = null;

    public ContactsResponse(){

    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);

        // A fresh list per parse, so a second call does not keep contacts from the first.
        mContactsInfos = new ArrayList<>();

        try {

            JSONArray mColleaguesJson = jsonObject.getJSONObject("result").getJSONArray("colleagues");

            // Data is only cleared once "result.colleagues" has been found; if that lookup throws,
            // the earlier entries stay in Data.
            Data.clean();// 清空历史通讯录数据

            for (int i = 0; i < mColleaguesJson.length(); i++) {

                ContactsInfoVO mContactsInfo = new ContactsInfoVO();
                JSONObject mContactJson = (JSONObject) mColleaguesJson.get(i);

                // 用户ID
                String userId = MyJsonUtils.getString(mContactJson, "userId");
                mContactsInfo.setUserId(userId);

                // 用户姓名
                String userName = MyJsonUtils.getString(mContactJson, "userName");

                Data.addItem(userId, userName);// 添加历史信息

                mContactsInfo.setUserName(userName);

                //这条数据的首字母
                String mUserNamePinyin = "";
                // The sort letter is the first character of the pinyin, upper-cased: a pinyin
                // starting with "z" gives "Z". An empty name leaves "", which fails the [A-Z] test
                // below and sorts under "#".
                if (NMafStringUtils.isNotEmpty(userName)) {
                    mUserNamePinyin = ChineseToPinyin.getPingYin(userName).substring(0, 1).toUpperCase();
                }

                // 正则表达式，判断首字母是否是英文字母
                if (mUserNamePinyin.matches("[A-Z]")) {
                    mContactsInfo.setSortLetters(mUserNamePinyin.toUpperCase());
                } else {
                    mContactsInfo.setSortLetters("#");
                }

                // 关系
                String relation = MyJsonUtils.getString(mContactJson, "relation");
                mContactsInfo.setRelation(relation);

                // 职位
                String pos = MyJsonUtils.getString(mContactJson, "pos");
                mContactsInfo.setPos(pos);

                // 联系电话
                String mobilephone = MyJsonUtils.getString(mContactJson, "mobilephone");
                mContactsInfo.setMobilephone(mobilephone);

                // 性别
                String gender = MyJsonUtils.getString(mContactJson, "gender");
                mContactsInfo.setGender(gender);

                // 邮箱
                String email = MyJsonUtils.getString(mContactJson, "email");
                mContactsInfo.setEmail(email);

                // 部门
                String deptInfos = MyJsonUtils.getString(mContactJson, "deptInfos");
                mContactsInfo.setDeptInfos(deptInfos);
                // 头像中间尺寸图片地址
                String avatarUrl = UrlConstant.getUserAvatarUrlMiddle(userId);
                mContactsInfo.setAvatarUrl(avatarUrl);
                mContactsInfos.add(mContactsInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ContactsInfoVO> getContactsInfoVOs() {
        return mContactsInfos;
    }
}
