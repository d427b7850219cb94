/*
 * Callback with one no-argument method, onFinish; it carries no result.
 */
package com.telbevo.splash;

public interface KurwaSplashFinishListener
{
  void onFinish();
}
