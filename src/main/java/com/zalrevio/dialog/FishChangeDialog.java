package com.zalrevio.dialog;

import com.android2345.core.framework.BaseDialogFragment;

/**
 * The fish-change dialog; a switch's result goes to its FinishListener.
 */
public class FishChangeDialog extends BaseDialogFragment {

    public interface FinishListener {
        void onFinishListener();

        void onError();
    }
}
