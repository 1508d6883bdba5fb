package com.dravitra.connection;

import org.apache.http.HttpResponseFactory;
import org.apache.http.impl.conn.DefaultClientConnection;
import org.apache.http.impl.conn.DefaultResponseParser;
import org.apache.http.io.HttpMessageParser;
import org.apache.http.io.SessionInputBuffer;
import org.apache.http.params.HttpParams;

/**
 * The actual parsing code, note just the create response parser is overriden,
 * so that header lines of the response that are invalid still get parsed
 */
final class ParsingClientConnection extends DefaultClientConnection {
    private WlanEngine owner;

    ParsingClientConnection(WlanEngine wlanEngine) {
	super();
	owner = wlanEngine;
    }

    /**
     * Runs when the connection is bound to a socket. Only header lines are parsed leniently,
     * because status lines still go through BasicLineParser and a malformed one still throws.
     */
    @Override
    protected final HttpMessageParser createResponseParser(
	    SessionInputBuffer buffer, HttpResponseFactory responseFactory,
	    HttpParams params) {
	return new DefaultResponseParser(buffer, new LenientLineParser(),
		responseFactory, params);
    }
}
