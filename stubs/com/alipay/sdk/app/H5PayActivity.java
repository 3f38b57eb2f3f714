// Stand-in for the Alipay SDK (com.alipay.sdk.app): the SDK's web payment screen. The app only checks whether it
// is on top; no payment page is shown here.
package com.alipay.sdk.app;

import android.app.Activity;

public class H5PayActivity extends Activity {
}
