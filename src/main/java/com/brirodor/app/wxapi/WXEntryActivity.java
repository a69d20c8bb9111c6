/*
 * Reuses WXPayActivity's behavior unchanged under this package's entry-activity name.
 */
package com.brirodor.app.wxapi;

import com.pay.pay.WXPayActivity;

public class WXEntryActivity extends WXPayActivity {
}
