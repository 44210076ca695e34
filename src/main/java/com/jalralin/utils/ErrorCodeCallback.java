/*
 * Dialog callback for the error-code message dialog; it keeps a reference to the listener that
 * opened it.
 */
package com.jalralin.utils;

final class ErrorCodeCallback extends DialogUtils.DialogCallback {
  final ErrorCodeClickListener clickListener;

  ErrorCodeCallback(ErrorCodeClickListener clickListener) {
    this.clickListener = clickListener;
  }
}
