/*
 * Same response handling as WXEntryActivity, under a second activity name.
 */
package com.jalrodex.yunkuaichong.wxapi;

public class WXPayEntryActivity extends WXEntryActivity {
}
