/*
 * Robolectric tests of language selection. The first test starts the language screen under a
 * Simplified Chinese configuration, picks the list item at position 3 and confirms with the title
 * bar's right button. It then checks the stored preference value, the resources' locale and that
 * the next activity started is the splash screen. The second test sets the JVM default locale for
 * each case, checks the supported language value MultiLanguageUtils derives from it, and restores
 * the default afterwards.
 */
package com.neusoft.snap.setting.multilanguage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.SplashActivity;
import com.neusoft.snap.utils.SharePreUtil;
import com.sxzm.bdzh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The language picked is stored, applied and the app restarts from the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class MultiLanguageActivityTest {

    @Test
    @Config(qualifiers = "zh-rCN")
    public void englishIsStoredAppliedAndRestarts() throws Exception {
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MultiLanguageActivity.class));
        ListView list = screen.findViewById(R.id.multi_language_listView);
        // The item at position 3 must be the English entry, since the value stored below is en-US.
        list.performItemClick(null, 3, 3);
        screen.findViewById(R.id.title_bar_right_layout).performClick();
        AppHost.idle();
        assertEquals("en-US", SharePreUtil.getInstance().getLanguageValue());
        assertEquals(Locale.ENGLISH, RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void systemLanguageFallsBackToSupportedOne() {
        Locale before = Locale.getDefault();
        // Each row gives language, country and expected value. zh-CN maps to itself, British
        // English to en-US, and both Taiwan Chinese and French to zh-HK.
        String[][] cases = {{"zh", "CN", "zh-CN"}, {"en", "GB", "en-US"}, {"zh", "TW", "zh-HK"}, {"fr", "FR", "zh-HK"}};
        try {
            for (String[] c : cases) {
                Locale.setDefault(new Locale(c[0], c[1]));
                assertEquals(c[2], MultiLanguageUtils.getSystemLanguageValue());
            }
        } finally {
            // The default locale is JVM-wide, so it is restored even when an assertion fails.
            Locale.setDefault(before);
        }
    }
}
