/* Stand-in for QMUI arch's base activity (not served here): a plain Activity. */
package com.qmuiteam.qmui.arch;

import android.app.Activity;

/**
 * Unlike QMUI's, adds no swipe-back or other behavior.
 */
public class QMUIActivity extends Activity {
}
