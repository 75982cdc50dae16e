// Stand-in for the maker's core framework (com.android2345.core.framework): base of the server's data
// objects, which say themselves whether they hold usable data.
package com.android2345.core.framework;

import java.io.Serializable;

public class DTOBaseModel implements Serializable {

    public boolean isAvailable() {
        return true;
    }

    public static boolean isValidate(DTOBaseModel model) {
        return model != null && model.isAvailable();
    }
}
