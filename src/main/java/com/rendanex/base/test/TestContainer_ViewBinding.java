/*
 * Connects a TestContainer to its layout. The constructor finds the add and pop views, which must
 * exist, and routes their clicks to onAdd and onPop; unbind detaches the listeners and drops every
 * reference. The views are kept in fields so that unbind can reach them.
 */
package com.rendanex.base.test;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.callcolor.R;

public class TestContainer_ViewBinding implements Unbinder {
    private TestContainer target;

    private View viewAdd;

    private View viewPop;

    public TestContainer_ViewBinding(final TestContainer target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.add, "method 'onAdd'");
        viewAdd = view;
        // The debouncing listener lets one click through at a time and drops quick repeats, so a
        // single tap runs onAdd once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.pop, "method 'onPop'");
        viewPop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPop();
            }
        });
    }

  @Override
  public void unbind() {
    TestContainer target = this.target;
    // unbind may run only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewPop.setOnClickListener(null);
    viewPop = null;
  }
}
