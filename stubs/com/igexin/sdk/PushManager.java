package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the push service's SDK (Getui): keeps each feedback receipt instead of sending it.
 */
public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	/** The receipts sent, as "taskId/messageId/actionId". */
	public final List<String> feedbacks = new ArrayList<String>();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** Keeps the receipt; true when both ids are given, false otherwise. */
	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		if (taskId == null || messageId == null) {
			return false;
		}
		// Only records the receipt. Nothing is sent to Getui's service, as the real SDK would do.
		feedbacks.add(taskId + "/" + messageId + "/" + actionId);
		return true;
	}
}
