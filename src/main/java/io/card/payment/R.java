package io.card.payment;

import android.content.DialogInterface;

final class R implements DialogInterface.OnClickListener {
    private CardIOActivity a;

    R(CardIOActivity activity) {
        this.a = activity;
    }

    @Override
    public final void onClick(DialogInterface ignored, int ignored2) {
        CardIOActivity.access$1300(this.a, 0, null);
    }
}
