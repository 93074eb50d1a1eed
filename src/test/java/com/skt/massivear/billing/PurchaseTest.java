/*
 * Checks the purchase of the paid node k300 from a returning user's main screen. An unpaid store
 * leaves the transaction ISSUED with the popup still up. A paid store drives verify, consume and
 * finish, records a 30-day purchase, and selects the node in Unity. A member without the paid
 * terms goes through the terms page before reaching the store. Progress is read from StubServer's
 * transaction and purchase lists and from the Unity messages. tearDown resets the static paid flag
 * that the second test sets.
 */
package com.skt.massivear.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import stubs.server.StubServer;

/** The purchase of a paid node from the main screen: the billing popup, the server's transaction, the store, verify, consume, finish. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * The login type and token are joined by a colon, the form in which the server's transaction
     * and purchase records name the member.
     */
    private static final String MEMBER = "F:stub-facebook-token-1"; // has agreed to the paid terms (billing_terms.json)

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @After
    public void tearDown() {
        BillingClient.StandIn.paid = false;
    }

    @Test
    public void buyingFromAStoreThatIsNotPaidBuysNothing() {
        MessagingUnityPlayerActivity activity = AppLauncher.startReturningUser();
        Shop.login("F", "stub-facebook-token-1");
        PopupWindow popup = Shop.toPremium(activity);
        assertEquals("Golden Dragon", ((TextView) popup.getContentView().findViewById(R.id.billing_title_text)).getText().toString());
        assertEquals("$2,200", ((TextView) popup.getContentView().findViewById(R.id.billing_discount_price_text)).getText().toString());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.billing_youtube_view).getVisibility()); // the product's first preview
        // The product's first preview is a video, so the video view shows and the image view is
        // gone.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.billing_image_view).getVisibility());

        Shop.buy(popup);

        AppLauncher.waitFor(() -> Shop.popup(activity, "Payment") != null);
        // An unpaid store gives an OK button, not the Retry offered when verification is refused.
        assertEquals("OK", ((TextView) Shop.popup(activity, "Payment").findViewById(R.id.popup_ok)).getText().toString());
        // The transaction is issued on the server but never verified, and no purchase is recorded
        // for the member.
        assertEquals(List.of("PUR.1|" + MEMBER + "|jump_premium_01|ISSUED"), StubServer.billingTransactions());
        assertFalse(Shop.requested("verify_purchase.do"));
        // The billing popup stays open after the failure, so the user can try again.
        assertTrue(popup.isShowing());
        assertTrue(StubServer.purchases().stream().noneMatch(p -> p.startsWith(MEMBER)));
    }

    @Test
    public void aPaidPurchaseIsVerifiedConsumedFinishedAndUnlocksTheNode() {
        BillingClient.StandIn.paid = true;
        MessagingUnityPlayerActivity activity = AppLauncher.startReturningUser();
        Shop.login("F", "stub-facebook-token-1");

        Shop.buy(Shop.toPremium(activity));

        // Selecting k300 in Unity marks the node as unlocked and is the last step of the flow, so
        // the server state is checked only after it.
        AppLauncher.waitFor(() -> AppLauncher.sent("ContentNodeSelect", "k300"));
        assertEquals(List.of("PUR.1|" + MEMBER + "|jump_premium_01|FINISHED"), StubServer.billingTransactions());
        // The expiry is today plus 30 days in BASIC_ISO_DATE form (yyyyMMdd). The record reads
        // member|product|expiry|transaction|0.
        String expire = LocalDate.now().plusDays(30).format(DateTimeFormatter.BASIC_ISO_DATE);
        assertTrue(StubServer.purchases().contains(MEMBER + "|jump_premium_01|" + expire + "|PUR.1|0"));
        // A successful purchase leaves no billing popup showing.
        assertNull(Shop.billingPopup());
    }

    @Test
    public void theTermsStepOpensThePaidTermsPageAndAgreeingGoesOnToTheStore() throws Exception {
        MessagingUnityPlayerActivity activity = AppLauncher.startReturningUser();
        Shop.login("T", "stub-tid-token-1");
        Shop.buy(Shop.toPremium(activity));
        AppLauncher.waitFor(() -> activity.findViewById(R.id.purchase_terms_webview) != null);
        // While the terms page is up, the billing popup is not shown.
        assertNull(Shop.billingPopup());

        Shop.answerTerms(activity, "agree");

        AppLauncher.waitFor(() -> Shop.billingPopup() != null);
        assertNull(activity.findViewById(R.id.purchase_terms_webview));
        // Agreeing reopens the billing popup, and buy must be pressed on it again to reach the
        // store.
        Shop.buy(Shop.billingPopup());
        AppLauncher.waitFor(() -> StubServer.billingTransactions().equals(List.of("PUR.1|T:stub-tid-token-1|jump_premium_01|ISSUED")));
    }
}
