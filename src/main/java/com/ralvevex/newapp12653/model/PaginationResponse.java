package com.ralvevex.newapp12653.model;

import java.util.List;

/**
 * One page of a list: its items and whether it is the last page. A Java class on purpose:
 * callers read isLast both as a property and as isLast().
 */
public class PaginationResponse<T> {

    private List<T> data;
    private boolean isLast;

    public PaginationResponse(List<T> data, boolean isLast) {
        this.data = data;
        this.isLast = isLast;
    }

    public List<T> getData() {
        return data;
    }

    public boolean isLast() {
        return isLast;
    }
}
