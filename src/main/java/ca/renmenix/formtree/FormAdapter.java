/*
 * Abstracts a submitted form as named fields, each holding its own values.
 */
package ca.renmenix.formtree;

public interface FormAdapter {
    public Iterable<String> getFields();
    public Iterable<String> getValues(String field);
}
