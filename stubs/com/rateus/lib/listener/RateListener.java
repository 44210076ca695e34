// Stand-in for the rating prompt library's RateListener (com.rateus.lib.listener, not served):
// what the user chose in the prompt.
package com.rateus.lib.listener;

public interface RateListener {

    void onRateUs();

    void onSendFeedback();

    void onManualFeedback();

    void onCancel();
}
