/*
 * Switches the flash through camera2 torch mode without opening a camera, using one camera id
 * picked at construction for every on and off call. Any failure is printed and otherwise ignored,
 * so callers never learn whether the flash changed.
 */
package com.rendanex.base.flash;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

class CameraTorch implements TorchControl {

  private final CameraManager cameraManager;
  private String cameraId;

  /**
   * TorchBlinker builds this class only on API 23 or newer, which the setTorchMode calls need.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  CameraTorch(Context context) {
    cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    try {
      if (cameraManager != null) {
        // Uses the first listed id. cameraId stays null when the service is absent, lists no
        // camera or access fails.
        cameraId = cameraManager.getCameraIdList()[0];
      }
    } catch (CameraAccessException | ArrayIndexOutOfBoundsException e) {
      e.printStackTrace();
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.M)
  public void turnOff() {
    try {
      // With no camera service both methods do nothing; a null cameraId is passed on as is and
      // whatever setTorchMode throws is caught here.
      if (cameraManager != null) {
        cameraManager.setTorchMode(cameraId, false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.M)
  public void turnOn() {
    try {
      if (cameraManager != null) {
        cameraManager.setTorchMode(cameraId, true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
