/* Stand-in for ACRA's configuration annotation (obfuscated names): form key, form URI, mode. */
package org.acra.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.acra.ReportingInteractionMode;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface a {
	String j() default "";

	String k() default "";

	ReportingInteractionMode r() default ReportingInteractionMode.SILENT;
}
