/*
 * A lookup walks from the object's own class up through its superclasses. In each class it tries
 * an exact match first and then a looser one before moving up, so a subclass method is found
 * before a superclass method of the same name.
 */
package com.quamerio.base.utilities;

import java.lang.reflect.Method;

/**
 * Finds a method of an object by name, so that callers can call it only when the object's class
 * has it.
 */
public class AppsReflectionUtil {

	/**
	 * Looks for the method in the object's class and its superclasses, declared with exactly the
	 * given parameter types or with parameter types that accept them. Gives null when there is
	 * none.
	 */
	public static Method getDeclaredMethod(Object object, String methodName,
			Class<?>... parameterTypes) {
		if (object == null || methodName == null) {
			return null;
		}
		if (parameterTypes == null) {
			// A null varargs array is treated as no parameters.
			parameterTypes = new Class<?>[0];
		}
		for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz
				.getSuperclass()) {
			try {
				Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
				// setAccessible makes a private or protected method found here callable through
				// invoke.
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look for a method whose parameters accept the given types
			}
			// getDeclaredMethods returns methods in no fixed order, so when two overloads both
			// accept the types, either one may be returned.
			for (Method method : clazz.getDeclaredMethods()) {
				if (method.getName().equals(methodName)
						&& accepts(method.getParameterTypes(), parameterTypes)) {
					method.setAccessible(true);
					return method;
				}
			}
		}
		return null;
	}

	private static boolean accepts(Class<?>[] declared, Class<?>[] given) {
		if (declared.length != given.length) {
			return false;
		}
		for (int i = 0; i < declared.length; i++) {
			// A null entry stands for a null argument: it fits any reference parameter but not a
			// primitive one.
			if (given[i] == null) {
				if (declared[i].isPrimitive()) {
					return false;
				}
			} else if (!declared[i].isAssignableFrom(given[i])) {
				return false;
			}
		}
		return true;
	}
}
