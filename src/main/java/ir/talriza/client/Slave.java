/*
 * Abstract base for ad views other than the master. A slave counts as active only while its ad
 * window is showing, and the master uses that to choose which slaves get orders.
 */
package ir.talriza.client;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Slave - embedded client
 *
 */
abstract class Slave extends AdView {

  /**
   * {@inheritDoc}
   */
  public Slave(Context context) {
    super(context);
  }

  /**
   * {@inheritDoc}
   */
  public Slave(Context context, AttributeSet attrs, int defaultStyle) {
    super(context, attrs, defaultStyle);
  }

  /**
   * {@inheritDoc}
   */
  public Slave(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  boolean isActive(){
      return isAdViewWindowBeingShown();
  }
}
