/*
 * Shows a Facebook native ad inside a NativeAdLayout that is also its own NativeAdListener. When
 * built from XML, it reads an ad placement id and a layout resource from attributes and starts
 * loading right away. When the SDK reports a loaded ad, it notifies an optional listener, inflates
 * the layout into itself, fills the text views from the ad and registers the views for clicks and
 * impressions. The public id getters name the views the layout must contain, and a subclass can
 * override them to use a layout with other ids.
 */
package com.rendanex.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.rendanex.callcolor.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAds2 extends NativeAdLayout implements NativeAdListener {
  private String tag = NativeAds2.class.getSimpleName();
  private NativeAd nativeAd;
  private String adsId;
  private int layoutId;
  private AdLoadedListener listener;

  /**
   * This constructor reads no attributes and starts no load, so adsId stays null, layoutId stays 0
   * and nativeAd stays null.
   */
  public NativeAds2(Context context) {
    super(context);
  }

  public NativeAds2(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NativeAds2(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray a = context.obtainStyledAttributes(attrs, com.rendanex.base.R.styleable.NativeAds);
    // The attribute holds a string resource id, and getString resolves it to the placement id
    // text.
    adsId = context.getString(a.getResourceId(com.rendanex.base.R.styleable.NativeAds_na_ads_id, 0));
    layoutId = a.getResourceId(com.rendanex.base.R.styleable.NativeAds_na_layout, 0);
    // A zero layout resource stops construction with a RuntimeException.
    if (layoutId == 0) {
      throw new RuntimeException("ads id or layout empty");
    }
    a.recycle();
    // Loading begins as soon as the view is constructed. The result arrives later in onAdLoaded or
    // onError.
    loadAds();
  }

  private void loadAds() {
    Log.d(tag, " loadAds id " + adsId);
    // A new NativeAd is created on each call. Its listener is set before loadAd, so the callbacks
    // reach this view.
    nativeAd = new NativeAd(getContext(), adsId);
    nativeAd.setAdListener(this);
    nativeAd.loadAd();
  }

  private void bindAdViews() {
    // The previous registration is released and the old views are removed before new ones are
    // inflated, so a repeat onAdLoaded does not leave two layouts or a stale registration.
    nativeAd.unregisterView();
    removeAllViews();
    // With attachToRoot true, inflate returns the root, so adView is this layout itself and the
    // lookups below search the whole inflated tree.
    View adView = LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    LinearLayout adChoiceContainer = findViewById(getAdOptionContainerId());
    // The options view is tied to this NativeAdLayout and placed first in its emptied container.
    AdOptionsView adOption = new AdOptionsView(getContext(), nativeAd, this);
    adChoiceContainer.removeAllViews();
    adChoiceContainer.addView(adOption, 0);
    // Each id must exist in the inflated layout, or the setText calls below get null and throw.
    AdIconView adIcon = adView.findViewById(getAdIconId());
    TextView adTitle = adView.findViewById(getAdTitleId());
    MediaView adMedia = adView.findViewById(getAdMediaId());
    TextView adSocialContext = adView.findViewById(getAdScialContextId());
    TextView adBody = adView.findViewById(getAdBodyId());
    TextView adSponsored = adView.findViewById(getAdSponsoredLableId());
    Button adActionBtn = adView.findViewById(getAdActionBtnId());

    adTitle.setText(nativeAd.getAdvertiserName());
    adBody.setText(nativeAd.getAdBodyText());
    adSocialContext.setText(nativeAd.getAdSocialContext());
    // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
    adActionBtn.setVisibility(nativeAd.hasCallToAction() ? VISIBLE : INVISIBLE);
    adActionBtn.setText(nativeAd.getAdCallToAction());
    adSponsored.setText(nativeAd.getSponsoredTranslation());
    // Only the title and the button are clickable. The media and icon views are passed as their
    // own arguments.
    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(adTitle);
    clickableViews.add(adActionBtn);
    // Register the Title and CTA button to listen for clicks.
    nativeAd.registerViewForInteraction(adView, adMedia, adIcon, clickableViews);
  }

  public int getAdMediaId() {
    return R.id.native_ad_media;
  }

  public int getAdIconId() {
    return R.id.native_ad_icon;
  }

  public int getAdOptionContainerId() {
    return R.id.ad_choices_container;
  }

  public int getAdScialContextId() {
    return R.id.native_ad_social_context;
  }

  public int getAdTitleId() {
    return R.id.native_ad_title;
  }

  public int getAdBodyId() {
    return R.id.native_ad_body;
  }

  public int getAdSponsoredLableId() {
    return R.id.native_ad_sponsored_label;
  }

  public int getAdActionBtnId() {
    return R.id.native_ad_call_to_action;
  }

  @Override
  public void onAdLoaded(Ad ad) {
    Log.d(tag, "onAdLoaded: ");
    // The listener is told before the ad views are bound.
    if (listener != null) listener.onAdLoaded();
    bindAdViews();
  }

  @Override
  public void onError(Ad ad, AdError error) {
    // Errors are only logged. The listener is not called, and the layout keeps its current
    // content.
    Log.d(tag, "onError: " + error.getErrorMessage());
  }

  @Override
  public void onAdClicked(Ad ad) {
  }

  @Override
  public void onLoggingImpression(Ad ad) {
    Log.d(tag, "onLoggingImpression: ");
  }

  @Override
  public void onMediaDownloaded(Ad ad) {
    Log.d(tag, "onMediaDownloaded: ");
  }

  public void destroyAds() {
    Log.d(tag, "destroy: ");
    // nativeAd is null only when the one-argument constructor was used, since every other path
    // calls loadAds.
    if (nativeAd != null) nativeAd.destroy();
  }

  /**
   * Only one listener is held, and a later call replaces it.
   */
  public void setListener(AdLoadedListener listener) {
    this.listener = listener;
  }

  public interface AdLoadedListener {
    void onAdLoaded();
  }
}
