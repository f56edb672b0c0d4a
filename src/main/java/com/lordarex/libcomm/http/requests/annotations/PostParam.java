/*
 * Marker annotation with no elements, kept at runtime so reflection can find it on fields or
 * methods.
 */
package com.lordarex.libcomm.http.requests.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface PostParam {

}
