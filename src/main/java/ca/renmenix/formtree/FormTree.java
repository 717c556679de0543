/*
 * Replays each form field as a path of calls down a receiver tree, hands the field's values to the
 * receiver the path ends on, and then returns the root's finished result.
 */
package ca.renmenix.formtree;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Walks each field down the receivers: <code>a[b][0]</code> is <code>key("a").key("b").index(0)</code>.
 */
public class FormTree {

    private static final Pattern BRACKET = Pattern.compile("\\[([^\\]]*)\\]");

    public static <T> T traverse(FormAdapter form, FormReceiver<T> receiver) {
        for (String field : form.getFields()) {
            Matcher brackets = BRACKET.matcher(field);
            boolean found = brackets.find();
            FormElementReceiver current = receiver.key(found ? field.substring(0, brackets.start()) : field);
            for (; found; found = brackets.find()) {
                String element = brackets.group(1);
                // Only all-digit brackets become indexes, so "[]" becomes key("") and "[-1]" a
                // key; digits beyond int range make parseInt throw NumberFormatException.
                current = element.matches("\\d+") ? current.index(Integer.parseInt(element)) : current.key(element);
            }
            current.values(form.getValues(field));
        }
        return receiver.finished();
    }
}
