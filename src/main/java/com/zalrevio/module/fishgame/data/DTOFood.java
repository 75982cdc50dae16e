package com.zalrevio.module.fishgame.data;

import com.android2345.core.framework.DTOBaseModel;

/**
 * A food in the time food box.
 */
public class DTOFood extends DTOBaseModel {
}
