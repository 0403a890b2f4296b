/*
 * Puts the shared term grid into artist mode by returning true.
 */
package com.bridelix.app.ui.artists;

import com.bridelix.app.ui.terms.BaseTermGridFragment;

public class ArtistsFragment extends BaseTermGridFragment {

    @Override
    protected boolean artistsMode() {
        return true;
    }
}
