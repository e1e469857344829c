// Stand-in for in-app billing (the store). In memory: billing is supported, nothing is owned, and a
// purchase request is answered on the main Looper with what is owned, so it comes back unbought.
// Only test code in this package can mark a product as owned (the set is package-private).
package com.bravanor.play.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class BillingService {

    public interface PurchaseListener {
        void onPurchaseAnswer(String productId, boolean bought);
    }

    static final Set<String> owned = new HashSet<>();

    private BillingService() {
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isOwned(String productId) {
        return owned.contains(productId);
    }

    public static void requestPurchase(final String productId, final PurchaseListener l) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onPurchaseAnswer(productId, isOwned(productId));
            }
        });
    }
}
