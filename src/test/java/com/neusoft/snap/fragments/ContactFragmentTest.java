/*
 * Drives the contacts tab of the main screen under Robolectric against a stub HTTP server that
 * runs for the whole class, with each test logging in afresh and opening the tab in the shared
 * setup. Further screens are reached by clicking a control, taking the intent recorded on the
 * clicking activity's shadow and starting it through AppHost, because Robolectric does not launch
 * started activities by itself. Server replies arrive asynchronously, so each check polls with
 * AppHost.waitFor. Two tree-walking helpers find a shown TextView by exact text or a RecyclerView
 * row containing text, and the tall screen qualifier gives the lists room to lay out more rows as
 * children.
 */
package com.neusoft.snap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.contact.MobileContactImportActivity;
import com.neusoft.snap.activities.contact.MobileContactsInterActivity;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The contacts tab lists the user's friends by pinyin letter, searches people on the
 * server, opens the interviewee book with an imported entry and the entry by a tap on its row (which follows it, and its editor saves it), lists the experts and walks the IoT areas down to their devices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactFragmentTest {

    /**
     * Starts the stub server once before any test in the class, and stopServer shuts it down after
     * the last one, so every test talks to the same server instance.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private Activity main;

    /**
     * Runs before each test in this order: the login must succeed before MainTabActivity starts,
     * and the tab click is followed by idle so the contacts fragment's views exist before any test
     * looks them up.
     */
    @Before
    public void openContactsTab() throws Exception {
        AppHost.grantPermissions();
        assertTrue(AppHost.login("zhangsan"));
        main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        main.findViewById(R.id.main_tab_contact).performClick();
        // Runs the main looper's queued work, which includes the fragment transaction the tab
        // click posted.
        AppHost.idle();
    }

    @Test
    public void listsFriends() throws Exception {
        View list = main.findViewById(R.id.contacts_list);
        // The friend list fills from a server reply, so the test polls until both names appear
        // rather than checking once.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "李四") && AppHost.shows(list, "王五")));
        // sorted under the first letters of their names' pinyin
        assertTrue(AppHost.shows(list, "L") && AppHost.shows(list, "W"));
        // This user exists on the server but is not a friend, and searchesPeopleOnServer reaches
        // the same user only through search, so the name must be absent from this list.
        assertFalse(AppHost.shows(list, "赵六"));
    }

    @Test
    public void searchesPeopleOnServer() throws Exception {
        ((EditText) main.findViewById(R.id.filter_edit)).setText("赵");
        // Search results are looked up under contentLayout rather than contacts_list, because the
        // typed filter sends its query to the server and shows the answers there.
        View results = main.findViewById(R.id.contentLayout);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(results, "赵六")));
    }

    @Test
    public void importedIntervieweeIsInTheBook() throws Exception {
        // The import screen is started directly, with a user id and a display name as extras, and
        // that name is what the interviewee book must list afterwards.
        Activity imported = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MobileContactImportActivity.class)
                .putExtra("userid", "1").putExtra("userName", "刘记者"));
        // a work row's company is picked from the book's dictionary
        AppHost.tap(imported.findViewById(R.id.my_company_add));
        // The grid's first child is the work row added by the tap above, and the idle call lets it
        // lay out before getChildAt(0) reads it.
        ViewGroup jobs = imported.findViewById(R.id.other_company_gridview);
        AppHost.idle();
        AppHost.tap(jobs.getChildAt(0).findViewById(R.id.image_company_item));
        // The dictionary picker is started for a result, so the test starts that intent itself and
        // later passes the picker's result back through receiveResult with the same intent, which
        // is how the import screen's onActivityResult gets called.
        Intent ask = shadowOf(imported).getNextStartedActivity();
        Activity picker = AppHost.start(ask);
        AppHost.tap(text(picker.findViewById(R.id.listview_dict), "媒体"));
        // Tapping a dictionary entry sets the result and finishes the picker, so the result intent
        // is complete by the time it is handed back.
        assertTrue(picker.isFinishing());
        shadowOf(imported).receiveResult(ask, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AppHost.idle();
        assertEquals("媒体", ((EditText) jobs.getChildAt(0).findViewById(R.id.edit_company_item)).getText().toString());
        // Submitting saves through the server, and the screen finishes only once the save has
        // answered, which is why the next line waits for isFinishing.
        imported.findViewById(R.id.topbar_submit).performClick();
        assertTrue(AppHost.waitFor(imported::isFinishing));

        // This opens the interviewee book from the contacts tab, and the book should now list the
        // entry that was just imported.
        main.findViewById(R.id.mobile_inter).performClick();
        Activity book = AppHost.start(shadowOf(main).getNextStartedActivity());
        View list = book.findViewById(R.id.listview_interviewee);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "刘记者")));
        // a tap on the row's name reaches the row's click target, which opens the entry
        View target = text(list, "刘记者");
        while (target != list && !target.hasOnClickListeners()) target = (View) target.getParent();
        // The walk up stops at the list itself, so this fails when no ancestor of the name, below
        // the list, carries a click listener.
        assertTrue(target != list);
        target.performClick();
        // The started activity must be MobileContactsInterActivity, and it loads the entry's card
        // from the server before showing the name.
        Activity entry = AppHost.start(shadowOf(book).getNextStartedActivity());
        assertTrue(entry instanceof MobileContactsInterActivity);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(entry.getWindow().getDecorView(), "刘记者")));
        // the card follows the entry
        AppHost.tap(entry.findViewById(R.id.btn_foucs));
        // The follow request answers asynchronously, so the test polls until the latest toast
        // equals the success string resource.
        assertTrue(AppHost.waitFor(() -> entry.getString(R.string.mobile_contacts_dofocus_success).equals(ShadowToast.getTextOfLatestToast())));
        // the row's edit button opens the entry's editor, which saves it
        entry.finish();
        // The row is found again in the book's list and climbed to the list's direct child, so
        // item_right_button is looked up within that one row and not in a neighbouring row.
        View row = text(list, "刘记者");
        while (row.getParent() != list) row = (View) row.getParent();
        AppHost.tap(row.findViewById(R.id.item_right_button));
        // The edit screen loads the entry before it shows the name, so the company field is
        // changed only after the name appears.
        Activity edit = AppHost.start(shadowOf(book).getNextStartedActivity());
        assertTrue(AppHost.waitFor(() -> AppHost.shows(edit.getWindow().getDecorView(), "刘记者")));
        ((EditText) edit.findViewById(R.id.edit_company)).setText("晚报");
        AppHost.tap(edit.findViewById(R.id.topbar_submit));
        assertTrue(AppHost.waitFor(edit::isFinishing));
        // The success toast is checked only after the editor has finished, because the save
        // answers first and then shows the toast.
        assertEquals(edit.getString(R.string.mobile_contacts_edit_success), ShadowToast.getTextOfLatestToast());
    }

    /** The shown TextView under root holding exactly this text, or null. */
    private static View text(View root, String text) {
        // The search is depth-first and returns the first match in child order. isShown skips
        // views that are hidden or inside hidden parents, and contentEquals compares the whole
        // CharSequence, so a label "刘记者2" does not match "刘记者".
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown row of a RecyclerView holding text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only the rows the RecyclerView currently holds as children are checked, so a row that is
        // scrolled off or not yet bound gives null.
        for (int i = 0; i < list.getChildCount(); i++) if (AppHost.shows(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    @Test
    public void expertsAreListedAndEquipmentAreasLeadToTheirDevices() throws Exception {
        // The experts screen lists entries fetched from the server, and the test waits for both a
        // group title and a member name before moving on.
        main.findViewById(R.id.ll_expert).performClick();
        View experts = AppHost.start(shadowOf(main).getNextStartedActivity()).findViewById(R.id.expert_list_view);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(experts, "技术专家") && AppHost.shows(experts, "王五")));

        // The IoT areas are walked one level per activity, root areas, then child areas, then
        // devices. Each level uses the same recycler id and opens the next level from the clicked
        // row's item_equip_area_root.
        main.findViewById(R.id.contact_equip).performClick();
        Activity roots = AppHost.start(shadowOf(main).getNextStartedActivity());
        RecyclerView rootList = roots.findViewById(R.id.equip_recycler);
        assertTrue(AppHost.waitFor(() -> row(rootList, "采编大楼") != null));
        // row is called again after the wait, which relies on the matched row still being a
        // laid-out child when it is clicked.
        row(rootList, "采编大楼").findViewById(R.id.item_equip_area_root).performClick();
        Activity children = AppHost.start(shadowOf(roots).getNextStartedActivity());
        RecyclerView childList = children.findViewById(R.id.equip_recycler);
        assertTrue(AppHost.waitFor(() -> row(childList, "一楼演播室") != null && row(childList, "二楼机房") != null));
        row(childList, "一楼演播室").findViewById(R.id.item_equip_area_root).performClick();
        Activity devices = AppHost.start(shadowOf(children).getNextStartedActivity());
        RecyclerView deviceList = devices.findViewById(R.id.equip_recycler);
        assertTrue(AppHost.waitFor(() -> row(deviceList, "演播室摄像机") != null && row(deviceList, "导播台") != null));
    }
}
