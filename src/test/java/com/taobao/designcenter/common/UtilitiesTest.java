/*
 * Covers small shared pieces: MessageUtil placeholder formatting, BaseObservable's observer list
 * and changed flag, AbstractMultiFilter with the ALL and ANY operators, and Marshaller listeners
 * on SiteDescriptorWriter. Each test builds its own objects.
 */
package com.taobao.designcenter.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.taobao.designcenter.common.fitler.AbstractMultiFilter;
import com.taobao.designcenter.common.fitler.Filter;
import com.taobao.designcenter.common.fitler.FilterOperator;
import com.taobao.designcenter.common.util.MessageUtil;
import com.taobao.designcenter.template.SiteTemplate;
import com.taobao.designcenter.xml.SiteDescriptorReader;
import com.taobao.designcenter.xml.SiteDescriptorWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.Marshaller;

import org.junit.Test;

/** Messages, observers, multi filters, descriptor writer listeners. */
public class UtilitiesTest {

    /** {name} placeholders from a map (a missing one shows as null), {0} ones from a list. */
    @Test
    public void formatMessage() {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("name", "mod-a");
        values.put("n", 3);
        // A key missing from a non-empty map is replaced by null, while an empty map leaves the
        // text as it is, as the next line shows.
        assertEquals("mod-a has 3 errors, see null", MessageUtil.formatMessage("{name} has {n} errors, see {url}", values));
        assertEquals("{name} left", MessageUtil.formatMessage("{name} left", Collections.<String, Object>emptyMap()));
        // With a list, {1} takes the second element, so the order in the text may differ from the
        // order in the list.
        assertEquals("b then a", MessageUtil.formatMessage("{1} then {0}", Arrays.<Object>asList("a", "b")));
    }

    /** Observers hear of a change once setChanged() was called, and only once. */
    @Test
    public void baseObservableNotifiesOnceChanged() {
        final List<String> heard = new ArrayList<String>();
        Observer<String> first = new Observer<String>() {
            public void update(Observable<String> o, String event) {
                heard.add("first:" + event);
            }
        };
        Observer<String> second = new Observer<String>() {
            public void update(Observable<String> o, String event) {
                heard.add("second:" + event);
            }
        };
        BaseObservable<String> observable = new BaseObservable<String>();
        observable.addObserver(first);
        // Adding first twice still counts it once, so observers are never duplicated.
        observable.addObserver(first);
        observable.addObserver(second);
        assertEquals(2, observable.countObservers());

        observable.notifyObservers("early");
        assertEquals(0, heard.size());
        observable.setChanged();
        observable.notifyObservers("saved");
        // The first notification clears the changed flag, so "again" reaches no observer.
        observable.notifyObservers("again");
        // Sorting removes any dependence on the order in which observers are called.
        Collections.sort(heard);
        assertEquals(Arrays.asList("first:saved", "second:saved"), heard);

        observable.deleteObserver(first);
        assertEquals(1, observable.countObservers());
        observable.deleteObservers();
        assertEquals(0, observable.countObservers());
    }

    /**
     * Accepts a string with the prefix by returning that prefix, and rejects it by returning null.
     */
    private static Filter<String, String> startsWith(final String prefix) {
        return new Filter<String, String>() {
            public String accept(String s) {
                return s.startsWith(prefix) ? prefix : null;
            }
        };
    }

    private static AbstractMultiFilter<String, String> multi(FilterOperator operator) {
        AbstractMultiFilter<String, String> filter = new AbstractMultiFilter<String, String>(operator) {
            // postAccept turns a null result, which means rejection, into "rejected", so the tests
            // can check rejection as a plain value.
            protected String postAccept(String accepted, String returnValue) {
                return returnValue == null ? "rejected" : returnValue;
            }
        };
        // Filters run in the order they were added, "a" then "ab".
        return filter.addFilters(startsWith("a"), startsWith("ab"));
    }

    /** ALL needs every filter, ANY the first that accepts; postAccept has the last word; null is refused. */
    @Test
    public void multiFilterAllAndAny() {
        AbstractMultiFilter<String, String> all = multi(FilterOperator.ALL);
        // With ALL, both filters accept "abc" and the result is that of the last one, "ab"; "ax"
        // fails the second filter, so the whole input is rejected.
        assertEquals("ab", all.accept("abc"));
        assertEquals("rejected", all.accept("ax"));

        AbstractMultiFilter<String, String> any = multi(FilterOperator.ANY);
        // ANY stops at the first filter that accepts, "a", even when the second would accept too.
        assertEquals("a", any.accept("abc"));
        assertEquals("a", any.accept("ax"));
        assertEquals("rejected", any.accept("x"));

        try {
            any.addFilter(null);
            fail("a null filter was added");
        } catch (NullPointerException expected) {
        }
    }

    /** A listener added to a descriptor writer is called around each object, and no more once removed. */
    @Test
    public void writerListenerCalledAroundMarshalling() {
        // Reads the example template from the working folder, so the test must run from the
        // project root.
        SiteTemplate site = new SiteDescriptorReader().read(new File("example/template/site.xml"));
        final List<String> calls = new ArrayList<String>();
        Marshaller.Listener listener = new Marshaller.Listener() {
            public void beforeMarshal(Object source) {
                calls.add("before " + source.getClass().getSimpleName());
            }

            public void afterMarshal(Object source) {
                calls.add("after " + source.getClass().getSimpleName());
            }
        };
        SiteDescriptorWriter writer = new SiteDescriptorWriter();
        writer.addListener(listener);
        writer.write(site, new StringBuilder());
        assertEquals("before SiteTemplate", calls.get(0));
        assertEquals("after SiteTemplate", calls.get(calls.size() - 1));
        // Author is marshalled as its own object, and its before and after calls come back to back
        // with no nested object between them.
        int authorAt = calls.indexOf("before Author");
        assertEquals("after Author", calls.get(authorAt + 1));

        // The call count before removal is the baseline, and a second write must not add to it.
        int count = calls.size();
        writer.removeListener(listener);
        writer.write(site, new StringBuilder());
        assertEquals(count, calls.size());
    }
}
