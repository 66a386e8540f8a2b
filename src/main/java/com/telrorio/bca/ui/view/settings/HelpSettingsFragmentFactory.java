/*
 * Dagger factory whose get() builds a new HelpSettingsFragment on every call and fills its
 * injected fields through the stored MembersInjector before returning it.
 */
package com.telrorio.bca.ui.view.settings;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

/**
 * Implements the raw Factory type; create() returns it as Factory<HelpSettingsFragment>.
 */
public final class HelpSettingsFragmentFactory implements Factory {
    private final MembersInjector<HelpSettingsFragment> membersInjector;

public HelpSettingsFragmentFactory(MembersInjector<HelpSettingsFragment> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
}

@Override
public HelpSettingsFragment get() {
    return MembersInjectors.injectMembers(membersInjector, new HelpSettingsFragment());
}

public static Factory<HelpSettingsFragment> create(MembersInjector<HelpSettingsFragment> membersInjector) {
    return new HelpSettingsFragmentFactory(membersInjector);
}

}
