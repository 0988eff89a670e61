package com.neusoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;

import com.neusoft.databinding.ActivityTheLogBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void bindsOwnLayoutsOnlyByTheirExactRootTag() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_the_log, null);
        assertEquals(R.layout.activity_the_log, mapper.getLayoutId("layout/activity_the_log_0"));
        assertTrue(mapper.getDataBinder(null, root, R.layout.activity_the_log) instanceof ActivityTheLogBinding);
        assertNull(mapper.getDataBinder(null, root, R.layout.repthe_list_layout));

        root.setTag("layout/activity_examine_0");
        try {
            mapper.getDataBinder(null, root, R.layout.activity_the_log);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("activity_the_log"));
        }
        root.setTag(null);
        try {
            mapper.getDataBinder(null, root, R.layout.activity_the_log);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("view must have a tag", expected.getMessage());
        }
    }
}
