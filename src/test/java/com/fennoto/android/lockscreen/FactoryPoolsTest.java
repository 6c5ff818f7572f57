/*
 * Checks the pools from FactoryPools: a list pool hands back the same list emptied, and an
 * instance pool tells each object's StateVerifier false when it is taken and true when it is
 * returned.
 */
package com.fennoto.android.lockscreen;

import androidx.core.util.Pools;

import com.a.a.i.pool.FactoryPools;
import com.a.a.i.pool.StateVerifier;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class FactoryPoolsTest extends AppTestSupport {

    /**
     * Item records every value its verifier is told, in order, so a test can compare the whole
     * sequence.
     */
    static final class Item implements FactoryPools.Poolable {
        final List<Boolean> heard = new ArrayList<>();
        private final StateVerifier verifier = new StateVerifier() {
            @Override
            public void setRecycled(boolean isRecycled) {
                heard.add(isRecycled);
            }
        };

        @Override
        public StateVerifier getVerifier() {
            return verifier;
        }
    }

    @Test
    public void listsComeBackCleared() {
        Pools.Pool<List<String>> pool = FactoryPools.listPool();
        List<String> list = pool.acquire();
        list.add("used");
        assertTrue(pool.release(list));
        assertSame(list, pool.acquire());
        assertTrue(list.isEmpty());
    }

    @Test
    public void instancesComeBackAndTheirVerifierIsTold() {
        // With capacity 2 and Item::new as factory, acquiring from the empty pool builds a new
        // Item.
        Pools.Pool<Item> pool = FactoryPools.createPool(2, Item::new);
        Item item = pool.acquire();
        assertEquals(Arrays.asList(false), item.heard);
        assertTrue(pool.release(item));
        assertEquals(Arrays.asList(false, true), item.heard);

        // The released item comes back first; the next acquire finds the pool empty and builds a
        // fresh Item, so the first item's record ends false, true, false and the new one does not
        // touch it.
        assertSame(item, pool.acquire());
        assertNotSame(item, pool.acquire());
        assertEquals(Arrays.asList(false, true, false), item.heard);
    }
}
