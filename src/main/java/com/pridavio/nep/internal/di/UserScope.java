package com.pridavio.nep.internal.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Annotation connoting that callers should only ever generate one object graph instance
 * for the lifetime of application, or until the current user signs out.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface UserScope {
}
