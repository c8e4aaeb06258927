package com.pelrorio.corelib.util;

/**
 * Common String Constants to avoid static strings
 *
 */
public class StringConstants {
  public static final String SINCE = "since";
  public static final String DURATION = "duration";

}
