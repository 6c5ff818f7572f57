package com.a.a.i.pool;

import androidx.core.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides implementations of {@link androidx.core.util.Pools.Pool} that create new instances on demand.
 */
@SuppressWarnings("unchecked")
public final class FactoryPools {
    private static final String TAG = "FactoryPools";

    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * Implement this interface to provide new instances of the class to be pooled.
     *
     * @param <T> The type of the object to be generated.
     */
    public interface Factory<T> {
        /**
         * Return a new instance of the object that will be stored in a pool.
         */
        T create();
    }

    /**
     * Implement this interface in order to reset instances that are about to be returned to the pool.
     *
     * @param <T> The type of the object to be reset.
     */
    public interface Resetter<T> {
        /**
         * Reset the internal state of the object to allow the instance to be reused at a later time.
         */
        void reset(T object);
    }

    /**
     * Objects that are told when they are taken from or given back to a pool.
     */
    public interface Poolable {
        /**
         * Return the verifier that is told whether this object is released.
         */
        StateVerifier getVerifier();
    }

    /**
     * Returns a pool of {@link java.util.List} instances that uses the default pool size of 20.
     *
     * @param <T> The element type of the lists that will be stored in the pool.
     */
    public static <T> Pools.Pool<List<T>> listPool() {
        return listPoolWithSize(20);
    }

    /**
     * Returns a pool of {@link java.util.List} instances that are cleared when released.
     *
     * @param <T>  The element type of the lists that will be stored in the pool.
     * @param size The size given to the backing pool.
     */
    public static <T> Pools.Pool<List<T>> listPoolWithSize(int size) {
        return newFactoryPool(new Pools.SynchronizedPool(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        object.clear();
                    }
                });
    }

    /**
     * Returns a pool backed by {@link androidx.core.util.Pools.SimplePool}. The pool will create new instances
     * using the provided {@link Factory} if required.
     *
     * @param <T>     The type of object that will be stored in the pool.
     * @param maxSize The size given to the backing pool.
     * @param factory The factory that will be used to create new instances.
     */
    public static <T extends Poolable> Pools.Pool<T> createPool(
            int maxSize, Factory<T> factory) {
        return newPool(new Pools.SimplePool<T>(maxSize), factory);
    }

    private static <T extends Poolable> Pools.Pool<T> newPool(
            Pools.Pool<T> pool, Factory<T> factory) {
        return newFactoryPool(pool, factory, FactoryPools.<T>noOpResetter());
    }

    private static <T> Pools.Pool<T> newFactoryPool(Pools.Pool<T> pool,
                                                      Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    /**
     * Returns a pool backed by {@link androidx.core.util.Pools.SynchronizedPool}. The pool will create new instances
     * using the provided {@link Factory} if required.
     *
     * @param <T>     The type of object that will be stored in the pool.
     * @param maxSize The size given to the backing pool.
     * @param factory The factory that will be used to create new instances.
     */
    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(
            int maxSize, Factory<T> factory) {
        return newPool(new Pools.SynchronizedPool<T>(maxSize), factory);
    }

    private static <T> Resetter<T> noOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final Pools.Pool<T> pool;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getVerifier().setRecycled(false /*isReleased*/);
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getVerifier().setRecycled(true /*isReleased*/);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
