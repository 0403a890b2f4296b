/*
 * Lets a hosted section handle a top-bar search query in place.
 */
package com.bridelix.app.ui.main;

public interface SearchableSection {
    void submitSearch(String query);
}
