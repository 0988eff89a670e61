/*
 * Static helpers around PersonalInfoVO: copy the "result" object of a profile reply into a VO the
 * caller supplies, turn a JSON array into strings, and score how complete a profile is. The class
 * keeps no instance state and is used only through these static methods.
 */
package com.neusoft.snap.reponse;

import com.neusoft.snap.utils.PersonalInfoVOToList;
import com.neusoft.snap.vo.PersonalInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoResponse implements Serializable {
    /**
     * Fills the given VO in place, one field after another. The first missing key throws, and the
     * error is only printed, so fields set before it keep their new values and later ones keep
     * their old ones. For example, if "hobbies" is missing, avatars through gender are updated and
     * the rest are left unchanged. zzmmIcon is read from the lower-case key "zzmmicon".
     */
    public static void jsonToPersonalInfo(JSONObject data, PersonalInfoVO personalInfoVO) {
        try {
            JSONObject json = data.getJSONObject("result");

            personalInfoVO.setAvatars(jsonArrayToArrayList(json.getJSONArray("avatars")));
            personalInfoVO.setBirthday(json.getString("birthday"));
            personalInfoVO.setDept(json.getString("dept"));
            personalInfoVO.setEmail(json.getString("email"));
            personalInfoVO.setEmailValidated(json.getString("emailValidated"));
            personalInfoVO.setGender(json.getString("gender"));
            personalInfoVO.setHobbies(json.getString("hobbies"));
            personalInfoVO.setHometown(json.getString("hometown"));
            personalInfoVO.setIntroduce(json.getString("introduce"));
            personalInfoVO.setMobilephone(json.getString("mobilephone"));
            personalInfoVO.setPos(json.getString("pos"));
            personalInfoVO.setSpeciality(json.getString("speciality"));
            personalInfoVO.setUserId(json.getString("userId"));
            personalInfoVO.setUserName(json.getString("userName"));
            personalInfoVO.setZzmmIcon(json.getString("zzmmicon"));
            personalInfoVO.setZzmm(json.getString("zzmm"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a new list, empty for an empty array; if an element fails to convert, the strings
     * read before it are still returned.
     */
    public static List<String> jsonArrayToArrayList(JSONArray jsonArray) {
        List<String> avatars = new ArrayList<>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                avatars.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return avatars;
    }

    /**
     * 计算用户信息的完整度
     *
     * @param personalInfoVO
     * @return
     */
    public static float getCompletion(PersonalInfoVO personalInfoVO) {
        // Counts the entries of PersonalInfoVOToList.items whose value is neither null nor empty,
        // then divides by the constant 12, not by the length of items. For example, 9 filled
        // values give 9 / 12 = 0.75.
        int num = 0;
        for (int i = 0; i < PersonalInfoVOToList.items.length; i++) {
            String value = PersonalInfoVOToList.getValue(PersonalInfoVOToList.items[i], personalInfoVO);
            if (value != null && !"".equals(value)) {
                num += 1;
            }
        }
        return num / 12.0F;
    }
}
