/*
 * Names the params field that a bridge method parameter takes. The registry checks the value's
 * type against the parameter and passes null when the field is absent or JSON null.
 */
package com.melbevia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Binds a bridge method's parameter to one field of the call's params, or to all of them ("__all_params__"). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeParam {
    String value();
}
