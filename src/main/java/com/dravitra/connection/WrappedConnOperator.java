package com.dravitra.connection;

import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;

/**
 * The connection operator, really just an automation of the creation of a
 * {@link ParsingClientConnection}
 */
final class WrappedConnOperator extends DefaultClientConnectionOperator {
    private WlanEngine owner;

    public WrappedConnOperator(WlanEngine wlanEngine, SchemeRegistry schemeRegistry) {
	super(schemeRegistry);
	owner = wlanEngine;
    }

    /**
     * Returns a new, unopened ParsingClientConnection on every call; the inherited code then opens
     * it, so each socket gets the lenient parser.
     */
    @Override
    public final OperatedClientConnection createConnection() {
	return new ParsingClientConnection(owner);
    }
}
