package com.lordarex.libnews.utils;

import java.util.Random;

public class MyUtils {

  /**
   * One shared generator; java.util.Random may be used from several threads.
   */
  private static final Random RANDOM = new Random();

  public static boolean getRandomBoolean() {
    return RANDOM.nextBoolean();
  }
}
