/*
 * Static helpers that find fields by annotation and pull classes out of generic types. Field
 * searches look only at the class's own declared fields, of any visibility, and let a predicate
 * accept or reject each annotation found.
 */
package com.galbera.yqcallkit.util.reflect;

import com.galbera.yqcallkit.util.Predicate;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedList;

public class ReflectUtils {

    private ReflectUtils() {
        super();
    }

    /**
     * Collects every declared field whose annotation passes the predicate, in the order
     * getDeclaredFields gives, and returns an empty array when none match. The predicate is only
     * called for fields that carry the annotation.
     */
    public static <A extends Annotation> Field[] filterFieldByAnnotation(Class<?> cls, Class<A> annotationClass, Predicate<A> predicate) {
        Field[] declaredFields = cls.getDeclaredFields();
        LinkedList<Field> fields = new LinkedList<>();
        for (int i = 0; i < declaredFields.length; i++) {
            A annotation = declaredFields[i].getAnnotation(annotationClass);
            if (annotation != null && predicate.test(annotation)) {
                fields.add(declaredFields[i]);
            }
        }
        return fields.toArray(new Field[fields.size()]);
    }

    /**
     * Applies the same test as filterFieldByAnnotation but stops at the first match, returning
     * null when there is none.
     */
    public static <A extends Annotation> Field whereFieldByAnnotation(Class<?> cls, Class<A> annotationClass, Predicate<A> predicate) {
        Field[] declaredFields = cls.getDeclaredFields();
        for (Field field : declaredFields) {
            A annotation = field.getAnnotation(annotationClass);
            if (annotation != null && predicate.test(annotation)) {
                return field;
            }
        }
        return null;
    }

    /**
     * For a parameterized type, returns the argument at index, so Map<String,Integer> with index 1
     * gives Integer. An index past the end throws, while an empty argument list gives null. For a
     * Class the index is ignored and the array component type is returned: String[].class gives
     * String, and a non-array class gives null.
     */
    public static Type getParameterizedType(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length > 0) {
                return args[index];
            }
        } else if (type instanceof Class) {
            return ((Class) type).getComponentType();
        }
        return null;
    }

    /**
     * Returns a Class as is and the raw class of a parameterized type, so List<String> gives
     * List.class; any other kind of Type, such as a wildcard, a type variable or a generic array,
     * gives null.
     */
    public static Class<?> getRawClass(Type type) {
        if (type instanceof Class) {
            return ((Class) type);
        }
        while(type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
            if (type instanceof Class) {
                return (Class) type;
            }
        }
        return null;
    }
}
