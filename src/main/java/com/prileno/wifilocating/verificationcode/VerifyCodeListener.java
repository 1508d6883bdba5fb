/*
 * Marker interface with no methods, so implementing it adds no contract.
 */
package com.prileno.wifilocating.verificationcode;

public interface VerifyCodeListener {
}
