/*
 * Exposes a servlet request's parameters as a FormAdapter, reading names and values from the
 * request on each call rather than keeping them.
 */
package ca.renmenix.formtree.adapter.servlet;

import ca.renmenix.formtree.FormAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletRequest;

public class ServletForm implements FormAdapter {

    private final ServletRequest request;

    public ServletForm(ServletRequest request) {
        this.request = request;
    }

    @Override
    public Iterable<String> getFields() {
        // An Enumeration is not Iterable, so the names are copied into a list that callers can
        // iterate more than once.
        List<String> parameters = new ArrayList<String>();
        Enumeration<String> parameterNames = request.getParameterNames();
        while (parameterNames.hasMoreElements()) {
            parameters.add(parameterNames.nextElement());
        }
        return parameters;
    }

    @Override
    public Iterable<String> getValues(String field) {
        return Arrays.asList(request.getParameterValues(field));
    }
}
