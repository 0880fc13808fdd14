/*
 * Declares the custom JPush message permission string as a constant.
 */
package com.telnenia.baisequality;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.telnenia.baisequality.permission.JPUSH_MESSAGE";
  }
}
