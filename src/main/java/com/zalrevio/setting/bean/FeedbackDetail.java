package com.zalrevio.setting.bean;

import java.io.Serializable;

/**
 * One of the user's messages on the message board.
 */
public class FeedbackDetail implements Serializable {
}
