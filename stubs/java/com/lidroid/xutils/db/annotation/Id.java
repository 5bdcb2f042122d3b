/*
 * Stand-in for xUtils 2's com.lidroid.xutils.db.annotation.Id (not served by Maven Central):
 * marks the key field of a DbUtils entity.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
