/*
 * Mutable static HTTP timeout settings, in seconds.
 */
package com.neusoft.http;

public class Constant {
  public static int CONTENT_TIMEOUT = 5;
  public static int READ_TIMEOUT = 120;
  public static int WRITE_TIMEOUT = 120;
}
