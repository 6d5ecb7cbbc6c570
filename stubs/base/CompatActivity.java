// Stands in for androidx.appcompat.app.AppCompatActivity under the first commit's name; the app's
// activities reach it through compat.CompatActivity and common.BaseActivity.
package base;

import androidx.appcompat.app.AppCompatActivity;

public class CompatActivity extends AppCompatActivity {
}
