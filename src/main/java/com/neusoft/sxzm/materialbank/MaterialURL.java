/*
 * Builds REST endpoint strings by joining a fixed base with path segments and query parameters.
 * For example, getResourceDetails("AUDIO", "42") ends in "/api/v1/stories/AUDIO/42". Values are
 * appended unencoded.
 */
package com.neusoft.sxzm.materialbank;

public class MaterialURL {

    /**
     * 一个素材资源详情
     *
     * @param types
     * @param id
     */
    public static String getResourceDetails(String types, String id) {
        return getBaseUrl() + "/api/v1/stories/" + types + "/" + id;
    }

    /**
     * 获取标签
     */
    public static String getMarkData(String storytype, String libraryId) {
        return getBaseUrl() + "/api/v1/properties/list?storytype=" + storytype + "&libraryId=" + libraryId;
    }

    public static String getBaseUrl() {
        return "https://edit.material.example/dams";
    }
}
