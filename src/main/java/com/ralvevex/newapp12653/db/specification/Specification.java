package com.ralvevex.newapp12653.db.specification;

/**
 * Used for abstracting a database specific query into a message
 */
public interface Specification {

}
