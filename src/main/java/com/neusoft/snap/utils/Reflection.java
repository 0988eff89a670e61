/*
 * Builds plain objects from org.json data by reflection. getVOFromJSONObject creates an instance
 * with the no-argument constructor. For each field declared in that class it calls a setter named
 * after the field, and it picks the JSON accessor by the field's type. List fields and nested
 * objects recurse through getVOListFromJSONArray and getVOFromJSONObject. addVOsToList appends
 * converted elements to an existing list through that list's add method. Reflection failures, such
 * as a missing setter, propagate to the caller as exceptions.
 */
package com.neusoft.snap.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：反射工具类 <br/>
 */
public class Reflection {
    
    private final static String SET = "set";
    
    private final static String GET = "get";
    
    private final static String GETJSONOBJECT = "public org.json.JSONObject org.json.JSONObject.getJSONObject(java.lang.String) throws org.json.JSONException";
    
    private final static String GETJSONARRAY = "public org.json.JSONArray org.json.JSONObject.getJSONArray(java.lang.String) throws org.json.JSONException";
    
    private final static String ADD = "add";
    
    private final static String OPT = "opt";
    
    /**
     * 将获得的JSONObject转换成相应的VO对象
     * @param json JSONObject对象
     * @param cls 转换所返回的类型
     * @return T 返回的VO对象信息
     *  <p>
     *  
     */
    @SuppressWarnings("unchecked")
    public static <T> T getVOFromJSONObject(JSONObject json, Class cls)
            throws Exception {
        Object obj = cls.newInstance();//主类实例
        
        Method setter;//主类对应属性方法名
        Method getter;//JSONObject对应属性方法名
        // getDeclaredFields skips inherited fields, and getDeclaredMethod finds only methods
        // declared in cls itself. Each field therefore needs a setter in cls taking exactly the
        // field's type, or the lookup throws.
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            if (String.class.equals(field.getType())) {//如果是String类型
                setter = cls.getDeclaredMethod(
                        getMethodName(field.getName(), SET),
                        String.class);
                String str = json.optString(field.getName(),"");
                if (str == null) {
                    str = "";
                } else {
                    str = json.optString(field.getName(),"");
                }
                
                // The literal text "null" becomes a null field value; a missing key leaves the
                // empty string.
                if ("null".equals(str)) {
                    str = null;
                }
                setter.invoke(obj, str);
                
            } else if (field.getType().isPrimitive()) {//基本数据类型
                if (json.has(field.getName())) {//如果不存在该属性，则不为该属性赋值
                    setter = cls.getDeclaredMethod(
                            getMethodName(field.getName(), SET),
                            field.getType());
                    
                    //根据泛型获得取值方法
                    getter = JSONObject.class.getDeclaredMethod(
                          getMethodName(field.getGenericType().toString(), GET),
                          String.class);
                    // The getter is named after the primitive type: for an int field
                    // getGenericType() gives "int", so getInt(String) is invoked and its result is
                    // passed to the setter.
                    setter.invoke(obj, getter.invoke(json, field.getName()));//调用赋值方法
                }
            } else if (List.class.equals(field.getType())) {//如果是List类型
                //获得List对象中加入的Bean
                ParameterizedType pt = (ParameterizedType) field.getGenericType();
                
                setter = cls.getDeclaredMethod(
                        getMethodName(field.getName(), SET), field.getType());
                // The type argument's text reads like "class java.lang.String"; splitting on
                // spaces and taking the last part gives "java.lang.String" for Class.forName.
                String typeClz[] = pt.getActualTypeArguments()[0].toString()
                        .split(" ");
                
                // Unlike the other branches, a missing key still calls the setter: null is passed
                // down, so the field gets an empty list.
                setter.invoke(obj, getVOListFromJSONArray(
                        json.has(field.getName())? json.getJSONArray(field.getName()):null,
                                Class.forName(typeClz[typeClz.length - 1])));
            } else {//自定义数据类型
                if (json.has(field.getName())) {//如果不存在该属性，则不为该属性赋值
                    setter = cls.getDeclaredMethod(
                            getMethodName(field.getName(), SET),
                            field.getType());
                    // Recurses with the field's declared type; json.getJSONObject throws if the
                    // value is not an object.
                    setter.invoke(obj,
                            new Object[] {
                              getVOFromJSONObject(json.getJSONObject(field.getName()),field.getType()) 
                    });
                    
                }
                
            }
        }
        
        return (T) obj;
    }
    
    /**
     * 将JSONArray转换成VO对象列表
     * @param jArray JSONArray列表
     * @param cls 转换所返回的类型
     * @return List<T> 返回的VO对象列表
     *  <p>
     *  
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getVOListFromJSONArray(JSONArray jArray,
            Class cls) throws Exception {

        List<T> alist = new ArrayList<T>();
        // A null array gives an empty, non-null list; the List branch above passes null for absent
        // keys.
        if (jArray == null) {
            return alist;
        }

        for (int i = 0; i < jArray.length(); i++) {
            @SuppressWarnings("rawtypes")
            T obj;
            // String elements are cast as they are, not converted; for any other class each
            // element must be a JSONObject and is converted recursively.
            if (String.class.equals(cls)) {//如果是String类型
                obj = (T) jArray.get(i);
            } else {
                obj = getVOFromJSONObject((JSONObject) jArray.get(i), cls);
            }

            alist.add(obj);
        }
        return alist;
    }
    
    /**
     * 将JSONArray转换成VO对象并加入列表
     * @param list List对象
     * @param cls 转换所返回的类型
     * @param jArray JSONArray对象
     *  <p>
     *  
     */
    @SuppressWarnings("unchecked")
    public static void addVOsToList(List list, Class cls, JSONArray jArray)
            throws Exception {
        // A null or empty array, or a null list, leaves the list unchanged.
        if (jArray == null || //
                jArray.length() == 0 || //
                list == null) {
            return;
        }

        Method getter;
        // add(Object) is looked up on the list's concrete class with getDeclaredMethod, so it must
        // be declared there, as it is in ArrayList.
        getter = list.getClass().getDeclaredMethod(ADD,
                new Class[] { Object.class });
        if (String.class.equals(cls)) {//如果是String类型
            for (int i = 0; i < jArray.length(); i++) {
                getter.invoke(list,
                        new Object[] { jArray.optString(i, "")!=null?jArray.optString(i, ""):"" });
            }
        } else { 
            // Each element is converted with getVOFromJSONObject and appended in array order.
            for (int i = 0; i < jArray.length(); i++) {
                @SuppressWarnings("rawtypes")
                Object obj;
                if (jArray.get(i) != null) {
                    obj = getVOFromJSONObject((JSONObject) jArray.get(i), cls);
                    getter.invoke(list, new Object[] { obj });
                }
            }
        }
    }
    

    /** 
     * 将attributeName转换为set或者get方法名
     * @param attributeName 属性名称
     * @param getAdd 方法前缀 （get，set）
     * @return 方法名
     *  <p>
     */
    private static String getMethodName(String attributeName, String getAdd) {
        char[] chars = attributeName.toCharArray();
        // Upper-cases the first character by subtracting 32, which works for ASCII lowercase
        // letters: ("name", "set") gives "setName".
        chars[0] -= 32;
        return getAdd + String.valueOf(chars);
    }
}
