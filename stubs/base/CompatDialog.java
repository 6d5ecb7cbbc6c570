// Stands in for androidx.appcompat.app.AppCompatDialog under the first commit's name.
package base;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

public class CompatDialog extends AppCompatDialog {
    public CompatDialog(Context context, int theme) {
        super(context, theme);
    }
}
