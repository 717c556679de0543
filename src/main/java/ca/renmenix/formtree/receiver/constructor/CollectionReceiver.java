package ca.renmenix.formtree.receiver.constructor;

import ca.renmenix.formtree.FormElementReceiver;
import ca.renmenix.formtree.FormReceiver;
import ca.renmenix.formtree.receiver.IgnoreReceiver;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Collects a field's values, each made from its string by the element class's public static
 * <code>valueOf(String)</code> or its public <code>String</code> constructor.
 */
public abstract class CollectionReceiver<T,C> implements FormReceiver<C> {

    protected final Class<T> elementClass;
    private final Executable factory;
    private final List<T> elements = new ArrayList<T>();
    private final SortedMap<Integer, T> indexed = new TreeMap<Integer, T>();

    protected CollectionReceiver(Class<T> elementClass) {
        this.elementClass = elementClass;
        this.factory = factory(elementClass);
    }

    private static Executable factory(Class<?> type) {
        try {
            Method valueOf = type.getMethod("valueOf", String.class);
            if (Modifier.isStatic(valueOf.getModifiers())) {
                return valueOf;
            }
        }
        catch (NoSuchMethodException nsme) {
            // fall through to the constructor
        }
        try {
            return type.getConstructor(String.class);
        }
        catch (NoSuchMethodException nsme) {
            return null;
        }
    }

    public static Class<?> acceptableElementClass(Class<?> type) {
        return factory(type) == null ? null : type;
    }

    /**
     * Decided by the one type argument; a wildcard or type variable yields null.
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
            Throwable cause = roe instanceof InvocationTargetException ? roe.getCause() : roe;
            throw new IllegalArgumentException("Not a " + elementClass.getName() + ": " + value, cause);
        }
    }

    @Override
    public void values(Iterable<String> values) {
        for (String value : values) {
            elements.add(convert(value));
        }
    }

    @Override
    public FormElementReceiver key(String field) {
        return this;
    }

    @Override
    public FormElementReceiver index(final int position) {
        return new IgnoreReceiver() {
            @Override
            public void values(Iterable<String> values) {
                for (String value : values) {
                    indexed.put(position, convert(value));
                }
            }
        };
    }

    /**
     * The unindexed values in the order received, then the indexed ones in position order.
     */
    @Override
    public C finished() {
        List<T> all = new ArrayList<T>(elements);
        all.addAll(indexed.values());
        return createCollection(all);
    }
}
