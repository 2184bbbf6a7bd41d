/*
 * Marker annotation with no members, placed on types and kept for reflection at run time.
 */
package com.vallanex.sst.mvvm.base.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface UserEvent {

}
