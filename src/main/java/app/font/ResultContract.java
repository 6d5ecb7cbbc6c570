/*
 * Launches with the input Intent unchanged and wraps the returned code and data in an
 * ActivityResult.
 */
package app.font;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import androidx.activity.result.contract.ActivityResultContract;

public final class ResultContract extends ActivityResultContract {
    @Override
    public final Intent createIntent(Context context, Object input) {
        // Input must already be an Intent, or the cast throws.
        return (Intent) input;
    }

    @Override
    public final Object parseResult(int resultCode, Intent data) {
        return new ActivityResult(resultCode, data);
    }
}
