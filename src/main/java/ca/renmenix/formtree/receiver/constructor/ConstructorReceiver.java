/*
 * Builds an object from form fields by reflection. The constructor and the one-argument methods
 * annotated with FormField name the fields, and each field name maps to its declared parameter
 * type. The first key for a field creates a child receiver chosen by that type. Children collect
 * values during traversal; finished gathers their results, calls the constructor and then the
 * matching methods.
 */
package ca.renmenix.formtree.receiver.constructor;

import ca.renmenix.formtree.FormElementReceiver;
import ca.renmenix.formtree.FormReceiver;
import ca.renmenix.formtree.receiver.IgnoreReceiver;
import ca.renmenix.formtree.receiver.annotations.FormField;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a T by its {@link FormField} constructor with most parameters, then its {@link FormField} methods.
 */
public class ConstructorReceiver<T> implements FormReceiver<T> {

    private final Constructor<T> constructor;
    private final String[] parameterFields;
    private final Map<String, Method> methods = new HashMap<String, Method>();
    private final Map<String, Type> types = new HashMap<String, Type>();
    /**
     * Child receivers by field name, created lazily, so a field type that no receiver supports
     * only throws when that field is actually submitted.
     */
    private final Map<String, FormReceiver<?>> receivers = new HashMap<String, FormReceiver<?>>();

    public static <T> ConstructorReceiver<T> create(Class<T> type) {
        return new ConstructorReceiver<T>(type);
    }

    @SuppressWarnings("unchecked")
    public ConstructorReceiver(Class<T> type) {
        // A public no-argument constructor passes the filter vacuously, so it is chosen only when
        // no annotated constructor has parameters; Integer, whose constructors carry no FormField,
        // is refused.
        constructor = (Constructor<T>) Arrays.stream(type.getConstructors())
                .filter(c -> Arrays.stream(c.getParameters()).allMatch(p -> p.isAnnotationPresent(FormField.class)))
                .max(Comparator.comparingInt(Constructor::getParameterCount))
                .orElseThrow(() -> new IllegalArgumentException("No @FormField constructor in " + type.getName()));
        parameterFields = Arrays.stream(constructor.getParameters())
                .map(p -> p.getAnnotation(FormField.class).value()).toArray(String[]::new);
        for (int i = 0; i < parameterFields.length; i++) {
            types.put(parameterFields[i], constructor.getGenericParameterTypes()[i]);
        }
        for (Method method : type.getMethods()) {
            FormField field = method.getAnnotation(FormField.class);
            if (field != null && method.getParameterCount() == 1) {
                methods.put(field.value(), method);
                // A method sharing a name with a constructor parameter replaces that parameter's
                // type here.
                types.put(field.value(), method.getGenericParameterTypes()[0]);
            }
        }
    }

    private static FormReceiver<?> receiverFor(Type type) {
        Class<?> element = ListReceiver.acceptableListType(type);
        if (element != null) {
            return ListReceiver.create(element);
        }
        element = SetReceiver.acceptableSetType(type);
        if (element != null) {
            return SetReceiver.create(element);
        }
        // Anything left that is not a plain Class, such as a generic type not taken above, is
        // refused.
        if (!(type instanceof Class)) {
            throw new IllegalArgumentException("Unsupported type " + type);
        }
        element = ArrayReceiver.acceptableArrayClass((Class<?>) type);
        if (element != null) {
            return ArrayReceiver.create(element);
        }
        element = CollectionReceiver.acceptableElementClass((Class<?>) type);
        // Classes convertible from one string get a single value. Any other class is treated as a
        // nested object, and create throws when it has no FormField constructor, as it does for
        // int.
        return element != null ? single(element) : create((Class<?>) type);
    }

    private static <E> FormReceiver<E> single(Class<E> elementClass) {
        return new CollectionReceiver<E, E>(elementClass) {
            @Override
            protected E createCollection(List<E> elements) {
                // With qty=3&qty=4 this yields 3, the first unindexed value; a field with no
                // values gives null.
                return elements.isEmpty() ? null : elements.get(0);
            }
        };
    }

    @Override
    public void values(Iterable<String> values) {

    }

    @Override
    public FormElementReceiver key(String field) {
        Type type = types.get(field);
        // Unknown fields such as submit go to IgnoreReceiver.IGNORE. computeIfAbsent makes repeats
        // like tags=a&tags=b share one child, so their values accumulate.
        return type == null ? IgnoreReceiver.IGNORE : receivers.computeIfAbsent(field, name -> receiverFor(type));
    }

    @Override
    public FormElementReceiver index(int position) {
        return IgnoreReceiver.IGNORE;
    }

    @Override
    public T finished() {
        Map<String, Object> values = new HashMap<String, Object>();
        receivers.forEach((field, receiver) -> values.put(field, receiver.finished()));
        try {
            // Parameters whose fields never arrived are passed null.
            T object = constructor.newInstance(Arrays.stream(parameterFields).map(values::get).toArray());
            // Setters run only for fields that were received, in HashMap order.
            for (String field : values.keySet()) {
                if (methods.containsKey(field)) {
                    methods.get(field).invoke(object, values.get(field));
                }
            }
            return object;
        }
        catch (ReflectiveOperationException roe) {
            throw new IllegalArgumentException("Cannot build " + constructor.getDeclaringClass().getName(), roe);
        }
    }
}
