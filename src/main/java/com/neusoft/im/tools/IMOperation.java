/*
 * Callbacks the host app implements so the messaging module can query settings and open chat or
 * content screens.
 */
package com.neusoft.im.tools;

public interface IMOperation {
    boolean getHasOuters();

    /**
     * 是否支持位置共享
     */
    boolean getUserSettingLocation();


    void showImActivity(String targetId, String chatType);

    /**
     * 显示资料
     *
     * @param iid 资料id
     */
    void showContentActivity(String iid);
}
