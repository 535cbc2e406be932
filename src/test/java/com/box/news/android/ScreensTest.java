/*
 * Covers the admin and utility screens under Robolectric against an emptied database: the gift and
 * Wi-Fi switches load and save their stored values, the locker link editor refuses an empty link,
 * the gift form shows its tick after a timer, and WifiListActivity swaps between the network list
 * and the locker page as the stored switch changes. open builds a screen and idles the looper, so
 * its first database reads have landed before any assertion.
 */
package com.box.news.android;

import static com.box.news.android.AppTestSupport.clearDatabase;
import static com.box.news.android.AppTestSupport.idle;
import static com.box.news.android.AppTestSupport.put;
import static com.box.news.android.AppTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void emptyDatabase() {
        clearDatabase();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    private static String msg(Activity screen) {
        return ((TextView) screen.findViewById(R.id.msg)).getText().toString();
    }

    private static boolean checked(Activity screen, int id) {
        return ((RadioButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void giftSwitchShowsTheStoredStateAndSavesTheNewOne() {
        // The stored on value must preselect On and show the already-enabled message.
        put("gift/is_gift_enabled", "مرئي");
        GiftOnOffActivity screen = open(GiftOnOffActivity.class);
        assertTrue(checked(screen, R.id.radioOn));
        assertEquals("تم تمكين الهدية بالفعل", msg(screen));

        // Choosing Off and saving writes the off value and updates the message in place.
        screen.findViewById(R.id.radioOff).performClick();
        screen.findViewById(R.id.save).performClick();
        idle();
        assertEquals("اخفاء", value("gift/is_gift_enabled"));
        assertEquals("تم تعطيل الهدية", msg(screen));
    }

    @Test
    public void wifiSwitchShowsTheStoredStateAndSavesTheNewOne() {
        // Any value other than the off one is shown as on.
        put("wifi/is_wifi_enabled", "unknown");
        WifiOnOFFActivity screen = open(WifiOnOFFActivity.class);
        assertTrue(checked(screen, R.id.radioOn));

        screen.findViewById(R.id.radioOff).performClick();
        screen.findViewById(R.id.save).performClick();
        idle();
        assertEquals("اخفاء", value("wifi/is_wifi_enabled"));
    }

    @Test
    public void missingSwitchNodesAreShownAsOffWithTheirOwnText() {
        // With no node, both screens start on Off, each with its own already-disabled message.
        GiftOnOffActivity gift = open(GiftOnOffActivity.class);
        assertTrue(checked(gift, R.id.radioOff));
        assertEquals("الهدية معطلة بالفعل", msg(gift));

        WifiOnOFFActivity wifi = open(WifiOnOFFActivity.class);
        assertTrue(checked(wifi, R.id.radioOff));
        assertEquals("واي فاي معطل بالفعل", msg(wifi));
        // Saving the untouched default still writes the off value, creating the node.
        wifi.findViewById(R.id.save).performClick();
        idle();
        assertEquals("اخفاء", value("wifi/is_wifi_enabled"));
    }

    @Test
    public void lockerLinkIsShownSavedAndNeverEmpty() {
        put("locker/locker_url", "http://localhost/old");
        UpdateLockerLink screen = open(UpdateLockerLink.class);
        EditText url = screen.findViewById(R.id.locker_url);
        assertEquals("http://localhost/old", url.getText().toString());

        // An empty link is refused with a toast and the stored link is kept.
        url.setText("");
        screen.findViewById(R.id.update).performClick();
        assertEquals("أدخل رابط الخزانة", ShadowToast.getTextOfLatestToast());
        assertEquals("http://localhost/old", value("locker/locker_url"));

        url.setText("http://localhost/new");
        screen.findViewById(R.id.update).performClick();
        idle();
        assertEquals("http://localhost/new", value("locker/locker_url"));
        // The button is usable again once the save has finished.
        assertTrue(screen.findViewById(R.id.update).isEnabled());
    }

    @Test
    public void giftFormShowsItsTickAfterItsWait() throws InterruptedException {
        SendGiftActivity screen = open(SendGiftActivity.class);
        // The gift type list offers exactly three choices.
        assertEquals(3, ((Spinner) screen.findViewById(R.id.gift_type)).getAdapter().getCount());

        // Submit shows progress at once; the tick follows a timer on a real thread, hence waitFor.
        screen.findViewById(R.id.submit).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressBar).getVisibility());
        View tick = screen.findViewById(R.id.tick_mark);
        AppTestSupport.waitFor(() -> tick.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tick_done).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.container).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void wifiListShowsTheLockerPageOnlyWhileWifiIsOff() {
        // The static link is set before the screen starts, because the screen loads it during
        // setup.
        WifiListActivity.locker_url = "http://localhost/locker";
        ActivityController<WifiListActivity> controller = Robolectric.buildActivity(WifiListActivity.class).setup();
        idle();
        WifiListActivity screen = controller.get();
        WebView web = screen.findViewById(R.id.web_view);
        assertEquals("http://localhost/locker", shadowOf(web).getLastLoadedUrl());
        // With no Wi-Fi node the network list shows and the web view stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wifi_container).getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // Writing the off value swaps the views while the screen is open, with no restart.
        put("wifi/is_wifi_enabled", "اخفاء");
        assertEquals(View.GONE, screen.findViewById(R.id.wifi_container).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // A closed screen no longer follows the switch.
        controller.destroy();
        put("wifi/is_wifi_enabled", "ظهور");
        // The web view stays visible, so the write after destroy did not bring the list back.
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
