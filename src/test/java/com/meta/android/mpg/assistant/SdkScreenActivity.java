package com.meta.android.mpg.assistant;

import android.app.Activity;

/** Its package is on the floating ball's exclusion list. */
public class SdkScreenActivity extends Activity {
}
