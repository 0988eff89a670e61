/*
 * Holds intent extra keys, a flag key and the maximum number of skill labels shared by the label
 * screens.
 */
package com.neusoft.snap.label;

public class LabelConstant {
    public static final String TOPIC_NAME = "TOPIC_NAME";
    public static final String LABEL_FIRST_FLAG = "label_first_flag";

    // 自定义标签跳转返回结果
    public static final String CUSTOM_SKILL_LABEL_NAME = "custom_skill_label_name";

    public static final int LABEL_SKILL_SELECT_MAX_NUM = 10;
}
