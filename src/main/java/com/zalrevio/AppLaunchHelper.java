package com.zalrevio;

import com.zalrevio.utils.PrefUtils;

/**
 * Whether the app was ever launched through its start-up workflow, i.e. its user agreed to the
 * privacy policy; a launch by another app counts as valid only then.
 */
public class AppLaunchHelper {

    private static final String KEY_WORKFLOW_PROCEEDED = "launch_workflow_proceeded";

    public static void onWorkflowProceed() {
        PrefUtils.putBoolean(KEY_WORKFLOW_PROCEEDED, true);
    }

    public static boolean isValidLaunch() {
        return PrefUtils.getBoolean(KEY_WORKFLOW_PROCEEDED, false);
    }
}
