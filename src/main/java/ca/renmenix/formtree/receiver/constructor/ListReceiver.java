/*
 * Collects a field's element values into a List, accepting only declared types whose raw type is
 * exactly List.
 */
package ca.renmenix.formtree.receiver.constructor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ListReceiver<T> extends CollectionReceiver<T,List<T>> {

    public static Class<?> acceptableListType(Type type) {
        // A plain Class such as raw List is not a ParameterizedType, so the cast throws and the
        // type is rejected with null; ArrayList<String> fails the raw type check.
        try {
            ParameterizedType listType = (ParameterizedType) type;
            if (listType.getRawType() != List.class) {
                return null;
            }
            return acceptableElementClass(listType);
        }
        catch (ClassCastException cce) {
            return null;
        }
    }

    public static<T> ListReceiver<T> create(Class<T> elementClass) {
        return new ListReceiver<T>(elementClass);
    }

    public ListReceiver(Class<T> elementClass) {
        super(elementClass);
    }

    @Override protected List<T> createCollection(List<T> elements) {
        // The element list is returned as is.
        return elements;
    }
}
