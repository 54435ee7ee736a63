package com.yospace.admanagement;

/**
 * Receives the outcome of an asynchronous SDK operation: a created session, an HTTP response or a
 * status code, wrapped in a {@link NetworkResponse}.
 */
public interface ResponseHandler
{
    void handle(NetworkResponse response);
}
