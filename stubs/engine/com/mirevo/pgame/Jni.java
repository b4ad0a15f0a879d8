/*
 * Part of the stand-in for the native game library: calls a Java method by name, private ones
 * too, the way native code does through JNI. An exception the method throws reaches the caller
 * as it is, as a pending JNI exception does.
 */
package com.mirevo.pgame;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Jni {
    private Jni() {
    }

    public static Object call(Object target, String name, Object... args) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                // Matches name and argument count only; JNI also needs the full signature.
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    try {
                        return method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        throw Jni.<RuntimeException>rethrow(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new NoSuchMethodError(target.getClass().getName() + "." + name);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
