/*
 * Runs a full-screen, titleless activity that obtains screen-capture permission: if RecordManager
 * already holds it, ScreenCaptureState is marked granted and the activity closes at once;
 * otherwise RecordManager.requestCapture starts the system prompt, and onActivityResult records
 * the outcome, forwards it to RecordManager and finishes.
 */
package com.meta.android.mpg.assistant.feature.record.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.meta.android.mpg.assistant.feature.record.RecordManager;
import com.meta.android.mpg.mix.analytics3.EventTracker;
import com.meta.android.mpg.mix.util.Log;

/**
 * 录屏权限选择页面
 */
public class ScreenCapturePermissionActivity extends Activity {

  /**
   * Any result other than RESULT_OK, including a cancelled prompt, counts as a denial and is
   * tracked as a record error; the result reaches RecordManager in both cases before the activity
   * closes.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.i("有录音和存储权限回调，==onActivityResult=" + requestCode + ",resultCode" + resultCode);
    if (resultCode == Activity.RESULT_OK) {
      ScreenCaptureState.onGranted();
    } else {
      ScreenCaptureState.onDenied();
      EventTracker.trackRecordError("拒绝录屏权限");
    }
    // 同时回传给录屏模块
    RecordManager.handleActivityResult(requestCode, resultCode, data);
    this.finish();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    Log.i("有录音和存储权限，直接录屏操作");
    if (RecordManager.hasScreenCapturePermission()) {
      ScreenCaptureState.onGranted();
      this.finish();
      return;
    }
    RecordManager.requestCapture(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
