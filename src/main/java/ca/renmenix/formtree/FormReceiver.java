/*
 * A receiver for a whole form, whose finished call returns a result of type T.
 */
package ca.renmenix.formtree;

public interface FormReceiver<T> extends FormElementReceiver {
    public T finished();
}
