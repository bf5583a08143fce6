/*
 * Torch switch contract, implemented by CameraTorch and LegacyCameraTorch.
 */
package com.rendanex.base.flash;

interface TorchControl {

  void turnOff();

  void turnOn();
}
