package ca.renmenix.formtree.receiver.constructor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class CollectionReceiverTest {

    @SuppressWarnings("rawtypes")
    List raw;
    List<?> wildcard;
    ArrayList<String> arrayList;
    List<Integer> integers;

    private static <C> C receive(CollectionReceiver<?, C> receiver) {
        receiver.index(2).values(Arrays.asList("3"));
        receiver.values(Arrays.asList("1", "2"));
        receiver.index(0).values(Arrays.asList("1"));
        receiver.key("").values(Arrays.asList("2"));
        return receiver.finished();
    }

    @Test
    public void collectsValuesThenIndexedValuesInPositionOrder() {
        assertEquals(Arrays.asList(1, 2, 2, 1, 3), receive(ListReceiver.create(Integer.class)));
        assertEquals(new HashSet<String>(Arrays.asList("1", "2", "3")), receive(SetReceiver.create(String.class)));
        assertArrayEquals(new String[] {"1", "2", "2", "1", "3"}, receive(ArrayReceiver.create(String.class)));
    }

    @Test
    public void acceptsOnlyElementClassesMadeFromStrings() throws Exception {
        assertNull(ArrayReceiver.acceptableArrayClass(int[].class));
        assertEquals(Integer.class, ArrayReceiver.acceptableArrayClass(Integer[].class));
        for (String refused : new String[] {"raw", "wildcard", "arrayList"}) {
            assertNull(ListReceiver.acceptableListType(getClass().getDeclaredField(refused).getGenericType()));
        }
        assertEquals(Integer.class, ListReceiver.acceptableListType(getClass().getDeclaredField("integers").getGenericType()));
    }
}
