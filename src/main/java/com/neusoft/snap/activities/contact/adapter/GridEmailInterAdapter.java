package com.neusoft.snap.activities.contact.adapter;

import android.content.Context;

import com.neusoft.snap.activities.contact.entity.DataEntity;

import java.util.List;

/**
 * Read-only grid of e-mail entries: the same rows as the phone grid.
 */
public class GridEmailInterAdapter extends GridPhoneInterAdapter {

    public GridEmailInterAdapter(Context context, List<DataEntity> netList) {
        super(context, netList);
    }
}
