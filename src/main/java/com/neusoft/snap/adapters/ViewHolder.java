/*
 * Caches child-view lookups in a SparseArray kept as the row view's tag, so repeated get calls on
 * a recycled row skip findViewById. The cast means the row's tag must hold nothing else.
 */
package com.neusoft.snap.adapters;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        //在复用View的时候实例化一个SparseArray用于储存一个缓存
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            //将获取到的View存入缓存中
            holder.put(id, child);
        }
        return (T) child;
    }
}
