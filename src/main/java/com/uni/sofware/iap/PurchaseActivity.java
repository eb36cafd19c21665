/*
 * Shows a screen with three purchase options and a close button, and keeps two stored flags in
 * SubscriptionUtil in line with what the i_2 instance reports. onCreate binds the views and then
 * builds billing. Its b callback fills three price labels and writes the flags from W/V checks on
 * four SKUs, and its c callback sets both flags and calls the static PurchaseCallback. A click on
 * an option passes the activity and a SKU to t0 or h0. Close and Back both go through
 * closePurchase, which either notifies the static DismissListener or finishes.
 */
package com.uni.sofware.iap;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.shared.utils.tracking.events.EventTracker;

import i.a.a.a.a.i_2;
import i.a.a.a.a.k_2;
import i.a.a.a.a.n;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;

public class PurchaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so one callback is shared by every instance and outlives any single activity; it has
     * to be set before the screen opens for close or purchase events to reach it.
     */
    private static PurchaseCallback purchaseCallback;
    private static DismissListener dismissListener;

    /**
     * Assigned in initBilling during onCreate; the click handlers check it for null before use.
     */
    private i_2 billing;

    private ImageView closeImage;

    private LinearLayout monthLayout;

    private LinearLayout oneTimeLayout;

    private LinearLayout yearTrialLayout;

    private TextView monthPriceText;

    private TextView oneTimePriceText;

    private TextView yearTrialPriceText;

    // Set from the "Show_SPlash" intent extra
    private boolean showSplash = false;

    public interface PurchaseCallback {
        void onClosed();
        void onPurchased();
    }

    public interface DismissListener {
        void onDismiss();
    }

    public static void setPurchaseCallback(PurchaseCallback callback) {
        purchaseCallback = callback;
    }

    public static void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * In splash mode finish is not called here and only the DismissListener is notified. Otherwise
     * the activity finishes and then PurchaseCallback.onClosed runs. A null listener or callback
     * is simply skipped.
     */
    private void closePurchase() {
        if (showSplash) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            return;
        }
        finish();
        if (purchaseCallback != null) {
            purchaseCallback.onClosed();
        }
    }

    private void loadPrices() {
        try {
            // One formatter serves all three callbacks, with '.' as the decimal separator and a
            // space for grouping, so a value of 1234.5 formats as "1 234.5".
            final NumberFormat formatter = NumberFormat.getInstance();
            // The DecimalFormat cast below throws if getInstance returns another NumberFormat
            // subclass, and the outer catch then skips all three lookups.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(' ');
            ((DecimalFormat) formatter).setDecimalFormatSymbols(symbols);
            // Each SKU gets its own callback. a ignores failures, so the label keeps its layout
            // text, and b writes the label only for a non-null, non-empty list.
            this.billing.L(SubscriptionUtil.getSubMonthSku(), new i_2.q() {
                @Override
                public void a(String oFailResponse) {
                }

                @Override
                public void b(List<n> results) {
                    if (results != null && results.size() > 0) {
                        // Every entry overwrites the same label, so the text left showing is the
                        // last entry's f, formatted, followed by its e.
                        for (int i = 0; i < results.size(); i++) {
                            PurchaseActivity.this.monthPriceText.setText(formatter.format(results.get(i).f).concat(results.get(i).e));
                        }
                    }
                }
            });
            this.billing.L(SubscriptionUtil.getSubYearTrialSku(), new i_2.q() {
                @Override
                public void a(String oFailResponse) {
                }

                @Override
                public void b(List<n> results) {
                    if (results != null && results.size() > 0) {
                        for (int i = 0; i < results.size(); i++) {
                            PurchaseActivity.this.yearTrialPriceText.setText(formatter.format(results.get(i).f).concat(results.get(i).e));
                        }
                    }
                }
            });
            // The one-time SKU goes through H rather than L, with the same label handling.
            this.billing.H(SubscriptionUtil.getOneTimeSku(), new i_2.q() {
                @Override
                public void a(String oFailResponse) {
                }

                @Override
                public void b(List<n> results) {
                    if (results != null && results.size() > 0) {
                        for (int i = 0; i < results.size(); i++) {
                            PurchaseActivity.this.oneTimePriceText.setText(formatter.format(results.get(i).f).concat(results.get(i).e));
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initBilling() {
        this.billing = new i_2(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", new i_2.o() {
            @Override
            public void b() {
                // Both flags are written on every call, so the stored values follow the current
                // W/V results rather than those from an earlier run.
                if (PurchaseActivity.this.billing != null) {
                    EventTracker.logEvent(PurchaseActivity.this, "event_status_premium", "action_status_premium", "onBillingInitialized");
                    PurchaseActivity.this.loadPrices();
                    // Any subscription or the one-time purchase unlocks premium
                    if (PurchaseActivity.this.billing.W(SubscriptionUtil.getSubMonthSku()) || PurchaseActivity.this.billing.W(SubscriptionUtil.getSubYearTrialSku()) || PurchaseActivity.this.billing.W(SubscriptionUtil.getSubWeeklySku()) || PurchaseActivity.this.billing.V(SubscriptionUtil.getOneTimeSku())) {
                        SubscriptionUtil.setRemoveAds(PurchaseActivity.this, true);
                        // The subscriptions flag here comes from V on the remove-ads SKU, not from
                        // the check above, so it can be false while remove-ads is true.
                        SubscriptionUtil.setSubscriptions(PurchaseActivity.this, PurchaseActivity.this.billing.V(SubscriptionUtil.getRemoveAdsSku()));
                        return;
                    }
                    SubscriptionUtil.setRemoveAds(PurchaseActivity.this, false);
                    SubscriptionUtil.setSubscriptions(PurchaseActivity.this, false);
                }
            }

            @Override
            public void c(String productId, k_2 details) {
                EventTracker.logEvent(PurchaseActivity.this, "event_status_premium", "action_status_premium", "onProductPurchased: " + productId);
                // The same four checks run again after c. Only when one of them passes are both
                // flags set true and onPurchased called, and the activity is not finished here.
                if (PurchaseActivity.this.billing.W(SubscriptionUtil.getSubMonthSku()) || PurchaseActivity.this.billing.W(SubscriptionUtil.getSubYearTrialSku()) || PurchaseActivity.this.billing.W(SubscriptionUtil.getSubWeeklySku()) || PurchaseActivity.this.billing.V(SubscriptionUtil.getOneTimeSku())) {
                    SubscriptionUtil.setRemoveAds(PurchaseActivity.this, true);
                    SubscriptionUtil.setSubscriptions(PurchaseActivity.this, true);
                    if (PurchaseActivity.purchaseCallback != null) {
                        PurchaseActivity.purchaseCallback.onPurchased();
                    }
                }
            }

            @Override
            public void a() {
            }

            @Override
            public void d(int errorCode, Throwable error) {
                // The try also covers a null error, whose getMessage call would otherwise throw
                // out of the callback.
                try {
                    EventTracker.logEvent(PurchaseActivity.this, "event_status_premium", "action_status_premium", "onBillingError: " + error.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // R runs only after the constructor's result is stored in billing, which the callbacks
        // read.
        this.billing.R();
    }

    public void setupBilling() {
        initBilling();
    }

    public void initViews() {
        // showSplash stays false when there is no intent or no extra, and it decides how
        // closePurchase ends the screen.
        if (getIntent() != null) {
            this.showSplash = getIntent().getBooleanExtra("Show_SPlash", false);
        }
        this.closeImage = findViewById(R.id.img_close);
        this.monthLayout = findViewById(R.id.layout_sub_month);
        this.oneTimeLayout = findViewById(R.id.layout_one_time);
        this.yearTrialLayout = findViewById(R.id.layout_sub_year_trial);
        this.monthPriceText = findViewById(R.id.txt_price_month);
        this.oneTimePriceText = findViewById(R.id.txt_price_one_time);
        this.yearTrialPriceText = findViewById(R.id.txt_price_year_trial);
        this.closeImage.setOnClickListener(this);
        this.monthLayout.setOnClickListener(this);
        this.oneTimeLayout.setOnClickListener(this);
        this.yearTrialLayout.setOnClickListener(this);
        EventTracker.logEvent(this, "event_status_premium", "action_status_premium", "init_sub_main");
    }

    @Override
    public void onBackPressed() {
        closePurchase();
    }

    /**
     * Option clicks log an event and then pass this activity and a SKU to t0 for the two
     * subscriptions or to h0 for the one-time SKU. While billing is null, a click on an option
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_close) {
            EventTracker.logEvent(this, "event_status_premium", "action_status_premium", "dismiss_premium");
            closePurchase();
        } else if (id == R.id.layout_sub_month) {
            if (this.billing != null) {
                EventTracker.logEvent(this, "event_status_premium", "action_status_premium", "click_sub_month");
                this.billing.t0(this, SubscriptionUtil.getSubMonthSku());
            }
        } else if (id == R.id.layout_one_time) {
            if (this.billing != null) {
                EventTracker.logEvent(this, "event_status_premium", "action_status_premium", "click_one_time");
                this.billing.h0(this, SubscriptionUtil.getOneTimeSku());
            }
        } else if (id == R.id.layout_sub_year_trial) {
            if (this.billing != null) {
                EventTracker.logEvent(this, "event_status_premium", "action_status_premium", "click_sub_year_trial");
                this.billing.t0(this, SubscriptionUtil.getSubYearTrialSku());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // Views are bound before billing is created, so the price labels are assigned before any
        // callback writes to them.
        initViews();
        setupBilling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
