/*
 * Shows a bug-report dialog whose positive button opens a mail app, through a chooser, addressed
 * to the report address. onCreateDialog builds the alert with this fragment as the click listener.
 * onClick builds the mail intent with a subject made of version strings and starts it.
 */
package com.dorneno.weatherlove.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dorneno.weatherlove.R;

/**
 * The feedback dialog of the drawer: it offers to write a bug report by mail to the developer.
 */
public class FragmentDialogTest extends DialogFragment implements DialogInterface.OnClickListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The fragment itself handles the positive button. Cancel passes null, so it only
		// dismisses the dialog.
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.report_bug)
				.setMessage(getString(R.string.send_email) + ": " + getString(R.string.tfs_email))
				.setPositiveButton(R.string.send_email, this)
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The subject ends with a colon and a space, so the user's summary follows straight after
		// it.
		String subject = getString(R.string.version) + " " + getString(R.string.app_version_name) + " " + getString(R.string.bug) + ": ";
		// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail links.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.tfs_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
	}
}
