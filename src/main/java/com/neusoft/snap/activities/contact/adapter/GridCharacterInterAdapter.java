package com.neusoft.snap.activities.contact.adapter;

import android.content.Context;

import java.util.List;

/**
 * Display-only grid of character tags: the same rows as the profession grid.
 */
public class GridCharacterInterAdapter extends GridProfessionInterAdapter {

    public GridCharacterInterAdapter(Context context, List<String> netList) {
        super(context, netList);
    }
}
