/*
 * Carries a method's bridge name, privilege and sync mode at runtime, where BridgeRegistry reads
 * them by reflection before and after each call.
 */
package com.melbevia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method that pages may call through the JS bridge (BridgeRegistry). The annotation may sit on a
 * superclass's declaration: the registry looks it up on the module's class hierarchy.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    /**
     * These are plain strings compared by equality in the registry: any privilege other than
     * "public" counts as protected, and any sync value other than "SYNC" counts as asynchronous.
     */
    String PUBLIC = "public";
    String PROTECTED = "protected";
    String SYNC = "SYNC";
    String ASYNC = "ASYNC";

    /** The name pages call. */
    String value();

    /** "public": any page may call it; otherwise only a page on a whitelisted domain. */
    String privilege() default PROTECTED;

    /** "SYNC": the returned BridgeResult is the answer; otherwise the method answers through BridgeContext.callback. */
    String sync() default ASYNC;
}
