/*
 * Drives MainActivity under Robolectric against an emptied database: tab and pager positions, back
 * navigation, the category menu, the gift icon's dependence on the stored switch and the current
 * page, the admin options dialog, the delayed Wi-Fi launch, and the locker link read at start.
 * Setup builds the activity from the launcher intent and idles the looper, so the first database
 * callbacks have run before each test. tint rebuilds the filter the tab icons are expected to
 * carry.
 */
package com.box.news.android;

import static com.box.news.android.AppTestSupport.clearDatabase;
import static com.box.news.android.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import upload.UploadNews;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;
    TabLayout tabs;
    ViewPager pager;

    @Before
    public void start() {
        clearDatabase();
        Context context = ApplicationProvider.getApplicationContext();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
        tabs = activity.findViewById(R.id.tabs);
        pager = activity.findViewById(R.id.view_pager);
    }

    @Test
    public void startsOnHomePageWithFiveTabs() {
        assertEquals(5, tabs.getTabCount());
        // Index 2 is the MenuFragment page, which the activity shows first, and the tab selection
        // matches it.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, tabs.getSelectedTabPosition());

        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("الرياضة", activity.mainTitle.getText().toString());
        // As onTabSelected and onTabUnselected have it: the selected icon black, the left one app_color.
        assertEquals(tint(R.color.black), tabs.getTabAt(3).getIcon().getColorFilter());
        assertEquals(tint(R.color.app_color), tabs.getTabAt(2).getIcon().getColorFilter());

        // From another tab the first back press returns to page 2; only a second one, already
        // there, finishes the activity.
        activity.onBackPressed();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuRowsOpenTheirPages() {
        RecyclerView menu = AppTestSupport.page(activity, MenuFragment.class).findViewById(R.id.recycler_view);
        // Menu row n must open pager page pages[n]: row 0 GeneralNews at 4, row 1 SportsNews at 3,
        // row 2 TechnologyNews at 1, row 3 EveNews at 0.
        int[] pages = {4, 3, 1, 0};
        for (int row = 0; row < pages.length; row++) {
            AppTestSupport.row(menu, row).performClick();
            assertEquals(pages[row], pager.getCurrentItem());
        }
    }

    @Test
    public void giftIconFollowsTheSwitchAndTheHomePage() {
        View gift = activity.findViewById(R.id.gift);
        // Hidden at start because the emptied database holds no gift switch.
        assertEquals(View.INVISIBLE, gift.getVisibility());

        GiftOnOffActivity giftSwitch = Robolectric.buildActivity(GiftOnOffActivity.class).setup().get();
        idle();
        // Saving On in the switch screen writes the node MainActivity listens to, so the icon
        // changes without restarting MainActivity.
        giftSwitch.findViewById(R.id.radioOn).performClick();
        giftSwitch.findViewById(R.id.save).performClick();
        idle();
        assertEquals(View.VISIBLE, gift.getVisibility());

        // Page 4 hides the icon even while the switch is on; going back to page 2 shows it again.
        tabs.getTabAt(4).select();
        assertEquals(View.INVISIBLE, gift.getVisibility());
        tabs.getTabAt(2).select();
        assertEquals(View.VISIBLE, gift.getVisibility());
        gift.performClick();
        // getNextStartedActivity also removes the intent it returns, so later checks see only
        // newer launches.
        assertEquals(SendGiftActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Any value but the visible one hides it; a missing node leaves the last value in place.
        AppTestSupport.put("gift/is_gift_enabled", "اخفاء");
        assertEquals(View.INVISIBLE, gift.getVisibility());
        AppTestSupport.put("gift/is_gift_enabled", "مرئي");
        AppTestSupport.put("gift/is_gift_enabled", null);
        assertEquals(View.VISIBLE, gift.getVisibility());
    }

    @Test
    public void optionDialogOpensEachAdminScreen() {
        Class<?>[] screens = {GiftOnOffActivity.class, WifiOnOFFActivity.class, UploadNews.class,
                DeleteNewsActivity.class, UpdateLockerLink.class};
        for (int option = 0; option < screens.length; option++) {
            // The dialog is reopened on each pass; option i must start screens[i], so the order of
            // the five entries is checked too.
            activity.findViewById(R.id.floatingActionButton).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView options = dialog.getListView();
            assertEquals(5, options.getAdapter().getCount());
            options.performItemClick(null, option, option);
            assertEquals(screens[option].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void wifiAnimationOpensTheListAfterItsDelay() throws InterruptedException {
        activity.findViewById(R.id.wifi).performClick();
        // Nothing starts at once: the launch waits on a timer thread, so waitFor polls until the
        // intent appears.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(WifiListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The Wi-Fi view must be enabled again after the launch, so it can be tapped a second
        // time.
        assertTrue(activity.findViewById(R.id.wifi).isEnabled());
    }

    @Test
    public void lockerLinkReachesTheWifiList() {
        AppTestSupport.put("locker/locker_url", "http://localhost:8080/locker");
        // A second activity is built after the link is stored, because the test expects the link
        // to be read at start into WifiListActivity's static field.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals("http://localhost:8080/locker", WifiListActivity.locker_url);
    }

    private PorterDuffColorFilter tint(int color) {
        // Matches the activity's filter only if both the resolved colour and SRC_IN agree, since
        // the assertions compare filters by equality.
        return new PorterDuffColorFilter(ContextCompat.getColor(activity, color), PorterDuff.Mode.SRC_IN);
    }
}
