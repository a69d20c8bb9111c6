/*
 * Reuses WXPayActivity's behavior unchanged under this package's payment-entry-activity name.
 */
package com.brirodor.app.wxapi;

import com.pay.pay.WXPayActivity;

public class WXPayEntryActivity extends WXPayActivity {
}
