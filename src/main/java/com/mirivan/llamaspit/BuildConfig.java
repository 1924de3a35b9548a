package com.mirivan.llamaspit;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
