/*
 * Exercises the whole path from a form to a built object. One order form is fed through a JAX-RS
 * multivalued map adapter and through a servlet request proxy, and each result is checked field by
 * field. Further tests check that unbuildable types and unconvertible values raise
 * IllegalArgumentException, and that primitive arrays, raw lists and wildcard lists are refused as
 * collection types.
 */
package ca.renmenix.formtree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ca.renmenix.formtree.adapter.jaxrs.MultivaluedMapForm;
import ca.renmenix.formtree.adapter.servlet.ServletForm;
import ca.renmenix.formtree.receiver.annotations.FormField;
import ca.renmenix.formtree.receiver.constructor.ArrayReceiver;
import ca.renmenix.formtree.receiver.constructor.ConstructorReceiver;
import ca.renmenix.formtree.receiver.constructor.ListReceiver;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;

import org.junit.Test;

public class FormTreeTest {

    /**
     * Read only for its generic type, List<?>, in the refusal test.
     */
    List<?> wildcard;

    public static class Address {
        String street;

        public Address(@FormField("street") String street) {
            this.street = street;
        }
    }

    public static class Order {
        Object[] fields;

        public Order(@FormField("name") String name, @FormField("qty") Integer qty, @FormField("sizes") List<Integer> sizes,
                @FormField("tags") Set<String> tags, @FormField("colours") String[] colours, @FormField("address") Address address) {
            // Address is dereferenced here, so a form without address[street] would fail
            // construction.
            fields = new Object[] {name, qty, sizes, tags, colours, address.street, null};
        }

        @FormField("comment")
        public void setComment(String comment) {
            fields[6] = comment;
        }
    }

    private static MultivaluedMap<String, String> form(String query) {
        MultivaluedMap<String, String> form = new MultivaluedHashMap<String, String>();
        // Splits without URL decoding, so "Main St" keeps its space; add appends, so all three
        // tags values stay.
        for (String pair : query.split("&")) {
            form.add(pair.split("=")[0], pair.split("=")[1]);
        }
        return form;
    }

    /**
     * In this form, sizes arrives out of order, tags repeats a, colours uses empty brackets,
     * address is nested, comment goes through the setter, and submit matches no field.
     */
    private static final MultivaluedMap<String, String> ORDER = form("name=Ann&qty=3&sizes[1]=42&sizes[0]=40"
            + "&tags=a&tags=b&tags=a&colours[]=red&address[street]=Main St&comment=rush&submit=Send");

    private static void assertOrder(FormAdapter form) {
        // The expected order mirrors Order.fields: sizes sorted by index to 40, 42; tags
        // deduplicated; street from the nested Address; comment last.
        assertArrayEquals(new Object[] {"Ann", 3, Arrays.asList(40, 42), new HashSet<String>(Arrays.asList("a", "b")),
                new String[] {"red"}, "Main St", "rush"},
                FormTree.traverse(form, ConstructorReceiver.create(Order.class)).fields);
    }

    @Test
    public void buildsFromMultivaluedMapForm() {
        assertOrder(new MultivaluedMapForm(ORDER));
    }

    @Test
    public void buildsFromServletForm() {
        ServletRequest request = (ServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ServletRequest.class}, (proxy, method, args) -> args == null
                        ? Collections.enumeration(ORDER.keySet()) : ORDER.get(args[0]).toArray(new String[0]));
        assertOrder(new ServletForm(request));
    }

    @Test
    public void refusesUnannotatedConstructorsAndUnconvertibleValues() {
        assertThrows(IllegalArgumentException.class, () -> ConstructorReceiver.create(Integer.class));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> FormTree.traverse(new MultivaluedMapForm(form("qty=many")), ConstructorReceiver.create(Order.class)));
        // The cause is NumberFormatException because the converter unwraps the reflective wrapper
        // around Integer.valueOf.
        assertTrue(e.getCause() instanceof NumberFormatException);
    }

    @Test
    public void refusesPrimitivesRawTypesAndWildcards() throws Exception {
        assertNull(ArrayReceiver.acceptableArrayClass(int[].class));
        assertNull(ListReceiver.acceptableListType(List.class));
        assertNull(ListReceiver.acceptableListType(getClass().getDeclaredField("wildcard").getGenericType()));
    }
}
