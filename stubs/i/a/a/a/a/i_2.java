package i.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the billing library that PurchaseActivity calls, under the obfuscated names it
 * calls; no registry here serves it. It answers unpaid: R() reports billing initialised through
 * o.b(); L and H give the subscription and one-time listing of a product id through q; W and V are
 * true only for an owned product; t0 and h0 buy nothing and report a billing error through o.d.
 * Listings, owned products and completed purchases exist only when a test's own call sets them.
 * Every callback is posted to the main looper.
 */
public class i_2 {
    private static final int BILLING_UNAVAILABLE = 3;
    private static final Map<String, n> LISTINGS = new HashMap<>();
    private static final Set<String> OWNED = new HashSet<>();
    private static boolean completesPurchases;

    private final o handler;

    public i_2(Context context, String licenseKey, o handler) {
        this.handler = handler;
    }

    /** For tests only: gives a product a listing. */
    public static void setListing(String productId, n listing) {
        LISTINGS.put(productId, listing);
    }

    /** For tests only: marks a product owned. */
    public static void markOwned(String productId) {
        OWNED.add(productId);
    }

    /** For tests only: lets purchases complete. */
    public static void completePurchases() {
        completesPurchases = true;
    }

    /** For tests only: back to no listings, nothing owned and no purchase completing. */
    public static void reset() {
        LISTINGS.clear();
        OWNED.clear();
        completesPurchases = false;
    }

    public void R() {
        post(handler::b);
    }

    public void L(String productId, q listener) {
        listing(productId, listener);
    }

    public void H(String productId, q listener) {
        listing(productId, listener);
    }

    private void listing(String productId, q listener) {
        n listing = LISTINGS.get(productId);
        post(() -> {
            if (listing == null) {
                listener.a("No listing for " + productId);
            } else {
                listener.b(Collections.singletonList(listing));
            }
        });
    }

    public boolean W(String productId) {
        return OWNED.contains(productId);
    }

    public boolean V(String productId) {
        return OWNED.contains(productId);
    }

    public void t0(Activity activity, String productId) {
        purchase(productId);
    }

    public void h0(Activity activity, String productId) {
        purchase(productId);
    }

    private void purchase(String productId) {
        if (!completesPurchases) {
            post(() -> handler.d(BILLING_UNAVAILABLE, new IllegalStateException("Billing unavailable: nothing was bought")));
            return;
        }
        OWNED.add(productId);
        post(() -> handler.c(productId, new k_2()));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The billing events. */
    public interface o {
        void a();

        void b();

        void c(String productId, k_2 details);

        void d(int errorCode, Throwable error);
    }

    /** Hears a product listing. */
    public interface q {
        void a(String error);

        void b(List<n> results);
    }
}
