// Stand-in for the maker's core framework (com.android2345.core.framework): the dialog base, with
// the parameters a fish-switch dialog hands on (the fish type picked and who is told the result).
package com.android2345.core.framework;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {

    public static class SwitchParams {
        public String fishType;
        public Object callback;
    }
}
