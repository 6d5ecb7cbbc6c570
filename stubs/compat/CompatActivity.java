// Stands in for androidx.appcompat.app.AppCompatActivity under the first commit's name.
package compat;

public class CompatActivity extends base.CompatActivity {
}
