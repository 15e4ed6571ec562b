/*
 * Clears each @Inject-annotated field declared directly on an object's class by writing null
 * through FieldUtils, dropping the injected references.
 */
package com.jallalor.framework.dagger2;

import com.jallalor.utils.reflect.FieldUtils;

import java.lang.reflect.Field;

import javax.inject.Inject;

public class DaggerUtils {

    public static void unInject(Object object) {
        try {
            Class<? extends Object> clazz = object.getClass();
            // getDeclaredFields skips inherited fields, so @Inject fields in superclasses keep
            // their values.
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                Inject injectAnnotation = field.getAnnotation(Inject.class);
                if (injectAnnotation != null) {
                    System.out.println("####unInject:" + object + "："+field.getName()+"=null");
                    FieldUtils.writeField(field, object, null);
                }
            }
        } catch (IllegalAccessException e) {
            // An access failure is printed and ends the loop, so later fields keep their values.
            e.printStackTrace();
        }
    }
}
