/*
 * Drives the purchase branches that do not end in a normal sale. Each test starts from a returning
 * user's main screen, swipes to the paid node with Shop, and presses buy. It then checks which
 * popup appears and what StubServer recorded: requests, transactions in the form
 * id|member|product|state, and purchases. BillingClient.StandIn.paid and the current Facebook
 * token are static, so tearDown resets both after every test. The last test starts the app a
 * second time in the same test to see an unfinished transaction completed.
 */
package com.skt.massivear.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.util.PreferenceManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import stubs.server.StubServer;

/** The purchase's branches: the login gate, the paid terms refused, a verification the server refuses and its re-verification. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseBranchTest {
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    /**
     * Both values are static and outlive the test, so a paid store or a live Facebook token would
     * otherwise carry into the next test.
     */
    @After
    public void tearDown() {
        BillingClient.StandIn.paid = false;
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void buyingLoggedOutAsksForLoginFirstThenTheServerFindsTheProductHeld() {
        MessagingUnityPlayerActivity activity = AppLauncher.startReturningUser();
        PopupWindow popup = Shop.toPremium(activity);

        // No member login was made here, so pressing buy hits the login gate.
        Shop.buy(popup);

        AppLauncher.waitFor(() -> activity.findViewById(R.id.login_google) != null);
        // The billing popup closed and no purchase request was sent, so the gate acts before any
        // server call.
        assertFalse(popup.isShowing());
        assertFalse(Shop.requested("/product/purchase.do"));
        // Google's sign-in answers with the stand-in account that holds this product (account_purchases.json)
        activity.findViewById(R.id.login_google).performClick();
        // A one-element array lets the lambda store the sign-in intent it polls for, so it can be
        // answered afterwards.
        Intent[] signIn = new Intent[1];
        AppLauncher.waitFor(() -> (signIn[0] = shadowOf(activity).getNextStartedActivity()) != null);
        AppLauncher.answerGoogleSignIn(activity, signIn[0], "stub-google-token-1");
        AppLauncher.waitFor(() -> Shop.popup(activity, "Already purchased") != null);
        assertTrue(Shop.requested("/product/purchase.do"));
        // The server reports the product as already held, so no billing transaction is opened.
        assertTrue(StubServer.billingTransactions().isEmpty());
    }

    @Test
    public void disagreeingToThePaidTermsBuysNothing() throws Exception {
        MessagingUnityPlayerActivity activity = AppLauncher.startReturningUser();
        // Member T has not agreed to the paid terms, so buy opens the terms page instead of the
        // store.
        Shop.login("T", "stub-tid-token-1");
        Shop.buy(Shop.toPremium(activity));
        AppLauncher.waitFor(() -> activity.findViewById(R.id.purchase_terms_webview) != null);

        Shop.answerTerms(activity, "disagree");

        AppLauncher.waitFor(() -> Shop.popup(activity, "Terms required") != null);
        // After a disagree the terms page is gone and no transaction was issued.
        assertNull(activity.findViewById(R.id.purchase_terms_webview));
        assertTrue(StubServer.billingTransactions().isEmpty());
    }

    @Test
    public void aVerificationTheServerRefusesOffersARetryAndTheNextStartVerifiesThePurchaseAgain() throws Exception {
        // The store reports the purchase as paid, so the flow goes on to verification.
        BillingClient.StandIn.paid = true;
        MessagingUnityPlayerActivity activity = AppLauncher.startReturningUser();
        Shop.login("F", "stub-facebook-token-1");
        Shop.buy(Shop.toPremium(activity));
        // the member's session ends on the server while the store's purchase sheet is up
        while (!Shop.requested("/product/purchase.do")) Thread.sleep(10);
        Thread.sleep(500);
        Shop.get(System.getProperty("massivear.server") + "massivear/member/logout.do?sessionKey=" + PreferenceManager.getSessionKey());

        AppLauncher.waitFor(() -> Shop.popup(activity, "Payment") != null);

        Dialog retry = Shop.popup(activity, "Payment");
        // A refused verification offers Retry, whereas the unpaid-store failure in PurchaseTest
        // shows OK.
        assertEquals("Retry", ((TextView) retry.findViewById(R.id.popup_ok)).getText().toString());
        assertTrue(Shop.requested("verify_purchase.do"));
        assertFalse(Shop.requested("finish_purchase.do"));
        // Verify was sent but finish was not, so the transaction stays ISSUED.
        assertEquals(List.of("PUR.1|F:stub-facebook-token-1|jump_premium_01|ISSUED"), StubServer.billingTransactions());

        // the process ends; the member's Facebook login is saved, as the login page leaves it
        PreferenceManager.setLoginPlatform("F");
        // The token expires one hour (3,600,000 ms) after now, so it is still valid during the
        // second start.
        Date expires = new Date(System.currentTimeMillis() + 3600_000);
        AccessToken.setCurrentAccessToken(new AccessToken("stub-facebook-token-1", FacebookSdk.getApplicationId(), "2001",
                null, null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, expires, new Date(), expires));
        // The second start must pick up the ISSUED transaction and move it to FINISHED without
        // another buy.
        AppLauncher.startReturningUser();

        AppLauncher.waitFor(() -> StubServer.billingTransactions().equals(List.of("PUR.1|F:stub-facebook-token-1|jump_premium_01|FINISHED")));
        // Only the member and product prefix are checked, so the expiry and later fields in the
        // purchase record may be anything.
        assertTrue(StubServer.purchases().stream().anyMatch(p -> p.startsWith("F:stub-facebook-token-1|jump_premium_01|")));
    }
}
