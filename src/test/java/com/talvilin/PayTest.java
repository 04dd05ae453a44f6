/*
 * Drives the game's purchase flow against PlayStoreBillingStandIn and the host's server. An order
 * goes in through processPlatformPay as an account followed by PAY, and buy waits for the purchase
 * screen the activity starts. After host.pay the tests wait for statistics record 14 for that
 * account and goods id, then check that the store lists nothing owned, which holds only once the
 * game has consumed the purchase.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.google.pay.GooglePlayInterface;
import com.google.pay.TalvilinSDKPurchasedItems;
import com.talvilin.access.TalvilinPHPAccess;
import com.talvilin.example.Host;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends HostTest {
    /**
     * Fields are joined by ";_;_;" and the string starts with that separator, so a prefixed
     * account becomes the first field; without one, that field is empty.
     */
    private static final String PAY = ";_;_;7;_;_;Hero;_;_;1;_;_;75;_;_;hos_gem_60;_;_;hos_gem_60;_;_;0";

    /** Orders hos_gem_60 and returns the purchase screen that is started, which holds the purchase. */
    private Intent buy(String account) throws InterruptedException {
        game.processPlatformPay(account + PAY);
        Intent[] screen = new Intent[1];
        // The one-element array lets the lambda keep the intent it peeks; peeking leaves it in the
        // started list, so a test can still take it with getNextStartedActivity.
        host.waitFor("the purchase screen", () -> (screen[0] = shadowOf(host.activity).peekNextStartedActivity()) != null);
        assertEquals(PlayStoreBillingStandIn.PURCHASE_ACTION, screen[0].getAction());
        return screen[0];
    }

    private void assertNothingOwned() {
        // The store ignores these arguments and lists purchases paid and not yet consumed, so an
        // empty list means each one was consumed.
        assertTrue(host.billing.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
    }

    private void waitForRecord14(String account) throws InterruptedException {
        // The record ends with the goods id and, after "|", the account; ownership is checked only
        // once it arrives.
        host.waitFor("statistics record 14", () -> host.server.statistics.contains("14;_;_;0;_;_;0;_;_;hos_gem_60|" + account));
        assertNothingOwned();
    }

    @Test
    public void unpaidStoreShowsItsBillingMessage() throws Exception {
        // No setSelling call, so getBuyIntent answers RESULT_BILLING_UNAVAILABLE, code 3, which
        // the message quotes.
        game.processPlatformPay("100001" + PAY);
        host.waitFor("the billing message", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("Billing API version is not supported for the type requested (3)", Host.dialogText(ShadowDialog.getLatestDialog()));
        assertFalse(waiting());
    }

    @Test
    public void purchaseIsPostedConsumedAndCounted() throws Exception {
        String account = guestLogin();
        game.processEnterGame(account + ROLE);
        host.billing.setSelling(true);
        Intent screen = buy(account);
        JSONObject purchase = new JSONObject(screen.getStringExtra("INAPP_PURCHASE_DATA"));
        assertEquals("hos_gem_60", purchase.getString("productId"));
        // The payload carries the order name, ORDER1 for this first order, by which the server
        // matches the purchase; compare the unknown ORDER9 below.
        assertEquals("ORDER1", purchase.getString("developerPayload"));

        host.pay();
        waitForRecord14(account);
        assertFalse(waiting());
    }

    @Test
    public void cancelledPurchaseClosesTheWaitingDialogAndIsNeverCounted() throws Exception {
        String account = guestLogin();
        game.processEnterGame(account + ROLE);
        host.billing.setSelling(true);
        buy(account);
        // getNextStartedActivity also takes the screen off the started list, so the next buy waits
        // for a new one.
        shadowOf(host.activity).callOnActivityResult(1001, Activity.RESULT_CANCELED, shadowOf(host.activity).getNextStartedActivity());
        host.idle();
        assertFalse(waiting());
        buy(account);
        // This screen is only discarded, and the cancel comes with null data.
        shadowOf(host.activity).getNextStartedActivity();
        shadowOf(host.activity).callOnActivityResult(1001, Activity.RESULT_CANCELED, null);
        host.idle();
        assertFalse(waiting());
        assertNothingOwned();

        game.processEnterGame(account + ROLE);
        buy(account);
        host.pay();
        waitForRecord14(account);
        // Idling lets any late posting run, so a cancelled order counted late would show as a
        // second record.
        host.idle();
        assertEquals(1, host.server.statistics.stream().filter(record -> record.startsWith("14;")).count());
    }

    @Test
    public void enterGameSendsItemListsAndPostsOwnedPurchasesAgain() throws Exception {
        host.billing.setSelling(true);
        // The player paid, but the game never got the purchase screen's result.
        host.billing.pay(buy("100001"));
        game.processEnterGame("100001" + ROLE);
        // Item lists as name:goods id:price joined by ";"; these prices are the game's own, as the
        // default store returns an empty DETAILS_LIST.
        assertEquals("60 Кристаллов:hos_gem_60:75 RUB;300 Кристаллов:hos_gem_300:379 RUB;980 Кристаллов:hos_gem_980:1190 RUB", Host.unity(18));
        assertEquals("Месячная карта:hos_month_card:379 RUB", Host.unity(19));
        assertEquals("Набор новичка:hos_gift_1:75 RUB;Набор героя:hos_gift_2:749 RUB", Host.unity(21));
        waitForRecord14("100001");
    }

    @Test
    public void storePricesAreReadOnceBillingConnects() throws Exception {
        // Every details answer carries one entry priced 99 RUB, so each goods id gets that price.
        PlayStoreBillingStandIn pricedStore = new PlayStoreBillingStandIn(RuntimeEnvironment.getApplication()) {
            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
                Bundle details = super.getSkuDetails(apiVersion, packageName, type, skus);
                details.putStringArrayList("DETAILS_LIST", new ArrayList<>(Collections.singletonList("{\"price\":\"99 RUB\"}")));
                return details;
            }
        };
        // Binds with this billing intent now get this store instead of the host's.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "Priced"), pricedStore);
        GooglePlayInterface.getInstance().GooglePay_Init(host.activity);
        // Waits until the list ends with hos_gift_2 at the store's price before entering the game.
        host.waitFor("store prices", () -> TalvilinSDKPurchasedItems.GetInstance().GetPurchasedItems3().endsWith("hos_gift_2:99 RUB"));
        game.processEnterGame("100001" + ROLE);
        assertEquals("60 Кристаллов:hos_gem_60:99 RUB;300 Кристаллов:hos_gem_300:99 RUB;980 Кристаллов:hos_gem_980:99 RUB", Host.unity(18));
    }

    @Test
    public void refusalsOfTheServerAreReported() throws Exception {
        // Without an account the first field is empty, so the server refuses the order.
        game.processPlatformPay(PAY);
        host.waitFor("the refused order", () -> "an order needs an account and a goods id".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waiting());

        String purchase = new JSONObject().put("productId", "hos_gem_60").put("developerPayload", "ORDER9").put("purchaseToken", "t").toString();
        // The payload names an order the server never issued.
        TalvilinPHPAccess.getInstance().PostGoogleWalletDataToPHPServer(purchase, "", "ORDER9");
        host.waitFor("the refused purchase", () -> "unknown order ORDER9".equals(ShadowToast.getTextOfLatestToast()));
    }
}
