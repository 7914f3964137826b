package com.ralvevex.newapp12653.db.repository;

import java.io.Closeable;

/**
 * A store of one kind of model, kept in Realm. Each repository holds its own Realm instance, so
 * close() must be called when it is no longer used.
 */
public abstract class Repository<T> implements Closeable {

    public abstract void add(T model);

    public abstract void remove(T model);

    /**
     * The first stored model, or null when none is stored.
     */
    public abstract T first();
}
