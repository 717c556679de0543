/*
 * Exposes a JAX-RS multivalued map as a FormAdapter: field names come from the map's key set, and
 * each field's values are the list stored under that key, read straight from the map.
 */
package ca.renmenix.formtree.adapter.jaxrs;

import ca.renmenix.formtree.FormAdapter;

import javax.ws.rs.core.MultivaluedMap;

public class MultivaluedMapForm implements FormAdapter {
    private final MultivaluedMap<String, String> formData;

    public MultivaluedMapForm(MultivaluedMap<String, String> formData) {
        this.formData = formData;
    }

    @Override
    public Iterable<String> getFields() {
        return formData.keySet();
    }

    @Override
    public Iterable<String> getValues(String field) {
        return formData.get(field);
    }
}
