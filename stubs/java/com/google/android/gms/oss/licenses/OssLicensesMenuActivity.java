// Stand-in for com.google.android.gms.oss.licenses.OssLicensesMenuActivity
// (play-services-oss-licenses, not served here): a plain screen titled with the licences heading.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OssLicensesMenuActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("Open source licenses");
        setContentView(text);
    }
}
