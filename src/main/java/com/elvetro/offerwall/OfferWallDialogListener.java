/*
 * Two no-argument callbacks: one for the dialog's download action and one for closing it.
 */
package com.elvetro.offerwall;

public interface OfferWallDialogListener {
	void onDownloadClicked();

	void onCloseClicked();
}
