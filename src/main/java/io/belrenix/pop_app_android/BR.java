package io.belrenix.pop_app_android;

/**
 * A utility class used by data binding generated code to have access to variables defined in layout
 * variable declarations.
 * 
 * Some of these may be unused based on your data binding usage.
 */
public class BR {
  /**
   * Id 0 stands for all variables at once.
   */
  public static final int _all = 0;

  /**
   * Must match key 1 in InnerBrLookup of the mapper.
   */
  public static final int viewmodel = 1;
}
