/*
 * Collects a field's element values into an array of the element class given at construction.
 */
package ca.renmenix.formtree.receiver.constructor;

import java.lang.reflect.Array;
import java.util.List;

public class ArrayReceiver<T> extends CollectionReceiver<T,T[]> {

    public static Class<?> acceptableArrayClass(Class<?> type) {
        // Non-array types are rejected with null; for String[], the component String.class is
        // checked instead.
        if (!type.isArray()) {
            return null;
        }

        return acceptableElementClass(type.getComponentType());
    }

    public static<T> ArrayReceiver<T> create(Class<T> elementClass) {
        return new ArrayReceiver<T>(elementClass);
    }

    public ArrayReceiver(Class<T> elementClass) {
        super(elementClass);
    }

    @SuppressWarnings("unchecked")
    @Override protected T[] createCollection(List<T> elements) {
        // Array.newInstance makes a real T[] of the exact size, so toArray fills that array and
        // returns it.
        T[] array = (T[]) Array.newInstance(elementClass, elements.size());
        return elements.toArray(array);
    }
}
