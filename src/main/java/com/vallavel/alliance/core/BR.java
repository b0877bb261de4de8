/*
 * Binding variable ids of this module's layouts, in the generated form: _all is 0 and the names
 * follow in alphabetical order (the same table as DataBinderMapperImpl.InnerBrLookup).
 */
package com.vallavel.alliance.core;

public class BR {
  public static final int _all = 0;

  public static final int configItem = 1;

  public static final int configViewModel = 2;

  public static final int controller = 3;

  public static final int details = 4;

  public static final int group = 5;

  public static final int isEmpty = 6;

  public static final int isLoading = 7;

  public static final int item = 8;

  public static final int viewModel = 9;

  public static final int vm = 10;
}
