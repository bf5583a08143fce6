/*
 * Blinks the flash with a task on the given Handler that flips the torch every blinkInterval ms,
 * using camera2 torch mode on API 23+ and the older Camera API otherwise. start() posts the first
 * flip with no delay; stop() removes the pending task and switches the torch off if it was left
 * on.
 */
package com.rendanex.base.flash;

import android.content.Context;
import android.os.Handler;

import com.rendanex.base.util.PermissionUtils;

public class TorchBlinker {

  private Context context;
  private Handler handler;
  private TorchControl torch;
  private boolean torchOn = false;
  /**
   * Example: 100 ms gives 100 ms on and 100 ms off, a 200 ms cycle.
   */
  private int blinkInterval = 100;
  // Toggles the torch and reschedules itself to produce the blinking effect.
  private final Runnable blinkTask = new Runnable() {
    @Override
    public void run() {
      setTorch(!torchOn);
      handler.postDelayed(this, blinkInterval);
    }
  };

  public TorchBlinker(Context context, Handler handler) {
    this.context = context;
    this.handler = handler;
    if (VersionCheck.isAtLeastMarshmallow()) {
      torch = new CameraTorch(context);
    } else {
      torch = new LegacyCameraTorch();
    }
  }

  private void setTorch(boolean turnOn) {
    if (turnOn) {
      if (!torchOn) {
        // Without camera permission no call is made and torchOn keeps its value, so the task tries
        // again on each interval.
        if (PermissionUtils.hasCameraPermission(context)) {
          torch.turnOn();
          torchOn = true;
        }
      }
    } else {
      if (torchOn) {
        if (PermissionUtils.hasCameraPermission(context)) {
          torch.turnOff();
          torchOn = false;
        }
      }
    }
  }

  public void start() {
    handler.postDelayed(blinkTask, 0);
  }

  public void stop() {
    handler.removeCallbacks(blinkTask);
    if (torchOn) {
      setTorch(false);
    }
  }
}
