/*
 * Hands out one shared factory instance whose get builds a new Navigator on every call, needing no
 * dependencies.
 */
package com.pridavio.nep.navigation;

import dagger.internal.Factory;

public final class Navigator_Factory implements Factory<Navigator> {
  private static final Navigator_Factory INSTANCE = new Navigator_Factory();

  @Override
  public Navigator get() {
    return new Navigator();
  }

  public static Navigator_Factory create() {
    return INSTANCE;
  }
}
