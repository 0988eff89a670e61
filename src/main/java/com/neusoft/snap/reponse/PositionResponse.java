package com.neusoft.snap.reponse;

import com.neusoft.snap.utils.MyJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//动态可见范围（群组/部门）列表解析
public class PositionResponse {

    /**
     * 取 content 中 typeName 数组，每项转为键值对（如 groupId/deptId、name）
     */
    public static List<Map<String, String>> getList(JSONObject content, String typeName) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        JSONArray array = MyJsonUtils.getJSONArray(content, typeName);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, MyJsonUtils.getString(item, key));
            }
            list.add(map);
        }
        return list;
    }
}
