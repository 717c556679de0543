/*
 * Collects string values for a collection-like field, converting each one through the element
 * class's valueOf(String) or String constructor, and keeps unindexed values apart from indexed
 * ones until finished builds the result. Subclasses choose the collection through
 * createCollection. Nested keys fold back into this receiver, while an index gets its own small
 * receiver that writes into the shared position map.
 */
package ca.renmenix.formtree.receiver.constructor;

import ca.renmenix.formtree.FormElementReceiver;
import ca.renmenix.formtree.FormReceiver;
import ca.renmenix.formtree.receiver.IgnoreReceiver;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public abstract class CollectionReceiver<T,C> implements FormReceiver<C> {

    protected final Class<T> elementClass;
    private final Executable factory;
    /**
     * Values reached without an index, in arrival order, with duplicates kept.
     */
    private final List<T> elements = new ArrayList<T>();
    /**
     * Values by bracket index. A repeated index keeps the last value, and the TreeMap yields
     * ascending positions, so sizes[1] followed by sizes[0] still comes out as positions 0, 1.
     */
    private final TreeMap<Integer, T> indexed = new TreeMap<Integer, T>();

    protected CollectionReceiver(Class<T> elementClass) {
        this.elementClass = elementClass;
        this.factory = factory(elementClass);
    }

    /**
     * Looks up valueOf(String) first, so Integer converts through Integer.valueOf; null means
     * neither lookup found a public match.
     */
    private static Executable factory(Class<?> type) {
        try {
            return type.getMethod("valueOf", String.class);
        }
        catch (NoSuchMethodException nsme) {
            try {
                return type.getConstructor(String.class);
            }
            catch (NoSuchMethodException none) {
                return null;
            }
        }
    }

    /**
     * Accepts a class with a public static <code>valueOf(String)</code> or <code>String</code> constructor.
     */
    public static Class<?> acceptableElementClass(Class<?> type) {
        return factory(type) == null ? null : type;
    }

    /**
     * A wildcard or type variable yields null.
     */
    public static Class<?> acceptableElementClass(ParameterizedType type) {
        Type[] arguments = type.getActualTypeArguments();
        return arguments.length == 1 && arguments[0] instanceof Class
                ? acceptableElementClass((Class<?>) arguments[0]) : null;
    }

    protected abstract C createCollection(List<T> elements);

    private T convert(String value) {
        try {
            return elementClass.cast(factory instanceof Method
                    ? ((Method) factory).invoke(null, value)
                    : ((Constructor<?>) factory).newInstance(value));
        }
        catch (ReflectiveOperationException roe) {
            // Unwrapping InvocationTargetException lets callers see the converter's own exception
            // as the cause, such as NumberFormatException for "many".
            Throwable cause = roe instanceof InvocationTargetException ? roe.getCause() : roe;
            throw new IllegalArgumentException("Not a " + elementClass.getName() + ": " + value, cause);
        }
    }

    @Override
    public void values(Iterable<String> values) {
        values.forEach(value -> elements.add(convert(value)));
    }

    @Override
    public FormElementReceiver key(String field) {
        // Further keys, as in list[a][b], land in this same receiver's unindexed values.
        return this;
    }

    @Override
    public FormElementReceiver index(int position) {
        return new IgnoreReceiver() {
            @Override
            public void values(Iterable<String> values) {
                values.forEach(value -> indexed.put(position, convert(value)));
            }
        };
    }

    /**
     * Unindexed values as received, then indexed ones by position.
     */
    @Override
    public C finished() {
        List<T> all = new ArrayList<T>(elements);
        all.addAll(indexed.values());
        return createCollection(all);
    }
}
