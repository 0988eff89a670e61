/*
 * Base activity that gives each team screen a shared public mTeamId, empty until a subclass fills
 * it.
 */
package com.neusoft.snap.activities.group.team;

import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;

public class TeamBaseActivity extends NmafFragmentActivity {

    /**
     * 团队id
     */
    public String mTeamId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
