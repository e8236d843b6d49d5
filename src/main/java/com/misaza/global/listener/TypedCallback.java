package com.misaza.global.listener;

/**
 * ResultCallback whose result is a new instance of the given type for each answer.
 */
public abstract class TypedCallback<T> implements ResultCallback<T> {
    private final Class<T> type;

    public TypedCallback(Class<T> type) {
        this.type = type;
    }

    @Override
    public T getResult() {
        try {
            return type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
