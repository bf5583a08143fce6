/*
 * Halting contract; Lantern calls stop() when its lifecycle owner is destroyed.
 */
package com.rendanex.base.flash;

interface Stoppable {

  void stop();
}
