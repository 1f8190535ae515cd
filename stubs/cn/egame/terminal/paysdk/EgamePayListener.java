package cn.egame.terminal.paysdk;

import java.util.Map;

/** Stand-in for China Telecom's Egame payment SDK: the listener of EgamePay. */
public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorInt);

	void payCancel(Map<String, String> params);
}
