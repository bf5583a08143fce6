/*
 * Builds a header bar from a title text and three image buttons, which are inflated into this
 * layout and bound by ButterKnife. The constructor reads the title and icon attributes and applies
 * them through the same public setters callers use later, so XML and code set the bar the same
 * way. Clicks on the buttons reach the package-private handlers through the generated binding, and
 * each handler forwards to the one optional listener. HeaderActionAdapter lets a caller override
 * only the callbacks it needs.
 */
package com.rendanex.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendanex.callcolor.R;

public class HeaderBar extends RelativeLayout {
  @BindView(R.id.tv_title)
  AppCompatTextView mTvTitle;
  @BindView(R.id.img_btn_left)
  AppCompatImageButton mImgBtnLeft;
  @BindView(R.id.img_btn_right1)
  AppCompatImageButton mImgBtnRight1;
  @BindView(R.id.img_btn_right2)
  AppCompatImageButton mImgBtnRight2;

  private HeaderActionListener listener;

  public HeaderBar(Context context) {
    this(context, null);
  }

  public HeaderBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = LayoutInflater.from(context);
    // Passing true attaches the inflated views directly under this RelativeLayout. Binding on the
    // next line looks them up there, so inflation must come first.
    inflater.inflate(R.layout.view_header_bar, this, true);
    // Fills the four view fields and wires the click handlers. Every setter called below
    // dereferences these fields, so this call must come before them.
    ButterKnife.bind(this);
    // A missing icon reads as 0.
    TypedArray a = getContext().obtainStyledAttributes(attrs, com.rendanex.base.R.styleable.HeaderBar);
    String text = a.getString(com.rendanex.base.R.styleable.HeaderBar_hb_title);
    final int drawableLeft = a.getResourceId(com.rendanex.base.R.styleable.HeaderBar_hb_icon_left, 0);
    final int drawableRight1 = a.getResourceId(com.rendanex.base.R.styleable.HeaderBar_hb_icon_right1, 0);
    final int drawableRight2 = a.getResourceId(com.rendanex.base.R.styleable.HeaderBar_hb_icon_right2, 0);
    // All four values are already held in locals, so the array can be recycled before they are
    // applied.
    a.recycle();

    // With no title attribute the layout's own text for the title view is left in place.
    if (text != null) {
      setHeaderTitle(text);
    }
    setLeftIcon(drawableLeft);
    setRight1Icon(drawableRight1);
    setRight2Icon(drawableRight2);
  }

  public void setHeaderTitle(String title) {
    mTvTitle.setText(title);
  }

  /**
   * A zero id hides the button with GONE, so it takes no space. Any other id is shown as a
   * drawable. For example, setLeftIcon(0) after an icon was set hides the button but leaves the
   * old image on it.
   */
  public void setLeftIcon(int id) {
    if (id == 0) {
      mImgBtnLeft.setVisibility(GONE);
    } else {
      mImgBtnLeft.setImageResource(id);
      mImgBtnLeft.setVisibility(VISIBLE);
    }
  }

  public void setRight1Icon(int id) {
    if (id == 0) {
      mImgBtnRight1.setVisibility(GONE);
    } else {
      mImgBtnRight1.setImageResource(id);
      mImgBtnRight1.setVisibility(VISIBLE);
    }
  }

  public void setRight2Icon(int id) {
    if (id == 0) {
      mImgBtnRight2.setVisibility(GONE);
    } else {
      mImgBtnRight2.setImageResource(id);
      mImgBtnRight2.setVisibility(VISIBLE);
    }
  }

  /**
   * Only one listener is held. A later call replaces it, and null makes all three clicks do
   * nothing.
   */
  public void setListener(HeaderActionListener listener) {
    this.listener = listener;
  }

  /**
   * onRight1Click is the only callback that receives the clicked view.
   */
  public interface HeaderActionListener {
    void onRight1Click(View v);

    void onRight2Click();

    void onMenuClick();
  }

  /**
   * The generated binding calls this when the left button is clicked. It is routed to onMenuClick
   * rather than to a left-named callback.
   */
  @OnClick(R.id.img_btn_left)
  void onMenuClick() {
    if (listener != null) {
      listener.onMenuClick();
    }
  }

  @OnClick(R.id.img_btn_right1)
  void onRight1Click(View v) {
    if (listener != null) {
      listener.onRight1Click(v);
    }
  }

  @OnClick(R.id.img_btn_right2)
  void onRight2Click() {
    if (listener != null) {
      listener.onRight2Click();
    }
  }

  /**
   * All three callbacks are empty, so an anonymous subclass overrides only the clicks it cares
   * about.
   */
  public static abstract class HeaderActionAdapter implements HeaderActionListener {

    @Override
    public void onRight1Click(View v) {

    }

    @Override
    public void onRight2Click() {

    }

    @Override
    public void onMenuClick() {

    }
  }
}
