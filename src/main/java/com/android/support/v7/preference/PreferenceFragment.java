package com.android.support.v7.preference;

/**
 * The settings screens' base: a support-library Fragment holding framework preferences, as the
 * preferencefragment library provides it.
 */
public abstract class PreferenceFragment extends com.github.machinarius.preferencefragment.PreferenceFragment {
}
