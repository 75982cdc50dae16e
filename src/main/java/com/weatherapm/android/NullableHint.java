package com.weatherapm.android;

import java.lang.annotation.Documented;

/**
 * Marks a parameter that may be null.
 */
@Documented
public @interface NullableHint {
}
