/*
 * Declares an empty public class with no members or behavior.
 */
package io.belrenix.pop_app_android;

public class DataBindingTriggerClass {
}
