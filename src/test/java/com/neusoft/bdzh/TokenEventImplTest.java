package com.neusoft.bdzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.httpbaselibrary.utils.SPUtilHttpLibrary;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.Newsroom;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TokenEventImplTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void tokenIsStoredForBothNewsroomHttpStacks() {
        Newsroom.signIn("lisi");
        Context app = RuntimeEnvironment.getApplication();
        CCPApplication.setAccessToken(null);
        String token = DataStoreUtil.getTokenDataNew(app);
        assertFalse(token.isEmpty());
        assertEquals("Bearer " + token, CCPApplication.getInstance().getBdzhHeader().get("Authorization"));
        assertEquals(token, SPUtilHttpLibrary.getStringShareData(app, "upload_access_token", null));
    }
}
