package com.rendanex.base.flash;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class Lantern implements LifecycleObserver {

  private WeakReference<Activity> activityRef;
  private Handler handler;
  private Stoppable stopper;
  private Runnable cleanupTask;

  /**
   * On destroy, any pending cleanup task is cancelled and the stopper is stopped, where they are
   * set, and the activity reference is dropped.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void cleanup() {
    if (handler != null) handler.removeCallbacks(cleanupTask);
    if (stopper != null) stopper.stop();
    activityRef = null;
  }
}
