/** Stand-in for Fyber's request errors. */
package com.fyber.requesters;

public enum RequestError { CONNECTION_ERROR, UNKNOWN_ERROR }
