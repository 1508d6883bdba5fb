/*
 * An empty final class that declares no fields or methods.
 */
package com.prileno.wifilocating.ui.activity.support;

public final class SupportConstants
{
}
