/*
 * Registers coupon codes from the settings screen as a logged-in member and checks each result
 * popup's title and the purchases StubServer recorded. register types a code, taps the button and
 * returns the title of the popup that answers. Tests tap OK or Close before the next step, because
 * register only waits for some popup title to be present. A successful coupon's OK leads back to
 * the main screen with the coupon's node selected in Unity.
 */
package com.skt.massivear.settings;

import static com.skt.massivear.settings.SettingsSteps.click;
import static com.skt.massivear.settings.SettingsSteps.popupClick;
import static com.skt.massivear.settings.SettingsSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.coupon.CouponRegisterFragment;
import com.skt.massivear.fragment.setting.SettingMenuFragment;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Settings -> register coupon, as a member. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    private MessagingUnityPlayerActivity activity;

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Before
    public void setUp() throws Exception {
        activity = SettingsSteps.startApp();
        SettingsSteps.openSettings(activity);
    }

    private void openCoupon() {
        click(activity, R.id.setting_general_register_coupon_layout);
        // Waits until the coupon screen is on top, found by its input field.
        assertTrue(AppLauncher.runUntil(() -> view(activity, R.id.coupon_edit_text) != null, 10000));
    }

    /** Types the code, taps register, waits for the answer's popup and returns its title. */
    private String register(String code) {
        EditText field = view(activity, R.id.coupon_edit_text);
        field.setText(code);
        view(activity, R.id.coupon_register_btn).performClick();
        // the progress overlay goes up at once, as on a device, where it is drawn before the answer comes
        activity.getSupportFragmentManager().executePendingTransactions();
        // Returns as soon as any popup title exists, so a popup left open from an earlier code
        // would be read instead of the new answer.
        assertTrue(AppLauncher.runUntil(() -> AppLauncher.popupView(activity, R.id.popup_title) != null, 30000));
        return ((TextView) AppLauncher.popupView(activity, R.id.popup_title)).getText().toString();
    }

    @Test
    public void couponGivesItsProductAndCaptureJumpsToItsNode() throws Exception {
        SettingsSteps.loginWithTid(activity, "seo.park", "tid-pass-1");
        openCoupon();
        assertEquals("Golden Dragon", register("dragon2021")); // letters in either case
        // Purchase records start with provider:token|product|, and the prefix match ignores the
        // fields after them.
        assertTrue(StubServer.purchases().stream().anyMatch(p -> p.startsWith("T:stub-tid-token-1|jump_premium_01|")));
        // Cleared before the tap so the wait below only sees messages sent after it.
        UnityPlayer.clearMessages();
        popupClick(activity, R.id.popup_ok_layout); // "Take a photo"

        // the menu is reloaded with the product bought, and the coupon's node is selected
        assertTrue(AppLauncher.runUntil(() -> UnityPlayer.sentMessages().stream()
                .anyMatch(m -> m[1].equals("ContentNodeSelect") && m[2].contains("\"id\":\"k310\"")), 30000));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof SettingMenuFragment || f instanceof CouponRegisterFragment)); // back on the main screen
    }

    @Test
    public void usedCouponAndCouponErrorsShowTheirOwnTitles() {
        SettingsSteps.loginWithGoogle(activity, "stub-google-token-1"); // Kim Minji holds Golden Dragon
        openCoupon();
        assertEquals("Premium season pass", register("SEASON2021"));
        popupClick(activity, R.id.popup_cancel_layout); // "Close"
        // Each pair is a code and the title its popup must show.
        String[][] cases = {{"SEASON2021", "This coupon was already used."}, {"NOSUCH", "This coupon is not valid."},
                {"SPRING2020", "This coupon has expired."}, {"IOSONLY", "Purchases are not available on this platform."},
                {"JAPAN2021", "This is not a service region."}, {"NOPRODUCT", "This product is not valid."},
                {"DRAGON2021", "You already bought this."}};
        for (String[] c : cases) {
            // The code is the assertion message, so a failure names the coupon that gave the wrong
            // title.
            assertEquals(c[0], c[1], register(c[0]));
            // Closes each error popup before the next code, or register would read this title
            // again.
            popupClick(activity, R.id.popup_ok_layout);
        }
        // The member starts with two purchases and only the first SEASON2021 adds one, so 2 + 1 =
        // 3 and none of the seven rejected codes added any.
        assertEquals(3, StubServer.purchases().stream().filter(p -> p.startsWith("G:stub-google-token-1|")).count());
    }
}
