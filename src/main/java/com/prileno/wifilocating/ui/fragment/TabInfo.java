/*
 * Holds the fragment class and argument bundle that TabPagerAdapter stores for each tab and uses
 * to instantiate that tab's page.
 */
package com.prileno.wifilocating.ui.fragment;

import android.os.Bundle;

final class TabInfo {
    TabInfo(Class<?> fragmentClass, Bundle args) {
        this.fragmentClass = fragmentClass;
        this.arguments = args;
    }

    final Bundle arguments;
    final Class<?> fragmentClass;
}
