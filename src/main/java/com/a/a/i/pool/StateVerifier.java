package com.a.a.i.pool;

/**
 * Is told by {@link FactoryPools} whether the object that holds it is taken from or given back to a pool.
 */
public abstract class StateVerifier {
    public abstract void setRecycled(boolean isRecycled);
}
