// Stands in for androidx.appcompat.app.AppCompatActivity under the first commit's name.
package common;

import base.CompatActivity;

public class BaseActivity extends CompatActivity {
}
