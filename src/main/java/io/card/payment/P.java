/*
 * Starts DataEntryActivity from CardIOActivity for a result with request code CardIOActivity.e,
 * passing along any held scan result and the launching intent's extras.
 */
package io.card.payment;

import android.content.Intent;

final class P implements Runnable {
    private CardIOActivity a;

    P(CardIOActivity activity) {
        this.a = activity;
    }

    @Override
    public final void run() {
        this.a.getWindow().clearFlags(1024);
        this.a.getWindow().addFlags(512);
        Intent dataEntryIntent = new Intent(this.a, DataEntryActivity.class);
        if (this.a.g != null) {
            this.a.g.b();
            if (CardIOActivity.a != null && !CardIOActivity.a.isRecycled()) {
                CardIOActivity.a.recycle();
            }
            CardIOActivity.a = this.a.g.a();
        }
        if (this.a.j != null) {
            dataEntryIntent.putExtra("io.card.payment.scanResult", this.a.j);
            CardIOActivity.access$800(this.a, null);
        }
        // The launching intent's extras are copied after the scan result, so a key present in both
        // keeps the launching intent's value.
        dataEntryIntent.putExtras(this.a.getIntent());
        dataEntryIntent.addFlags(1082195968);
        this.a.startActivityForResult(dataEntryIntent, CardIOActivity.e);
    }
}
