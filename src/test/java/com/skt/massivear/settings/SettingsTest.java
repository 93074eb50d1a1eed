/*
 * Exercises the settings screen's own rows, each test starting from a fresh app with settings
 * opened through SettingsSteps. Rows that change preferences are checked through
 * PreferenceManager, rows that talk to the server through StubServer's request log and marketing
 * flags, and rows that open pages through the next started activity. Unity-facing changes are
 * checked through UnityPlayer's sent messages. A hidden panel, opened by repeated taps on the info
 * title, takes a password before it applies a record quality or a server choice. Closing settings,
 * by its button or the back key, removes SettingMenuFragment and is expected to start new menu
 * requests.
 */
package com.skt.massivear.settings;

import static com.skt.massivear.AppLauncher.popupText;
import static com.skt.massivear.settings.SettingsSteps.click;
import static com.skt.massivear.settings.SettingsSteps.popupClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.setting.SettingMenuFragment;
import com.skt.massivear.util.PreferenceManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The settings screen's own rows, from the top-right menu of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MessagingUnityPlayerActivity activity;

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Before
    public void setUp() throws Exception {
        activity = SettingsSteps.startApp();
        SettingsSteps.openSettings(activity);
    }

    /**
     * Reads from the screen on top, so once settings has closed the id resolves to null and this
     * throws.
     */
    private String text(int id) {
        return ((TextView) SettingsSteps.view(activity, id)).getText().toString();
    }

    @Test
    public void languageChangeDownloadsTheTextsAndRedrawsSettings() {
        assertEquals("Account", text(R.id.setting_account_title));
        click(activity, R.id.setting_general_language_layout);
        // Waits for the language popup; its entries are text views whose parent is the tappable
        // row.
        assertTrue(AppLauncher.runUntil(() -> popupText(activity, "한국어") != null, 5000));
        ((android.view.View) popupText(activity, "한국어").getParent()).performClick();
        popupClick(activity, R.id.popup_cancel_layout); // the popup's only button: OK

        // The title only turns to the Korean text once the new texts are in place, hence the long
        // wait.
        assertTrue(AppLauncher.runUntil(() -> "계정".equals(text(R.id.setting_account_title)), 30000));
        // Request strings list each parameter as name=[value], so lang=[KO] pins the language that
        // was sent.
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("app_info.do") && r.contains("lang=[KO]")));
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("resource_download.do") && r.contains("TEXT_ko")));

        // leaving settings refreshes the screens below in the new language
        click(activity, R.id.title_bar_close_ib);
        // serviceId=[X] and lang=[KO] must appear in the same request, not in two different ones.
        assertTrue(AppLauncher.runUntil(() -> StubServer.requests().stream()
                .anyMatch(r -> r.contains("main_layout.do") && r.contains("serviceId=[X]") && r.contains("lang=[KO]")), 30000));
        assertTrue(AppLauncher.runUntil(() -> StubServer.requests().stream()
                .anyMatch(r -> r.contains("menutree.do") && r.contains("lang=[KO]")), 30000)); // the AR menus too
    }

    @Test
    public void marketingSwitchIsStoredOnTheServerForAPreMember() {
        SwitchButton marketing = SettingsSteps.view(activity, R.id.setting_service_access_btn);
        // The starting state is read first so the test works either way: checked before means N is
        // expected, unchecked means Y.
        boolean before = marketing.isChecked();
        click(activity, R.id.setting_service_access_layout);

        String flag = before ? "N" : "Y";
        // Only keys starting with premember: count, because no one is logged in and the flag
        // belongs to the pre-member session.
        assertTrue(AppLauncher.runUntil(() -> StubServer.marketingFlags().entrySet().stream()
                .anyMatch(e -> e.getKey().startsWith("premember:") && flag.equals(e.getValue())), 5000));
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("premember/set_mkt_agr.do") && r.contains("flag=[" + flag + "]")));
        assertEquals(!before, marketing.isChecked());
        popupClick(activity, R.id.popup_ok_layout); // the dated agreement notice
    }

    @Test
    public void faqRowOpensTheServersFaqPage() throws Exception {
        click(activity, R.id.setting_support_question_layout);
        // The row hands the URL to another app through an ACTION_VIEW intent, read here from the
        // application's started activities.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        String url = page.getDataString();
        assertTrue(url, url.contains("/massivear/zoo/faq/faq_list.do?lang=EN"));
        // Fetches the page over HTTP so the check covers its content as well as its path.
        String html = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html, html.contains("How do I download content again?"));
    }

    @Test
    public void cameraModePopupSetsTheModeShownInSettings() {
        assertEquals("Video", text(R.id.setting_camera_mode_state));
        click(activity, R.id.setting_camera_mode_layout);
        assertTrue(AppLauncher.runUntil(() -> popupText(activity, "Photo") != null, 5000));
        ((android.view.View) popupText(activity, "Photo").getParent()).performClick();
        popupClick(activity, R.id.popup_cancel_layout); // the popup's only button: OK

        assertEquals("Photo", text(R.id.setting_camera_mode_state));
        // The stored value is lower case while the row shows the capitalized label.
        assertEquals("photo", PreferenceManager.getCameraMode());
    }

    @Test
    public void watermarkSwitchIsSaved() {
        // Reads the stored value first so the toggle is checked in either direction.
        boolean before = PreferenceManager.getWaterMarkAgree();
        click(activity, R.id.setting_service_mark_layout);
        assertEquals(!before, ((SwitchButton) SettingsSteps.view(activity, R.id.setting_service_mark_btn)).isChecked());
        assertEquals(!before, PreferenceManager.getWaterMarkAgree());
    }

    @Test
    public void termsRowOpensThePageNamedByAppInfo() {
        click(activity, R.id.setting_info_service_layout);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(page.getDataString(), page.getDataString().endsWith("/massivear/web/service_term.html"));
    }

    @Test
    public void hiddenServerPanelShowsTheIpAndAppliesTheRecordQuality() {
        TextView infoTitle = SettingsSteps.view(activity, R.id.setting_info_title);
        // Twenty taps on the info title open the hidden panel.
        for (int i = 0; i < 20; i++) infoTitle.performClick();
        assertEquals(android.view.View.VISIBLE, SettingsSteps.view(activity, R.id.server_change_popup).getVisibility());
        // Waits up to 10 s for the panel's address line to be filled.
        assertTrue(AppLauncher.runUntil(() -> "My IP Address : 127.0.0.1".equals(text(R.id.network_info_my_ip_address)), 10000));

        ((android.widget.RadioButton) SettingsSteps.view(activity, R.id.record_mode_high)).setChecked(true);
        ((android.widget.EditText) SettingsSteps.view(activity, R.id.password_edit_text)).setText("wrong");
        click(activity, R.id.server_change_confirm_btn);
        // A wrong password only raises a toast and leaves the quality unchanged, even though the
        // high option is checked.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals("normal", PreferenceManager.getRecordQualityMode());

        ((android.widget.EditText) SettingsSteps.view(activity, R.id.password_edit_text)).setText("massivear-dev");
        // The same checked option with the right password now applies.
        click(activity, R.id.server_change_confirm_btn);
        assertEquals("high", PreferenceManager.getRecordQualityMode());
        // The last message sent to Unity; m[1] is the method name and m[2] its argument, joined
        // here into one string.
        String[] last = UnityPlayer.sentMessages().get(UnityPlayer.sentMessages().size() - 1);
        assertEquals("ChangeVideoQuality high", last[1] + " " + last[2]);
        assertEquals(android.view.View.GONE, SettingsSteps.view(activity, R.id.server_change_popup).getVisibility());
    }

    @Test
    public void closingAfterALoginReloadsTheMenuTree() {
        SettingsSteps.loginWithGoogle(activity, "stub-google-token-1");
        // Counted before closing, so the strictly greater count below proves a new menu tree
        // request rather than an earlier one.
        long trees = StubServer.requests().stream().filter(r -> r.contains("menutree.do")).count();
        click(activity, R.id.title_bar_close_ib);

        // Checked right away: click already waits about 100 ms, and the settings fragment must be
        // gone by then.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SettingMenuFragment));
        assertTrue(AppLauncher.runUntil(() -> StubServer.requests().stream().filter(r -> r.contains("menutree.do")).count() > trees, 30000));
    }

    @Test
    public void backKeyClosesSettings() {
        View root = SettingsSteps.top(activity, SettingMenuFragment.class).getView();
        // The back key reaches the settings root view as a single ACTION_UP event, with no
        // ACTION_DOWN before it.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SettingMenuFragment));
    }

    @Test
    public void serverChoiceInTheHiddenPanelIsSavedAndClosesTheApp() {
        TextView infoTitle = SettingsSteps.view(activity, R.id.setting_info_title);
        for (int i = 0; i < 20; i++) infoTitle.performClick();
        ((android.widget.RadioButton) SettingsSteps.view(activity, R.id.stg_server_btn)).setChecked(true);
        ((android.widget.EditText) SettingsSteps.view(activity, R.id.password_edit_text)).setText("massivear-dev");
        click(activity, R.id.server_change_confirm_btn);

        assertEquals("staging", PreferenceManager.getCurrentServer());
        // idleFor advances the main looper's clock and runs the tasks due in that window, so no
        // real time passes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the app closes 100 ms later
        assertTrue(activity.isFinishing());
    }
}
