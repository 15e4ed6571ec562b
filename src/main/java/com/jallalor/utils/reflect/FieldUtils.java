/*
 * Finds a field by name anywhere in a class hierarchy and reads or writes it on an object, opening
 * access even to private fields along the way.
 */
package com.jallalor.utils.reflect;

import java.lang.reflect.Field;

/**
 * 反射读写字段，可访问父类中的私有字段
 */
public class FieldUtils {

    /**
     * 从target的类开始向上查找名为fieldName的字段，找不到时抛出IllegalArgumentException
     */
    public static Field getField(Class<?> cls, String fieldName) {
        // Walks from cls up through its superclasses, so a field declared in a subclass hides a
        // same-named one in a parent. Interfaces are never searched, so their constants are not
        // found.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // 继续查找父类
            }
        }
        throw new IllegalArgumentException("Cannot locate field " + fieldName + " on " + cls);
    }

    public static Object readField(Object target, String fieldName) throws IllegalAccessException {
        // The lookup uses the runtime class of target, so a null target throws
        // NullPointerException before any search.
        return getField(target.getClass(), fieldName).get(target);
    }

    public static void writeField(Object target, String fieldName, Object value) throws IllegalAccessException {
        writeField(getField(target.getClass(), fieldName), target, value);
    }

    public static void writeField(Field field, Object target, Object value) throws IllegalAccessException {
        // Access is opened again because the Field may come from somewhere other than getField. A
        // final instance field can then be set, but a static final one still throws
        // IllegalAccessException.
        field.setAccessible(true);
        field.set(target, value);
    }
}
