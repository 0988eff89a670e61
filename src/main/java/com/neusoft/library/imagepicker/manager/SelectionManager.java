package com.neusoft.library.imagepicker.manager;

import java.util.ArrayList;

/**
 * 选择器当前已选的文件路径，跨次打开保留，removeAll 清空
 */
public class SelectionManager {

    private static final SelectionManager instance = new SelectionManager();

    private final ArrayList<String> selectPaths = new ArrayList<String>();

    public static SelectionManager getInstance() {
        return instance;
    }

    public ArrayList<String> getSelectPaths() {
        return selectPaths;
    }

    public boolean isSelected(String path) {
        return selectPaths.contains(path);
    }

    /**
     * 切换选中状态，已达上限时不能再选，返回是否改变
     */
    public boolean toggle(String path, int maxCount) {
        if (selectPaths.remove(path)) {
            return true;
        }
        if (selectPaths.size() >= maxCount) {
            return false;
        }
        selectPaths.add(path);
        return true;
    }

    public void removeAll() {
        selectPaths.clear();
    }
}
