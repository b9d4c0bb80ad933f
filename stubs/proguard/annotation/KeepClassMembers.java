/*
 * Stand-in for ProGuard's proguard.annotation.KeepClassMembers, which no registry here serves: a
 * plain marker that keeps the members of the class it is on when the app is shrunk.
 */
package proguard.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface KeepClassMembers {
}
