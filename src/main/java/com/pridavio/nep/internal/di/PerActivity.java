package com.pridavio.nep.internal.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Annotation connoting that callers should only ever generate one object graph instance
 * for any given activity instance, versus the standard Dagger default of a single object
 * graph instance for the entire application.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
