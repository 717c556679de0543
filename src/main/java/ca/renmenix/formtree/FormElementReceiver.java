package ca.renmenix.formtree;

/**
 * A <code>FormElementReceiver</code> represents a level in a hierarchy. The root receiver is the entire form, but
 * it can be nested into an arbitrarily deep tree. Only the node that finally receives the values is required to
 * make any use of them but they all receive the traversal so that they can decide whether to consume the values or
 * delegate to a child.
 */
public interface FormElementReceiver {

    /**
     * Receive the values for this key.
     *
     * @param values The values.
     */
    public void values(Iterable<String> values);

    /**
     * The bracket element in a key of <code>[en-GB]</code> or <code>[]</code>.
     */
    public FormElementReceiver key(String field);

    /**
     * The bracket element in a key of <code>[0]</code>.
     */
    public FormElementReceiver index(int position);
}
