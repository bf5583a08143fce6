/*
 * Keeps app settings in one private SharedPreferences file behind a lazily created singleton.
 * loadPreferences must run before any getter or setter, since every accessor reads the preferences
 * field, which stays null until then. Setters write with apply, so changes are saved in the
 * background, and getters return a fixed default for keys not yet stored.
 */
package com.rendanex.base;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

  private static AppPreferences instance;

  private AppPreferences() {
  }

  public static AppPreferences getInstance() {
    if (instance == null) {
      instance = new AppPreferences();
    }
    return instance;
  }

  /**
   * Null until loadPreferences is called; shared by all accessors of the singleton.
   */
  private SharedPreferences preferences;

  public void loadPreferences(Context context) {
    preferences = context.getSharedPreferences("com.rendanex.base.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
  }

  public void setShaderQuality(float quality) {
    preferences.edit().putFloat("shader_quality", quality).apply();
  }

  public float getShaderQuality() {
    return preferences.getFloat("shader_quality", 0.3f);
  }

  public boolean shouldShowRate() {
    long installAt = getInstallTime();
    // True once more than 4 minutes (1000 * 60 * 4 = 240000 ms) have passed since install_at and
    // the never-show flag is clear; an install time that was never stored reads as 0, so the
    // elapsed check passes at once.
    return !isNeverShowRate() && (System.currentTimeMillis() - installAt) > 1000 * 60 * 4;
  }

  public boolean isNeverShowRate() {
    return preferences.getBoolean("never_show_rate", false);
  }

  public void setNeverShowRate(boolean neverShow) {
    preferences.edit().putBoolean("never_show_rate", neverShow).apply();
  }

  public long getInstallTime() {
    return preferences.getLong("install_at", 0);
  }

  public void setInstallTime(long time) {
    preferences.edit().putLong("install_at", time).apply();
  }

  public boolean hasExtractedData() {
    return preferences.getBoolean("has_extract_data", false);
  }

  public void setColorEnabled(boolean enable) {
    preferences.edit().putBoolean("color_enable", enable).apply();
  }

  public boolean isColorEnabled() {
    return preferences.getBoolean("color_enable", true);
  }

  public void setFlashEnabled(boolean flashEnable) {
    preferences.edit().putBoolean("key.enable.flash", flashEnable).apply();
  }

  public boolean isFlashEnabled() {
    return preferences.getBoolean("key.enable.flash", false);
  }

  public void setDataVersion(int version) {
    // Only raises the stored version: with 3 stored, setting 2 does nothing and setting 4 saves 4.
    if (version > getDataVersion()) {
      preferences.edit().putInt("key.data.version", version).apply();
    }
  }

  public int getDataVersion() {
    // With no stored version the default follows the extracted-data flag: 2 if it is set,
    // otherwise 1.
    int defaultVersion = hasExtractedData() ? 2 : 1;
    return preferences.getInt("key.data.version", defaultVersion);
  }

  public void setAdsEnergy(int energy) {
    preferences.edit().putInt("key.ads.energy", energy).apply();
  }

  public int getAdsEnergy() {
    return preferences.getInt("key.ads.energy", 0);
  }

  public void setAssistEnabled(boolean enable) {
    preferences.edit().putBoolean("key.enable.assist", enable).apply();
  }

  public boolean isAssistEnabled() {
    return preferences.getBoolean("key.enable.assist", true);
  }

  public boolean hasOtherApp() {
    return preferences.getBoolean("key.has.other.app", false);
  }

  public void setHasOtherApp(boolean enable) {
    preferences.edit().putBoolean("key.has.other.app", enable).apply();
  }
}
