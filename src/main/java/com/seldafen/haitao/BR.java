/*
 * Integer ids for data-bound variables, which DataBinderMapperImpl maps back to names.
 */
package com.seldafen.haitao;

public class BR {
  public static final int _all = 0;

  public static final int click = 1;

  public static final int viewModel = 2;
}
