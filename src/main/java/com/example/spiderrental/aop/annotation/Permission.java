/*
 * Lists the runtime permissions a method needs. PermissionAspect checks them before the method
 * runs and requests any that are missing.
 */
package com.example.spiderrental.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Permission {
    String [] permissions() default {};
    // Written positionally, @Permission("a", "b"); the aspect uses these when given, else permissions().
    String [] value() default {};
}
