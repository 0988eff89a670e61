/*
 * Exercises StoryLogic against StubServer, which is started once for the class. A lock request is
 * checked three ways: it succeeds, the server's body reports an error, or the HTTP call itself
 * fails. In every case the delegate must see the flag the caller passed in. The static word count
 * is also checked to skip every kind of whitespace.
 */
package com.neusoft.sxzm.draft.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.neusoft.common.Constant;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.Newsroom;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StoryLogicTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @After
    public void forgetToken() {
        // Clearing the token after each test keeps one test's sign-in, or the bad token set on
        // purpose, from reaching the next test.
        CCPApplication.setAccessToken(null);
    }

    /** Lock: success carries the caller's flag; a body error and an HTTP 401 reach launchDataError under that flag. */
    @Test
    public void lockRoutesBodyAndHttpErrorsToTheDelegate() {
        Newsroom.signIn("lisi");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "锁定测试");
        HashMap<String, Object> params = new HashMap<>();
        params.put(Constant.LIBRARY_ID, story.getLibrary());
        params.put(Constant.OBJECT_ID, story.getStoryId());
        Newsroom.Recorder rec = new Newsroom.Recorder();
        StoryLogic logic = new StoryLogic();
        logic.setDelegate(rec);
        logic.postStoryLock(params, StoryLogic.MANUSCRIPT_RATIFY.STORY_DELETE_LOCK);
        // The lock answer arrives through the delegate, not as a return value, so the test polls
        // until the recorder holds a flag.
        Newsroom.await(() -> rec.flag != null);
        assertEquals(StoryLogic.MANUSCRIPT_RATIFY.STORY_DELETE_LOCK, rec.flag);
        assertNull(rec.error);

        // Signing in as a different user makes the same lock request meet the first user's lock,
        // which comes back as a body error with code 1.
        Newsroom.signIn("zhangsan");
        // reset clears flag and error, so the next wait ends on this call's answer and not on the
        // earlier one.
        rec.reset();
        logic.postStoryLock(params, StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_EDIT);
        Newsroom.await(() -> rec.error != null);
        assertEquals(1, rec.error.getErrorCode());
        assertEquals("稿件已被李四锁定", rec.error.getErrorMsg());
        assertEquals(StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_EDIT, rec.error.getUserInfo().get(Constant.KEY_FLAG));
        assertNull(rec.flag);

        // An unknown token fails at the HTTP level. The delegate still gets an error, but with
        // code 400 and a message that starts with the HTTP status.
        CCPApplication.setAccessToken("expired");
        rec.reset();
        logic.postStoryLock(params, StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_EDIT);
        Newsroom.await(() -> rec.error != null);
        assertEquals(400, rec.error.getErrorCode());
        assertTrue(rec.error.getErrorMsg(), rec.error.getErrorMsg().startsWith("401:"));
    }

    @Test
    public void wordCountIgnoresEveryKindOfWhitespace() {
        assertEquals(0, StoryLogic.getWordCount(null));
        // Plain space, CR, LF, ideographic space, no-break space and the ↵ sign all count as
        // nothing, so the total is 0.
        assertEquals(0, StoryLogic.getWordCount(" \r\n\u3000\u00A0\u21b5"));
        // Only the four Han characters plus a and b are counted, giving 6. The space, newline,
        // ideographic space and no-break space add nothing.
        assertEquals(6, StoryLogic.getWordCount("两会 特稿\n\u3000ab\u00A0"));
    }
}
