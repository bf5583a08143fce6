/*
 * Lights the flash with the older android.hardware.Camera API by opening the first back camera,
 * setting torch flash mode and starting preview. The open Camera is held in the field between
 * calls, and turnOff sets flash off, stops preview, releases it and clears the field.
 */
package com.rendanex.base.flash;

import android.hardware.Camera;

class LegacyCameraTorch implements TorchControl {

  private Camera camera;

  @Override
  public void turnOff() {
    try {
      if (camera != null) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        camera.stopPreview();
        camera.release();
        camera = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Returns the first back-facing camera, or 0 if none is found.
  private int findBackCameraId() {
    int cameraId = 0;
    int cameraCount = Camera.getNumberOfCameras();
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    // Example: front camera at 0 and back camera at 1 returns 1.
    for (int i = 0; i < cameraCount; i++) {
      Camera.getCameraInfo(i, cameraInfo);
      if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        cameraId = i;
        break;
      }
    }
    return cameraId;
  }

  @Override
  public void turnOn() {
    try {
      // Releasing first makes every turnOn reopen the camera, so a blinking torch opens and
      // releases it once per cycle.
      turnOff();
      if (camera == null) {
        try {
          camera = Camera.open(findBackCameraId());
        } catch (RuntimeException e) {
          System.out.println("Runtime error while opening camera!");
        }
      }
      if (camera != null) {
        Camera.Parameters parameters = this.camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        camera.startPreview();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
