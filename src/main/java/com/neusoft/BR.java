/*
 * Defines one binding property identifier, _all, whose value is zero.
 */
package com.neusoft;

public class BR {
  public static final int _all = 0;
}
