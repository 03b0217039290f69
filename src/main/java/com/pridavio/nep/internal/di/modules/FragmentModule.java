/*
 * Declares an empty class with no bindings, annotations or members.
 */
package com.pridavio.nep.internal.di.modules;

public class FragmentModule {}
