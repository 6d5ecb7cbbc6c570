package app.font;

import android.content.Intent;

import androidx.activity.h_2;

import contract.ResultContractBase;

public final class ResultContract extends ResultContractBase {
    /**
     * The input must already be an Intent; it is returned as it is.
     */
    @Override
    public final Intent createIntent(h_2 context, Object input) {
        Intent it = (Intent) input;
        return it;
    }

    @Override
    public final Object parseResult(Intent data, int resultCode) {
        return new androidx.activity.result.a_2(data, resultCode);
    }
}
