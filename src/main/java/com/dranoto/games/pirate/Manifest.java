/*
 * Holds the name of the C2D_MESSAGE permission as a string constant.
 */
package com.dranoto.games.pirate;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.dranoto.games.skd.permission.C2D_MESSAGE";
  }
}
