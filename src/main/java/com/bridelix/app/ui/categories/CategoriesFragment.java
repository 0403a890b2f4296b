/*
 * Reuses the shared term grid, returning false from artistsMode to select its non-artist
 * behaviour.
 */
package com.bridelix.app.ui.categories;

import com.bridelix.app.ui.terms.BaseTermGridFragment;

/** Genre/category grid. */
public class CategoriesFragment extends BaseTermGridFragment {
    @Override protected boolean artistsMode() { return false; }
}
