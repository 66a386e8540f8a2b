/*
 * Dagger factory whose get() builds a new AboutSettingsFragment on each call and runs the stored
 * MembersInjector on it before returning it.
 */
package com.telrorio.bca.ui.view.settings;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

/**
 * Implements the raw Factory type; create() hands it back as Factory<AboutSettingsFragment>.
 */
public final class SettingsFragmentFactory implements Factory {
    private final MembersInjector<AboutSettingsFragment> membersInjector;

public SettingsFragmentFactory(MembersInjector<AboutSettingsFragment> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
}

@Override
public AboutSettingsFragment get() {
    return MembersInjectors.injectMembers(membersInjector, new AboutSettingsFragment());
}

public static Factory<AboutSettingsFragment> create(MembersInjector<AboutSettingsFragment> membersInjector) {
    return new SettingsFragmentFactory(membersInjector);
}

}
