/*
 * Hosts a single FeedListFragment, added to the fragment_content container when the activity is
 * created.
 */
package com.neusoft.snap.activities.feed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.fragments.FeedListFragment;

public class FeedListActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_list);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = new FeedListFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The add is not put on the back stack, so back leaves the activity rather than emptying
        // the container.
        transaction.add(R.id.fragment_content, fragment);
        transaction.commit();
    }
}
