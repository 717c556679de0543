/*
 * Discards a branch of the form: values are dropped, and every nested key or index returns this
 * same receiver, so the whole subtree below it is ignored.
 */
package ca.renmenix.formtree.receiver;

import ca.renmenix.formtree.FormElementReceiver;

public class IgnoreReceiver implements FormElementReceiver {

    public static final IgnoreReceiver IGNORE = new IgnoreReceiver();

    @Override
    public void values(Iterable<String> values) {

    }

    @Override
    public FormElementReceiver key(String field) {
        return this;
    }

    @Override
    public FormElementReceiver index(int position) {
        return this;
    }
}
