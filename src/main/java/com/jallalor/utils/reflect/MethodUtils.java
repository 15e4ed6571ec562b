/*
 * Invokes a public method by name, choosing among overloads by the runtime classes of the
 * arguments. invokeMethod collects those classes and scans every public method with a matching
 * name whose parameters accept them. It keeps the most specific match and calls it.
 */
package com.jallalor.utils.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射调用方法，按参数的实际类型选出最匹配的公有方法
 */
public class MethodUtils {

    public static Object invokeMethod(Object object, String methodName, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class<?>[] argTypes = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            // A null argument has no class, so its slot stays null and matches any parameter type.
            argTypes[i] = args[i] != null ? args[i].getClass() : null;
        }
        Method best = null;
        // getMethods lists public methods, including inherited ones, so protected or private
        // methods are never chosen.
        for (Method method : object.getClass().getMethods()) {
            // 多个方法都匹配时取参数类型最具体的一个
            if (method.getName().equals(methodName) && isAssignable(method.getParameterTypes(), argTypes)
                    && (best == null || isAssignable(best.getParameterTypes(), method.getParameterTypes()))) {
                // A candidate replaces best only when best's parameters accept its own. With
                // foo(Object) found first and foo(String) later for a String argument, foo(String)
                // wins. When neither accepts the other, the earlier match stays.
                best = method;
            }
        }
        if (best == null) {
            throw new NoSuchMethodException("No method " + methodName + " on " + object.getClass());
        }
        best.setAccessible(true);
        // An exception thrown by the invoked method arrives wrapped in InvocationTargetException.
        return best.invoke(object, args);
    }

    /**
     * 每个实参类型都能赋给对应的形参类型，null可赋给任意参数
     */
    private static boolean isAssignable(Class<?>[] types, Class<?>[] argTypes) {
        // A varargs method has a single array parameter, so it matches only when the array itself
        // is passed as one argument.
        if (types.length != argTypes.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // Both sides are boxed, so an int parameter accepts an Integer argument.
            if (argTypes[i] != null && !wrap(types[i]).isAssignableFrom(wrap(argTypes[i]))) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        // A one-element primitive array holds the default value, which Array.get boxes, so its
        // class is the wrapper: int gives Integer.
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
    }
}
