/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package io.belrenix.pop_app_android;

public final class App_ComponentTreeDeps {

}
