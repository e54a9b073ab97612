/*
 * Stand-in for the Places SDK's AutocompleteSessionToken
 * (com.google.android.libraries.places.api.model.AutocompleteSessionToken).
 * Why: the Places service is remote and the served SDK versions do not fit this app (see
 * Places.java). The token is a random UUID the request carries; the local stand-in does not bill
 * sessions, so nothing else reads it. Member: newInstance (what the app calls).
 */
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {

    private final String id;

    private AutocompleteSessionToken(String id) {
        this.id = id;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AutocompleteSessionToken && id.equals(((AutocompleteSessionToken) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "AutocompleteSessionToken{" + id + "}";
    }
}
