/*
 * Collects a field's element values into a Set, accepting only declared types whose raw type is
 * exactly Set.
 */
package ca.renmenix.formtree.receiver.constructor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SetReceiver<T> extends CollectionReceiver<T,Set<T>> {

    public static Class<?> acceptableSetType(Type type) {
        // Non-parameterized types fail the cast and are rejected with null, as are parameterized
        // types such as HashSet<String>.
        try {
            ParameterizedType setType = (ParameterizedType) type;
            if (setType.getRawType() != Set.class) {
                return null;
            }
            return acceptableElementClass(setType);
        }
        catch (ClassCastException cce) {
            return null;
        }
    }

    public static<T> SetReceiver<T> create(Class<T> elementClass) {
        return new SetReceiver<T>(elementClass);
    }

    public SetReceiver(Class<T> elementClass) {
        super(elementClass);
    }

    @Override protected Set<T> createCollection(List<T> elements) {
        // HashSet drops duplicates and keeps no order: the values a, b, a become the set {a, b}.
        return new HashSet<T>(elements);
    }
}
