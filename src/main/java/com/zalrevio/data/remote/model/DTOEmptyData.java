package com.zalrevio.data.remote.model;

import com.android2345.core.framework.DTOBaseModel;

/**
 * A server reply with no data.
 */
public class DTOEmptyData extends DTOBaseModel {
}
