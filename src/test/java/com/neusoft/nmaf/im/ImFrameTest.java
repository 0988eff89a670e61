package com.neusoft.nmaf.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.login.LoginActivity;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.StubServer;

/** STOMP frames as the IM socket delivers them: parsing (EscapeUtil) and the forced-offline push of a login on another device. */
@RunWith(RobolectricTestRunner.class)
public class ImFrameTest {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** A SockJS array frame carrying one STOMP MESSAGE, as the server writes it. */
    static String frame(String destination, String body) {
        return "a[" + GSON.toJson("MESSAGE\ndestination:" + destination + "\nsubscription:sub-0\nmessage-id:x1\n\n"
                + body + "\u0000") + "]";
    }

    @Test
    public void str2BeanReadsOneMessageAListOrAPlainString() {
        JsonObject content = new JsonObject();
        content.addProperty("msg", "say \"hi\" \\o/");
        JsonObject file = new JsonObject();
        file.addProperty("name", "p.png");
        content.add("file", file);
        JsonObject m = new JsonObject();
        m.addProperty("id", "m1");
        m.addProperty("sender", "u2");
        m.addProperty("referUserIdList", "u1,u3");
        m.addProperty("message", content.toString());
        ReceivedMessageBean one = EscapeUtil.str2Bean(frame("/topic/group/message/g1", m.toString()));
        assertEquals("/topic/group/message/g1", one.getDestination());
        assertEquals("m1", one.getData().getId());
        assertEquals("u2", one.getData().getSender());
        assertEquals(Arrays.asList("u1", "u3"), one.getData().getReferUserIdList());
        assertEquals("say \"hi\" \\o/", one.getData().getMessage().getMsg());
        assertEquals("p.png", one.getData().getMessage().getFmfb().getName());

        ReceivedMessageBodyBean list = EscapeUtil.str2Bean(frame("/app/group/list", "[{\"id\":\"g1\",\"name\":\"编辑部群\"},{\"id\":\"g2\"}]")).getData();
        assertEquals(2, list.getDatas().size());
        assertEquals("编辑部群", list.getDatas().get(0).getName());
        assertEquals("g2", list.getDatas().get(1).getId());

        ReceivedMessageBodyBean plain = EscapeUtil.str2Bean(frame("/user/queue/offline", "dev-42")).getData();
        assertEquals("dev-42", plain.getStrMsg());
        assertNull(plain.getDatas());
    }

    @Test
    public void str2BeanReadsAFrameWithAnEmptyHeaderValue() {
        String frame = "a[" + GSON.toJson("MESSAGE\ndestination:/user/queue/offline\ncontent-type:\nsubscription:sub-0\n\ndev-42\u0000") + "]";
        ReceivedMessageBean bean = EscapeUtil.str2Bean(frame);
        assertEquals("/user/queue/offline", bean.getDestination());
        assertEquals("dev-42", bean.getData().getStrMsg());
    }

    @Test
    public void offlinePushFromAnotherDeviceEndsTheSession() throws Exception {
        // the token the push service registered for this device
        CommonUtil.getPrefs(RuntimeEnvironment.getApplication()).edit().putString(CommonUtil.KEY_DEVICE_TOKEN, "dev-1").commit();
        assertTrue(AppHost.login("zhangsan"));
        Activity main = AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Dialog before = ShadowDialog.getLatestDialog();
        String offline = Constant.Topic.MOBILE_OFFLINE.getTopicStr();

        ImProvider.getInstance().notifyHandler(frame(offline, "dev-1"));
        AppHost.idle();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ImHelper.isLogin());

        // the same user logs in on another device: the server tells this one
        StubServer.loginOn("u1", "another-device");
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != before));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(!ImHelper.isLogin() && !ImHelper.isImConnected());
        dialog.findViewById(R.id.snap_dialog_ok).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
