/*
 * Marker type for the views a BasePresenter attaches; declares no methods.
 */
package com.rendanex.base.ui;

public interface BaseView {
}
