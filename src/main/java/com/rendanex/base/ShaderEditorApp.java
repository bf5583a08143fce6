/*
 * Application class that sets up process-wide services at startup: multidex support first, then
 * the ad SDKs, the stored preferences, and the shared render settings and effects held in static
 * fields.
 */
package com.rendanex.base;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.app.BaseApplication;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.rendanex.base.render.effects.RenderEffects;
import com.rendanex.base.render.preference.RenderPreferences;
import com.rendanex.callcolor.R;

public class ShaderEditorApp extends BaseApplication {
	
  public final static RenderEffects renderEffects = new RenderEffects();
  public final static RenderPreferences renderPreferences = new RenderPreferences();

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Installed here, before onCreate, so classes in secondary dex files can be loaded by the
    // startup code.
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    MobileAds.initialize(this, getString(R.string.ad_app_id));
    // Must run before any AppPreferences accessor is used, since each of them reads the file this
    // loads.
    AppPreferences.getInstance().loadPreferences(this);
    renderPreferences.init(this);
    renderEffects.init(this);
    AudienceNetworkAds.isInAdsProcess(this);
    AudienceNetworkAds.initialize(this);
  }

}
