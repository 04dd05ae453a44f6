// Stand-in for the Google Play Store's billing service (not rebuilt), registered by the host for
// the billing bind intent. It answers unpaid: getBuyIntent gives BILLING_UNAVAILABLE, nothing is
// owned, and it knows no store prices. Only a test's own call to setSelling(true) makes it sell:
// then getBuyIntent returns a BUY_INTENT whose intent is the purchase screen, holding the purchase
// (developer payload, a purchase token, the product id). The purchase is owned only once the player
// pays on that screen (pay); getPurchases lists it until consumePurchase removes it.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreBillingStandIn extends IInAppBillingService.Stub {
    public static final String PURCHASE_ACTION = "com.android.vending.billing.PURCHASE";
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;
    private boolean selling = false;
    // purchase token -> purchase data, of the purchases not yet consumed
    private final Map<String, String> owned = new LinkedHashMap<String, String>();

    public PlayStoreBillingStandIn(Context context) {
        this.context = context;
    }

    public void setSelling(boolean selling) {
        this.selling = selling;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!selling) {
            return response(RESULT_BILLING_UNAVAILABLE);
        }
        for (String data : owned.values()) {
            if (sku.equals(field(data, "productId"))) {
                return response(RESULT_ITEM_ALREADY_OWNED);
            }
        }
        String token = UUID.randomUUID().toString();
        String data;
        try {
            data = new JSONObject().put("orderId", "GPA." + token.substring(0, 8)).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent result = new Intent(PURCHASE_ACTION)
                .putExtra("RESPONSE_CODE", RESULT_OK)
                .putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", signature(data));
        Bundle bundle = response(RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, result, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    /** The player pays on this purchase screen: the purchase is owned, and the screen's result is handed back. */
    public synchronized Intent pay(Intent screen) {
        String data = screen.getStringExtra("INAPP_PURCHASE_DATA");
        owned.put(field(data, "purchaseToken"), data);
        return screen;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>(owned.values());
        ArrayList<String> signatures = new ArrayList<String>();
        for (String purchase : data) {
            skus.add(field(purchase, "productId"));
            signatures.add(signature(purchase));
        }
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private static String field(String data, String name) {
        try {
            return new JSONObject(data).getString(name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // The store signs with its own key; the stand-in gives a digest of the data in its place.
    private static String signature(String data) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
