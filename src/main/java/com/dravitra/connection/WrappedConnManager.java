package com.dravitra.connection;

import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * The connection manager to use as we need to parse the very broken strings
 * returned back
 */
final class WrappedConnManager extends SingleClientConnManager {
    private WlanEngine owner;

    public WrappedConnManager(WlanEngine wlanEngine, HttpParams httpParams,
	    SchemeRegistry schemeRegistry) {
	super(httpParams, schemeRegistry);
	owner = wlanEngine;
    }

    /**
     * Swaps in the operator so every connection this manager opens is a ParsingClientConnection
     * using the lenient header parser.
     */
    @Override
    protected final ClientConnectionOperator createConnectionOperator(
	    SchemeRegistry schreg) {
	return new WrappedConnOperator(owner, schreg);
    }
}
