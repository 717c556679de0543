package ca.renmenix.formtree.receiver.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The <code>FormField</code> annotation is used by the form receiver
 * to select the fields for a method or parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD})
public @interface FormField
{
	/**
	 * The name of the field to be applied.
	 */
	String value();
}
