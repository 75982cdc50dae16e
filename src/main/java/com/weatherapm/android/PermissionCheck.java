package com.weatherapm.android;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a method that checks a permission.
 */
@Target(ElementType.METHOD)
public @interface PermissionCheck {
}
