/*
 * A runtime-retained annotation for types that holds serialization settings: field order, type
 * name and key, ignored names, serializer and parse feature arrays, a mapping class and related
 * classes. Every element defaults to empty, or to Void.class.
 */
package com.jd.framework.json.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import parser.LocationSettingsListener;

import serializer.SerializerFeature;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface JSONType {

    String[] orders() default {};

    String typeName() default "";

    String typeKey() default "";

    String[] ignores() default {};

    SerializerFeature[] serialzeFeatures() default {};

    LocationSettingsListener[] parseFeatures() default {};

    Class<?> mappingTo() default Void.class;

    Class<?>[] seeAlso() default {};
}
